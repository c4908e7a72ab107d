package com.welbetec.dallerio.base.android.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.welbetec.dallerio.base.android.utils.DalleRioRhelperUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class DalleRioVideoViewActivityTest {

    private static VideoView find(View view) {
        if (view instanceof VideoView) {
            return (VideoView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                VideoView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String clip(DalleRioVideoViewActivity activity, String name) {
        int id = DalleRioRhelperUtil.getRawResIDByName(activity, name);
        assertTrue(name, id != 0);
        return "android.resource://" + activity.getPackageName() + "/" + id;
    }

    @Test
    @Config(qualifiers = "w480dp-h320dp")
    public void logoClipForTheDisplayPlaysAndTheScreenClosesWhenItEnds() {
        Intent intent = new Intent().putExtra(DalleRioVideoViewActivity.KEY_SCREEN_ORIENTATION, false);
        DalleRioVideoViewActivity activity = Robolectric.buildActivity(DalleRioVideoViewActivity.class, intent)
                .setup().get();
        ShadowVideoView video = shadowOf(find(activity.getWindow().getDecorView()));
        assertEquals(clip(activity, "com_welbetec_logo_horizontal"), video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        video.getOnCompletionListener().onCompletion(null);
        assertTrue(activity.isFinishing());

        // without the extra the screen asks for portrait, the clip still follows the display;
        // a clip that cannot play closes the screen too
        DalleRioVideoViewActivity portrait = Robolectric.buildActivity(DalleRioVideoViewActivity.class).setup().get();
        video = shadowOf(find(portrait.getWindow().getDecorView()));
        assertEquals(clip(portrait, "com_welbetec_logo_horizontal"), video.getVideoURIString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, portrait.getRequestedOrientation());
        assertFalse(portrait.isFinishing());
        video.getOnErrorListener().onError(null, 1, 0);
        assertTrue(portrait.isFinishing());
    }
}
