package com.privenex.document.slide;

import static com.privenex.document.DocumentScreens.logEngineCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import app.core.BaseApplication;
import app.dialog.HyperlinkDialog;
import app.editor.hyperlink.HyperlinkSlideTab;
import app.slide.ui.PptMainFragment;
import com.privenex.polarisoffice6.common.hyperlink.InsertHyperlinkActivity;
import com.privenex.polarisoffice6.common.hyperlink.InsertHyperlinkFragment;
import com.privenex.polarisoffice6.common.hyperlink.SlideBookmarkSelectListActiity;

import com.privenex.document.DocumentScreens;

import office.viewer.AppState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The presentation screen's hyperlink to a place in the presentation: the position picked by its name in the slide tab's list reaches the engine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PPTHyperlinkTest {
    @After
    public void quiet() {
        AppState.getInstance().registry.config.persistent = false;
    }

    /** A three-slide deck in editing, the caret placed by a tap, then the insert menu's hyperlink. */
    static PptMainFragment insertHyperlink() throws Exception {
        PPTActivity activity = DocumentScreens.open(PPTActivity.class, PPTActivityTest.deck("deck.pptx", 3).getPath());
        PptMainFragment fragment = (PptMainFragment) activity.getPresenter();
        app.document.toolbar.items.ActionBarController bar = DocumentScreens.swipeToEditing(fragment);
        DocumentScreens.drag(fragment.documentView, 50, 50, 50, 50); // a tap places the caret
        DocumentScreens.menuRow(bar.insertButton, 16); // the insert menu's hyperlink
        return fragment;
    }

    @Test
    public void linkToTheLastSlideReachesTheEngine() throws Exception {
        PptMainFragment fragment = insertHyperlink();
        HyperlinkDialog dialog = (HyperlinkDialog) fragment.resultDialog;
        ((android.widget.TabHost) dialog.hyperlinkFragment.getView().findViewById(android.R.id.tabhost)).setCurrentTab(1); // a place in this presentation
        HyperlinkSlideTab tab = (HyperlinkSlideTab) dialog.hyperlinkFragment.contentHelper;
        tab.showingTextEdit.setText("end");
        tab.selectListButton.performClick(); // the slide positions
        ShadowLooper.idleMainLooper();
        app.dialog.BookmarkSelectDialog2 picker = (app.dialog.BookmarkSelectDialog2) fragment.resultDialog;
        ListView list = picker.fragment.getView().findViewById(android.R.id.list);
        DocumentScreens.tapRow(list, 2, app.res.IdRes.text_view); // the row that reads the last slide
        assertEquals(fragment.getString(app.res.StringRes.slide_link_last), ((android.widget.TextView) list.getChildAt(2).findViewById(app.res.IdRes.text_view)).getText().toString());
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        logEngineCalls();
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("EvNative").stream().anyMatch(l -> l.msg.equals("hyperlink 6 end "))); // LAST_PAGE
    }

    /** On a tablet the hyperlink is a screen of its own, and so is its list of slide positions: each opens with its bar, whose done hands the choice on. */
    @Test
    @Config(qualifiers = "sw600dp")
    public void onATabletTheLinkScreenAndItsPositionListOpenAndLink() throws Exception {
        PptMainFragment fragment = insertHyperlink();
        android.app.Activity activity = fragment.getActivity();
        ShadowActivity.IntentForResult link = shadowOf(activity).getNextStartedActivityForResult();
        InsertHyperlinkActivity linkScreen = Robolectric.buildActivity(InsertHyperlinkActivity.class, link.intent).setup().get();
        InsertHyperlinkFragment form = (InsertHyperlinkFragment) linkScreen.getFragmentManager().findFragmentById(app.res.IdRes.insert_hyperlink_fragment);
        ((android.widget.TabHost) form.getView().findViewById(android.R.id.tabhost)).setCurrentTab(1); // Robolectric's TabHost draws no tab strip
        HyperlinkSlideTab tab = (HyperlinkSlideTab) form.contentHelper;
        DocumentScreens.type(tab.showingTextEdit, "end");
        DocumentScreens.tap(tab.selectListButton);
        ShadowActivity.IntentForResult pick = shadowOf(linkScreen).getNextStartedActivityForResult();
        android.app.Activity positions = Robolectric.buildActivity(SlideBookmarkSelectListActiity.class, pick.intent).setup().get();
        ListView list = positions.findViewById(android.R.id.list);
        DocumentScreens.tapRow(list, 2, app.res.IdRes.text_view);
        DocumentScreens.done(positions);
        shadowOf(linkScreen).receiveResult(pick.intent, shadowOf(positions).getResultCode(), shadowOf(positions).getResultIntent());
        DocumentScreens.done(linkScreen);
        logEngineCalls();
        shadowOf(activity).receiveResult(link.intent, shadowOf(linkScreen).getResultCode(), shadowOf(linkScreen).getResultIntent());
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("EvNative").stream().anyMatch(l -> l.msg.equals("hyperlink 6 end ")));
    }
}
