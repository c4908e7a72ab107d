package com.welbetec.dallerio.base.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.welbetec.dallerio.GaeaTestEnv;
import com.welbetec.dallerio.base.android.DalleRio;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DalleRioZKToastTest {
    private final GaeaTestEnv env = new GaeaTestEnv();
    private final List<Integer> clicks = new ArrayList<Integer>();
    private final View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
            clicks.add(v.getId());
        }
    };

    @Before
    public void setUp() throws Exception {
        env.start();
        DalleRio.CONTEXT = env.activity;
    }

    @After
    public void tearDown() {
        DalleRioZKToast.onDestroy();
        DalleRioZKGaeaToast.onDestroy();
        env.stop();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static TextView message(View toast) {
        return (TextView) toast.findViewById(DalleRioZKToast.ID_zktoast_tv_message);
    }

    @Test
    public void windowToastShowsItsMessageTakesClicksAndLeavesAfterItsTime() {
        DalleRioZKToast.makeZKToast(env.activity, "欢迎您， player1", android.R.drawable.ic_dialog_info, 0, listener)
                .showDelayed(5000, 0, Gravity.CENTER_HORIZONTAL | Gravity.TOP, -1, 20);
        idleFor(0);
        View toast = DalleRioZKToast.popToastView;
        assertTrue(DalleRioZKToast.isShowing);
        assertTrue(toast.isAttachedToWindow());
        assertEquals("欢迎您， player1", message(toast).getText().toString());
        assertEquals(View.GONE, toast.findViewById(DalleRioZKToast.ID_zktoast_iv_end).getVisibility());
        message(toast).performClick();
        assertEquals(DalleRioZKToast.ID_zktoast_tv_message, (int) clicks.get(0));

        idleFor(5000);
        assertFalse(DalleRioZKToast.isShowing);
        assertFalse(toast.isAttachedToWindow());
    }

    @Test
    public void gaeaToastRunsItsCountdownRingThenLeaves() {
        DalleRioZKGaeaToast toast = DalleRioZKGaeaToast.makeZKToast(env.activity, "绑定账号，保护账号安全", 0, 0, listener);
        toast.setCountdownProgress(5000);
        toast.showDelayed(5200, 0, Gravity.CENTER_HORIZONTAL | Gravity.TOP, -1, 20);
        idleFor(0);
        View view = DalleRioZKGaeaToast.popToastView;
        assertTrue(view.isAttachedToWindow());
        assertEquals("绑定账号，保护账号安全", message(view).getText().toString());
        DalleRioZKCircleTextProgressbar ring = (DalleRioZKCircleTextProgressbar) view.findViewById(
                DalleRioRhelperUtil.getIdResIDByName(env.activity, "zktoast_tv_start"));
        assertEquals(View.VISIBLE, ring.getVisibility());
        idleFor(2500);
        assertTrue(String.valueOf(ring.getProgress()), ring.getProgress() >= 45 && ring.getProgress() <= 55);
        ring.performClick();
        assertEquals(1, clicks.size());

        idleFor(2700);
        assertFalse(DalleRioZKGaeaToast.isShowing);
        assertEquals(100, ring.getProgress());
    }
}
