/*
 * Full-screen splash activity that plays a logo video from raw resources and closes itself when
 * playback completes or fails. onCreate calls addView before playLogo because addView creates the
 * VideoView and must request the no-title feature before any content is added. addView builds a
 * white layout with a centred VideoView, locks the screen orientation from an intent extra and
 * records whether the display is taller than it is wide. playLogo uses that record to choose the
 * vertical or horizontal clip and starts playback.
 */
package com.welbetec.dallerio.base.android.video;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.VideoView;

import com.welbetec.dallerio.base.android.utils.DalleRioRhelperUtil;
import com.welbetec.dallerio.lib.log.GaeaLog;

public class DalleRioVideoViewActivity extends Activity
{
    private static final String TAG = "DalleRioVideoView";

    private VideoView mVideoView;
    private Boolean bAnimationVertical;
    private Boolean bScreenOrientationVertical;

    /**
     * Intent extra for choosing the screen orientation: true or absent locks portrait, and false
     * locks landscape.
     */
    public static String KEY_SCREEN_ORIENTATION = "key_screen_orientation";

    public DalleRioVideoViewActivity()
    {
        bAnimationVertical = true;
        bScreenOrientationVertical = true;
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        addView();
        playLogo();
    }

    private void addView()
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        LayoutParams linearlayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LinearLayout linearlayout = new LinearLayout(this);
        linearlayout.setBackgroundColor(Color.WHITE);
        linearlayout.setLayoutParams(linearlayoutParams);
        linearlayout.setGravity(Gravity.CENTER);

        LayoutParams videoviewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mVideoView = new VideoView(this);
        mVideoView.setLayoutParams(videoviewParams);
        mVideoView.setBackgroundColor(Color.WHITE);
        // Puts the video surface above the window, so the frames are drawn over the white layout
        // behind it.
        mVideoView.setZOrderOnTop(true);
        mVideoView.setClickable(false);
        mVideoView.setFocusable(false);
        

        linearlayout.addView(mVideoView);

        Intent intent = getIntent();
        if (intent != null)
            bScreenOrientationVertical = intent.getBooleanExtra(KEY_SCREEN_ORIENTATION, true);

        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeigh = display.getHeight();
        GaeaLog.i(TAG, "screenWidth=" + screenWidth + ",screenHeigh=" + screenHeigh);

        // Measured before the requested orientation takes effect, so the clip follows the
        // display's current shape: for example 1080x1920 gives true and the vertical clip, while
        // 1920x1080 gives false and the horizontal clip.
        bAnimationVertical = (screenWidth > screenHeigh) ? false : true;

        if (bScreenOrientationVertical)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        LayoutParams layoutparams = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        addContentView(linearlayout, layoutparams);
    }

    private void playLogo()
    {
        String videoviewLogo = "android.resource://" + getPackageName() + "/"
                + DalleRioRhelperUtil.getRawResIDByName(this, "com_welbetec_logo_vertical");

        if (bAnimationVertical)
            videoviewLogo = "android.resource://" + getPackageName() + "/"
                    + DalleRioRhelperUtil.getRawResIDByName(this, "com_welbetec_logo_vertical");
        else
            videoviewLogo = "android.resource://" + getPackageName() + "/"
                    + DalleRioRhelperUtil.getRawResIDByName(this, "com_welbetec_logo_horizontal");

        GaeaLog.i(TAG, "videoviewLogo uri = " + videoviewLogo);

        mVideoView.setVideoURI(Uri.parse(videoviewLogo));
        mVideoView.setOnPreparedListener(new OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                GaeaLog.i(TAG, "videoviewLogo prepared");
            }
        });
        mVideoView.setOnCompletionListener(new OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer)
            {
                GaeaLog.i(TAG, "videoviewLogo finish");
                // Closing on completion returns the user to whatever started this activity.
                finish();
            }
        });
        mVideoView.setOnErrorListener(new OnErrorListener()
        {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra)
            {
                GaeaLog.i(TAG, "videoviewLogo finish");
                finish();
                // Returning false marks the error as not handled, so VideoView's own error
                // handling still runs after finish().
                return false;
            }            
        });
        mVideoView.start();
    }
}
