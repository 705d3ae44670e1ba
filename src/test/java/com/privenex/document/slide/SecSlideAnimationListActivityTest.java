package com.privenex.document.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import app.core.BaseApplication;
import app.office.res.IdRes;
import app.slide.ui.PptMainFragment;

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
    @Test
    public void listsTheAnimationsAndDeletesTheCheckedOne() throws Exception {
        PptMainFragment fragment = new PPTActivityTest().open(2);
        EvInterface.getInterface().ISetSlideAnimationAdd(1, 2, 1, 0, 1, 1000, 0, 0, 0, 0, 0, 0); // a fly-in
        EvInterface.getInterface().ISetSlideAnimationAdd(1, 2, 2, 0, 1, 500, 0, 0, 0, 0, 0, 0);
        fragment.openAnimationList();
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(SecSlideAnimationListActivity.class.getName(), intent.getComponent().getClassName());
        SecSlideAnimationListActivity screen = Robolectric.buildActivity(SecSlideAnimationListActivity.class, intent).setup().get();
        assertEquals(2, screen.animationAdapter.getCount());

        screen.onMenuClick(0); // the bar's button: delete mode
        ListView list = screen.getListView();
        list.performItemClick(null, 1, 1);
        screen.findViewById(IdRes.annot_btn_delete_text).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(PPTActivityTest.engineCalled("ISetSlideAnimationDelete"));
        assertEquals(1, EvInterface.getInterface().IGetAnimationSeqCount());
        assertEquals(1, screen.animationAdapter.getCount());
    }
}
