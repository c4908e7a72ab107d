/*
 * Turns the one-shot timer broadcasts scheduled by LocalNotificationManager into status-bar
 * notifications. The intent carries only an id. The title and content come from the
 * "LocalNotification" preferences under "message_<id>", stored there as one comma-joined string.
 * The repeating action is only logged.
 */
package com.cyvodex.cn.dzxy;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver {

	private static final int NOTIFICATION_FLAG = 3;
	private NotificationManager m_notificationMgr = null;

	@Override
	public void onReceive(Context context, Intent intent) {

		m_notificationMgr = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);

		if (intent.getAction().equals("com.e_eduspace.TIMER_ACTION_REPEATING")) {
			Log.i("alarm_receiver", "周期提醒");
		} else if (intent.getAction().equals("com.e_eduspace.TIMER_ACTION")) {
			Log.i("alarm_receiver", "定时提醒");

			// -1 is the fallback for a missing extra, so an intent without an id posts nothing.
			int NotificationId = intent.getIntExtra("id", -1);
			if (NotificationId < 0)
				return;

			// stored as "title,content"
			SharedPreferences shared = context.getSharedPreferences("LocalNotification", Context.MODE_PRIVATE);
			// The default itself holds one comma, so when no message was stored it still splits
			// into two parts: the text before the comma becomes the title and the rest the
			// content.
			String titleDefault = "队长小翼 最强十一人,通知";
			String text = shared.getString("message_"+NotificationId,
					titleDefault);
			String[] notifyText = text.split(",");

			// A stored message with no comma gives one piece and posts nothing; with further
			// commas, only the first two pieces are shown.
			if (notifyText.length < 2)
				return;

			Intent notificationIntent = new Intent(context, MainActivity.class);
			// The id serves as both request code and notification id, so each id gets its own
			// PendingIntent and a repeat of an id replaces its earlier notification.
			PendingIntent contentIntent = PendingIntent.getActivity(context,
					NotificationId, notificationIntent,
					PendingIntent.FLAG_ONE_SHOT);

			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo = null;
			try {
				appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				appInfo = null;
			}

			// A missing package entry or an icon of 0 both fall back to a bundled resource, so
			// setSmallIcon always gets a non-zero id.
			int icon = appInfo != null ? appInfo.icon : 0;
			if (0 == icon) {
				icon = R.animator.fragment_close_enter;
			}

			Bitmap largeIcon = BitmapFactory.decodeResource(
					context.getResources(), icon);

			Notification m_notification = new Notification.Builder(context)
					.setSmallIcon(icon).setLargeIcon(largeIcon)
					.setTicker("队长小翼 最强十一人")
					.setContentTitle(notifyText[0]).setContentText(notifyText[1])
					.setContentIntent(contentIntent).setNumber(1)
					.setDefaults(Notification.DEFAULT_SOUND)
					.getNotification();
			m_notification.flags |= Notification.FLAG_AUTO_CANCEL;
			((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NotificationId, m_notification);
			if (largeIcon != null) {
				largeIcon.recycle();
			}

			// Dropping the fired id from the saved due-time list keeps updateNotifiDate from
			// arming this alarm again.
			LocalNotificationManager.getInstance().removeNotifiDate(NotificationId, context);
		}
	}
}
