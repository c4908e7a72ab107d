package com.welbetec.dallerio.base.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.welbetec.dallerio.GaeaTestEnv;
import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.adstrack.DalleRioAdstrack;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DalleRioGaeaVersionManageTest.FilteringDownloadManager.class)
public class DalleRioGaeaVersionManageTest {
    private final GaeaTestEnv env = new GaeaTestEnv();

    /**
     * Robolectric's DownloadManager answers every query with all downloads and reads sizes only
     * as longs; the download service and the progress rely on the status filter and on getInt.
     */
    @Implements(DownloadManager.class)
    public static class FilteringDownloadManager extends ShadowDownloadManager {
        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            Cursor cursor = super.query(query);
            final Integer status = ReflectionHelpers.getField(query, "mStatusFlags");
            List<DownloadManager.Request> requests = ReflectionHelpers.getField(cursor, "requests");
            if (status != null) {
                requests.removeIf(r -> (((ShadowRequest) Shadow.extract(r)).getStatus() & status) == 0);
            }
            return new CursorWrapper(cursor) {
                @Override
                public int getInt(int column) {
                    return column >= 7 ? (int) getLong(column) : super.getInt(column);
                }
            };
        }
    }

    @Before
    public void setUp() throws Exception {
        env.start();
        DalleRioGaeaVersionManage.dalleRioGaeaVersionManage = null;
        env.server.setLatestVersion("2", true);
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void newerVersionFromInitIsDownloadedWithProgressThenInstalled() throws Exception {
        GaeaTestEnv.Result init = new GaeaTestEnv.Result();
        DalleRio.init(env.activity, "zh_CN", "1001", init);
        init.await();

        // message 6 opens the update screen, which asks to update
        Intent screen = shadowOf(env.activity).getNextStartedActivity();
        assertEquals(DalleRioUpdateVersionActivity.class.getName(), screen.getComponent().getClassName());
        Robolectric.buildActivity(DalleRioUpdateVersionActivity.class, screen).setup();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本，请更新后进入游戏。", shadowOf(update).getMessage().toString());
        // a forced update offers no cancel
        assertEquals(View.GONE, update.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // not on Wi-Fi: the package size is fetched from the server, then the data cost is confirmed
        GaeaTestEnv.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != update);
        AlertDialog cost = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前非WLAN网络，下载会消耗 0M 流量，确定要下载吗？", shadowOf(cost).getMessage().toString());
        cost.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent start = shadowOf(env.activity).getNextStartedService();
        assertEquals(DalleRioAdstrack.down_url, start.getStringExtra("downloadURI"));
        // no install source in the manifest adds no suffix
        assertTrue(DalleRioAdstrack.down_url, DalleRioAdstrack.down_url.endsWith("/download/game.apk"));
        DalleRioDownLoadService service = Robolectric.buildService(DalleRioDownLoadService.class, start).create()
                .startCommand(0, 1).get();
        DownloadManager manager = (DownloadManager) env.activity.getSystemService(Context.DOWNLOAD_SERVICE);
        FilteringDownloadManager downloads = Shadow.extract(manager);
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(service.enqueueId);
        assertEquals(Uri.parse(DalleRioAdstrack.down_url), ((ShadowDownloadManager.ShadowRequest) Shadow.extract(request)).getUri());

        // the enqueue broadcast opens the progress dialog; each change of the download updates it
        GaeaTestEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        ShadowDownloadManager.ShadowRequest shadowRequest = Shadow.extract(request);
        shadowRequest.setStatus(DownloadManager.STATUS_RUNNING);
        shadowRequest.setTotalSize(2 * 1024 * 1024);
        shadowRequest.setBytesSoFar(1024 * 1024);
        env.activity.getContentResolver().notifyChange(DalleRioGaeaVersionManage.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("正在下载新版本...", shadowOf(progress).getMessage().toString());
        assertEquals(2, progress.getMax());

        shadowRequest.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowRequest.setBytesSoFar(2 * 1024 * 1024);
        env.activity.getContentResolver().notifyChange(DalleRioGaeaVersionManage.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载已完成，请安装新版本", shadowOf(progress).getMessage().toString());

        // the completion broadcast hands the package to the installer
        env.activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, service.enqueueId));
        GaeaTestEnv.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString(), install.getData().toString().endsWith(
                DalleRioAdstrack.down_url.substring(DalleRioAdstrack.down_url.lastIndexOf('/'))));
    }
}
