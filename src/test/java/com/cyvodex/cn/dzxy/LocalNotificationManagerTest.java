package com.cyvodex.cn.dzxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final LocalNotificationManager manager = LocalNotificationManager.getInstance();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    @Test
    public void schedulesAndCancelsById() {
        manager.SetAlarmNotification(1, 60, "Stamina", "Full", context);
        manager.SetAlarmNotification(2, 120, "Event", "Starts", context);
        assertEquals(2, alarms.getScheduledAlarms().size());

        manager.CancelLocalNotification(2, context);

        List<ShadowAlarmManager.ScheduledAlarm> left = alarms.getScheduledAlarms();
        assertEquals(1, left.size());
        assertEquals(1, shadowOf(left.get(0).operation).getSavedIntent().getIntExtra("id", -1));
        assertEquals("[1]", manager.getLocalNofyTimeData(context).keySet().toString());
    }

    @Test
    public void alarmPostsTheStoredNotification() throws Exception {
        manager.SetAlarmNotification(3, 0, "Stamina", "Full", context);

        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        Notification posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3);
        assertEquals("Stamina", shadowOf(posted).getContentTitle());
        assertEquals("Full", shadowOf(posted).getContentText());
        assertEquals(MainActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        assertFalse(manager.getLocalNofyTimeData(context).containsKey(3));
    }

    @Test
    public void storedAlarmsAreReArmedAndPastOnesDropped() {
        long future = System.currentTimeMillis() + 3600000;
        manager.addNotifiDate(5, future, context);
        manager.addNotifiDate(6, System.currentTimeMillis() - 1000, context);

        manager.updateNotifiDate(context);

        List<ShadowAlarmManager.ScheduledAlarm> armed = alarms.getScheduledAlarms();
        assertEquals(1, armed.size());
        assertEquals(future, armed.get(0).triggerAtTime);
        Map<Integer, String> stored = manager.getLocalNofyTimeData(context);
        assertTrue(stored.containsKey(5));
        assertFalse(stored.containsKey(6));
    }
}
