package com.privenex.document.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import app.core.BaseApplication;
import app.office.res.IdRes;
import app.slide.ui.PptMainFragment;

import com.privenex.document.DocumentScreens;
import com.privenex.office.evengine.EvInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The animation list, opened by the slide editor, lists the slide's animations and deletes the checked one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SecSlideAnimationListActivityTest {
    @org.junit.After
    public void leave() {
        PPTActivityTest.leaveObjects();
    }

    /** The slide editor listAfterAdding opened the list from, and the list's intent. */
    static PptMainFragment editor;
    static Intent opened;

    /** A picture on a 2-slide deck given an animation for each list of taps in the add screen (from its popup's row 71),
     * then the list its animation edit row (72) opens. */
    static SecSlideAnimationListActivity listAfterAdding(int[]... presets) throws Exception {
        PptMainFragment fragment = editor = new PPTActivityTest().open(2);
        PPTActivityTest.picture(fragment);
        for (int[] preset : presets) {
            PPTActivityTest.objectRow(fragment, 71);
            Intent add = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
            SecSlideAnimationAddActivity screen = Robolectric.buildActivity(SecSlideAnimationAddActivity.class, add).setup().get();
            for (int id : preset)
                DocumentScreens.tap(screen.findViewById(id));
            DocumentScreens.done(screen);
            shadowOf(fragment.getActivity()).receiveResult(add, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        }
        PPTActivityTest.objectRow(fragment, 72);
        Intent intent = opened = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(SecSlideAnimationListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SecSlideAnimationListActivity.class, intent).setup().get();
    }

    /** Back from the animation list gives the engine back to the slide editor, which sets its view mode and screen size again. */
    @Test
    public void backFromTheListRestoresTheEditorsView() throws Exception {
        SecSlideAnimationListActivity list = listAfterAdding(new int[] {IdRes.ico_ani_entrance_01, IdRes.slide_ani_effec1});
        org.robolectric.shadows.ShadowLog.clear();
        list.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        list.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(list.isFinishing());
        shadowOf(editor.getActivity()).receiveResult(opened, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertTrue(DocumentScreens.engineCalled("IChangeScreen() - bLandScape:1"));
    }

    @Test
    public void listsTheAnimationsAndDeletesTheCheckedOne() throws Exception {
        SecSlideAnimationListActivity screen = listAfterAdding(new int[] {IdRes.ico_ani_entrance_01, IdRes.slide_ani_effec1},
                new int[] {IdRes.ico_ani_entrance_03, IdRes.slide_ani_effec1}); // two animations, on click, which enables done
        assertEquals(2, screen.animationAdapter.getCount());

        screen.findViewById(IdRes.common_actionbar_image_button).performClick(); // the bar's button: delete mode
        ListView list = screen.getListView();
        DocumentScreens.tapRow(list, 1, IdRes.slide_animation_list_name);
        screen.findViewById(IdRes.annot_btn_delete_text).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(PPTActivityTest.engineCalled("ISetSlideAnimationDelete"));
        assertEquals(1, EvInterface.getInterface().IGetAnimationSeqCount());
        assertEquals(1, screen.animationAdapter.getCount());
    }

    /** A row tapped opens the editor on that animation, its direction read back; its preview and done run. */
    @Test
    public void rowOpensItsAnimationForEditing() throws Exception {
        SecSlideAnimationListActivity list = listAfterAdding(new int[] {IdRes.ico_ani_entrance_03, IdRes.ico_ani_option_8_fly_03, IdRes.slide_ani_effec1},
                new int[] {IdRes.ico_ani_entrance_01, IdRes.slide_ani_effec1}); // fly in from the left, then appear; on click, which enables done
        DocumentScreens.tapRow(list.getListView(), 0, IdRes.slide_animation_list_name);
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        SecSlideAnimationAddActivity edit = Robolectric.buildActivity(SecSlideAnimationAddActivity.class, intent).setup().get();
        assertEquals(app.animation.legacy.SlideShowManager.AnimationDirection.FROM_LEFT, edit.animationDirection);
        DocumentScreens.tap(edit.findViewById(IdRes.slide_ani_effec1)); // its preview plays, then done
        DocumentScreens.done(edit);
        assertTrue(edit.isFinishing());
    }

    /** The second row edited to "after previous" changes the engine's second animation, the first kept; the row reopens so. */
    @Test
    public void editedRowChangesItsOwnAnimation() throws Exception {
        int[] appearOnClick = {IdRes.ico_ani_entrance_01, IdRes.slide_ani_effec1};
        SecSlideAnimationListActivity list = listAfterAdding(appearOnClick, appearOnClick); // two animations
        DocumentScreens.tapRow(list.getListView(), 1, IdRes.slide_animation_list_name);
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        SecSlideAnimationAddActivity edit = Robolectric.buildActivity(SecSlideAnimationAddActivity.class, intent).setup().get();
        DocumentScreens.tap(edit.findViewById(IdRes.slide_ani_effec3)); // after previous
        DocumentScreens.done(edit);
        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        EvInterface engine = EvInterface.getInterface();
        assertEquals(0, engine.IGetAnimationList(0)[0].nTimingType);
        assertEquals(2, engine.IGetAnimationList(1)[0].nTimingType);

        DocumentScreens.tapRow(list.getListView(), 1, IdRes.slide_animation_list_name); // opened again
        edit = Robolectric.buildActivity(SecSlideAnimationAddActivity.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        assertEquals(app.animation.legacy.SlideShowManager.AnimationTrigger.AFTETEFFECT, edit.triggerType);
    }

    /** The row of a fill colour animation given the palette's sixth colour, opened and done: the editor shows that colour, and the engine keeps it. */
    @Test
    public void editedColourAnimationKeepsItsColour() throws Exception {
        SecSlideAnimationListActivity list = listAfterAdding(new int[] {IdRes.slide_animation_emphasis, IdRes.ico_ani_emphasis_13,
                IdRes.CommonColorRadioButton5, IdRes.slide_ani_effec1}); // fill colour, on click
        DocumentScreens.tapRow(list.getListView(), 0, IdRes.slide_animation_list_name);
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        SecSlideAnimationAddActivity edit = Robolectric.buildActivity(SecSlideAnimationAddActivity.class, intent).setup().get();
        int colour = edit.colorPalette.colorButtons[5].getColor();
        assertEquals(colour, edit.colorPalette.getColor());
        DocumentScreens.tap(edit.findViewById(IdRes.slide_ani_effec1));
        DocumentScreens.done(edit);
        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals(colour, (int) EvInterface.getInterface().IGetAnimationList(0)[0].nColorinfo.nColor);
    }

    /** The row of a transparency animation at 75 %, opened and done: the editor marks 75 %, and the engine keeps it. */
    @Test
    public void editedTransparencyKeepsItsAmount() throws Exception {
        SecSlideAnimationListActivity list = listAfterAdding(new int[] {IdRes.slide_animation_emphasis, IdRes.ico_ani_emphasis_09,
                IdRes.ico_ani_option_opacity_03, IdRes.slide_ani_effec1}); // transparency 75 %, on click
        DocumentScreens.tapRow(list.getListView(), 0, IdRes.slide_animation_list_name);
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        SecSlideAnimationAddActivity edit = Robolectric.buildActivity(SecSlideAnimationAddActivity.class, intent).setup().get();
        assertEquals(app.animation.legacy.SlideShowManager.FractionType.THREE_QUARTER, edit.amountType);
        DocumentScreens.tap(edit.findViewById(IdRes.slide_ani_effec1));
        DocumentScreens.done(edit);
        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals(75, EvInterface.getInterface().IGetAnimationList(0)[0].nTransparency);
    }

    /** The row of a wheel of three spokes, opened: the editor marks three spokes (a direction of the same bits, from the top right, marked none). */
    @Test
    public void editedWheelMarksItsSpokes() throws Exception {
        SecSlideAnimationListActivity list = listAfterAdding(new int[] {IdRes.ico_ani_entrance_08, IdRes.ico_ani_option_wheel_03, IdRes.slide_ani_effec1});
        DocumentScreens.tapRow(list.getListView(), 0, IdRes.slide_animation_list_name);
        SecSlideAnimationAddActivity edit = Robolectric.buildActivity(SecSlideAnimationAddActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        assertEquals(app.animation.legacy.SlideShowManager.AnimationDirection.SPOKES_3, edit.animationDirection);
        assertTrue(edit.findViewById(IdRes.ico_ani_option_wheel_03).isSelected());
    }

    /** The first row's move handle held, then dragged below the second row: the two animations change places, in the list and in the engine. */
    @Test
    public void draggedRowMovesItsAnimation() throws Exception {
        SecSlideAnimationListActivity screen = listAfterAdding(new int[] {IdRes.ico_ani_entrance_01, IdRes.slide_ani_effec1},
                new int[] {IdRes.ico_ani_entrance_03, IdRes.slide_ani_effec1}); // appear, then fly in; on click
        ListView list = screen.getListView();
        int flyIcon = screen.animationAdapter.getItem(1).iconRes;
        android.view.View handle = list.getChildAt(0).findViewById(IdRes.slide_animation_list_move);
        float x = handle.getLeft() + handle.getWidth() / 2f, y = handle.getTop() + handle.getHeight() / 2f, row = list.getChildAt(0).getHeight();
        PPTActivityTest.touch(list, android.view.MotionEvent.ACTION_DOWN, x, y);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // the long press
        for (int i = 1; i <= 6; i++)
            PPTActivityTest.touch(list, android.view.MotionEvent.ACTION_MOVE, x, y + i * row / 3);
        PPTActivityTest.touch(list, android.view.MotionEvent.ACTION_UP, x, y + 2 * row);
        ShadowLooper.idleMainLooper();
        EvInterface engine = EvInterface.getInterface();
        assertEquals(2, engine.IGetAnimationList(0)[0].nPresetID); // fly in first
        assertEquals(1, engine.IGetAnimationList(1)[0].nPresetID);
        assertEquals(flyIcon, screen.animationAdapter.getItem(0).iconRes);
    }
}
