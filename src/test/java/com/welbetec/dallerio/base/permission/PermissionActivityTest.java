package com.welbetec.dallerio.base.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED};
    private Activity game;
    private String result;

    private final PermissionListener listener = new PermissionListener() {
        public void permissionGranted(String[] permission) {
            assertArrayEquals(CAMERA, permission);
            result = "granted";
        }

        public void permissionDenied(String[] permission) {
            assertArrayEquals(CAMERA, permission);
            result = "denied";
        }
    };

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Asks for the camera as a game does and starts the screen that asks. */
    private ActivityController<PermissionActivity> request(boolean showTip) {
        PermissionsUtil.requestPermission(game, listener, CAMERA);
        Intent intent = shadowOf(game).getNextStartedActivity().putExtra("showTip", showTip);
        return Robolectric.buildActivity(PermissionActivity.class, intent).setup();
    }

    private void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantedPermissionIsReportedWithoutAsking() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        PermissionActivity screen = request(true).get();
        assertEquals("granted", result);
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getLastRequestedPermission());
    }

    @Test
    public void refusalOffersARetryThatAsksAgainAndACancelThatReportsIt() {
        PermissionActivity screen = request(true).get();
        assertArrayEquals(CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        assertEquals(64, shadowOf(screen).getLastRequestedPermission().requestCode);
        screen.onRequestPermissionsResult(64, CAMERA, DENIED);
        assertEquals("缺少必要的权限，是否重新申请？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
        assertNull(result);
        Intent again = shadowOf(screen).getNextStartedActivity();
        PermissionActivity retry = Robolectric.buildActivity(PermissionActivity.class, again).setup().get();
        retry.onRequestPermissionsResult(64, CAMERA, DENIED);
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("denied", result);
        assertTrue(retry.isFinishing());
    }

    @Test
    public void withoutTipsTheRefusalIsReportedWithoutADialog() {
        ActivityController<PermissionActivity> controller = request(false);
        PermissionActivity screen = controller.get();
        controller.pause().resume(); // the system prompt closes
        screen.onRequestPermissionsResult(64, CAMERA, DENIED);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("denied", result);
        assertTrue(screen.isFinishing());
    }
}
