/*
 * Schedules, cancels and re-arms one-shot notification alarms, keeping their data in the
 * "LocalNotification" preferences for AlarmReceiver. Each alarm is a broadcast with the timer
 * action and the id as both extra and request code, so any method can rebuild a matching
 * PendingIntent from the id alone. Two kinds of entry are kept: "message_<id>" holding
 * "title,content", and the "timeList" string mapping each scheduled id to its due time in epoch
 * milliseconds. updateNotifiDate reads that list to re-arm future alarms and drop past ones.
 */
package com.cyvodex.cn.dzxy;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 本地推送接口
 */
public class LocalNotificationManager {
	
	private static LocalNotificationManager instance;
    String NotifyKey = "timeList";
	String TAG = "LocalNotificationManager";
	/**
	 * Creates the shared instance lazily on first call; it holds only constant key strings, and
	 * all state lives in preferences.
	 */
	public static LocalNotificationManager getInstance()
	{
		if (instance == null)
		{
			instance = new LocalNotificationManager();
		}
		return instance;
	}

	/*
	 * 设置本地推送
	 */
	public void SetAlarmNotification(int id, int delay, String title,
			String content, Context context) {

		AlarmManager alarmManager = (AlarmManager) (context
				.getSystemService(Context.ALARM_SERVICE));

		Intent intent = new Intent();
		intent.setAction("com.e_eduspace.TIMER_ACTION");
		intent.putExtra("id", id);

		// 通过SharedPreferences传递通知内容
		SharedPreferences shared = context.getSharedPreferences("LocalNotification", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = shared.edit();
		String info = String.format("%s,%s", title, content);
		editor.putString("message_"+id, info);
		editor.commit();

		PendingIntent p_intent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_ONE_SHOT);

		Random random = new Random();
		// Adds 0–299 ms of jitter: delay 60 with randomTime 120 gives 60120 ms from now, and that
		// absolute time is what gets recorded.
		int randomTime = random.nextInt(300);
		long delayMillis = delay * 1000 + randomTime;
		long time = System.currentTimeMillis() + delayMillis;
		alarmManager.set(AlarmManager.RTC_WAKEUP,time,p_intent);

        addNotifiDate(id,time,context);
	}
	
	/**
	 * Re-arms an id at an absolute time without touching its stored message.
	 */
	public void UpdateAlarmNotification(int id,long time, Context context) {
		
		AlarmManager alarmManager = (AlarmManager) (context
				.getSystemService(Context.ALARM_SERVICE));

		Intent intent = new Intent();
		intent.setAction("com.e_eduspace.TIMER_ACTION");
		intent.putExtra("id", id);
		
		PendingIntent p_intent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_ONE_SHOT);

		alarmManager.set(AlarmManager.RTC_WAKEUP, time,p_intent);

        addNotifiDate(id,time,context);
	}

	/**
	 * 取消本地推送
	 */
	public void CancelLocalNotification(int id, Context context)
	{
        CancelLocalNotification(id,context,true);
	}

    /**
     * Extras do not take part in PendingIntent matching, so the same action and request code find
     * the scheduled alarm. Passing false keeps the message so the alarm can be re-armed.
     */
    public void CancelLocalNotification(int id, Context context, boolean clearMessage)
    {
		AlarmManager alarmManager = (AlarmManager) (context
				.getSystemService(Context.ALARM_SERVICE));

		Intent intent = new Intent();
		intent.setAction("com.e_eduspace.TIMER_ACTION");
		intent.putExtra("id", id);
        if(clearMessage) {
            SharedPreferences shared = context.getSharedPreferences("LocalNotification", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = shared.edit();
            editor.remove("message_" + id);
            editor.commit();
        }

		PendingIntent p_intent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_ONE_SHOT);
		
		alarmManager.cancel(p_intent);

        //移除
        removeNotifiDate(id,context);
    }

    public void updateNotifiDate(Context context){
        //删除老化推送
        Map<Integer, String> m = getLocalNofyTimeData(context);
        Iterator<Map.Entry<Integer,String>> it = m.entrySet().iterator();
        long curTime = System.currentTimeMillis();

        List<Integer> oldTimeList = new ArrayList<Integer>();

        while(it.hasNext()){
            Map.Entry<Integer, String> entry = it.next();
            Integer key = entry.getKey();
            String value = entry.getValue();
            long timeSet = Long.parseLong(value);

            // Every entry is cancelled first, so a future one is then set afresh and a past one
            // stays off.
            CancelLocalNotification(key,context,false);

            if(timeSet<curTime)
            {
                oldTimeList.add(key);
                Log.i(TAG,"过期key is "+key+",value is"+timeSet);
            }
            else
            {
                // This also rewrites the saved list through addNotifiDate; m is a separate copy,
                // so the iteration is unaffected.
                UpdateAlarmNotification(key,timeSet,context);
            }
        }
        Log.i(TAG,"curTime is "+curTime);

        if(oldTimeList.size()>0) {
            //如果过期了那就删了
            for (int j = 0; j < oldTimeList.size(); j++) {
                m.remove(oldTimeList.get(j));
                Log.i(TAG,"过期key is "+oldTimeList.get(j));
            }
            // Skipped when nothing expired, since the saved list then already matches m.
            resaveLocalNofyTimeData(m,context);
        }
    }

    /**
     * The whole list is read, changed and rewritten, so a repeated id replaces its earlier time
     * instead of adding a second entry.
     */
    public void addNotifiDate(int id,long dueTime,Context context) {
        String vStr = String.valueOf(dueTime);

        Map<Integer, String> m = getLocalNofyTimeData(context);
        m.put(id,vStr);

        resaveLocalNofyTimeData(m,context);
    }

    public void removeNotifiDate(int id,Context context) {
        Map<Integer, String> m = getLocalNofyTimeData(context);
        if(m.containsKey(id))
            m.remove(id);
        // The list is rewritten even when the id was absent.
        resaveLocalNofyTimeData(m,context);
    }

    // 从本地获取注册推送消息的time
    public Map<Integer, String> getLocalNofyTimeData(Context context) {
        // Parses comma-separated "id_time" pairs: "3_1000,7_2000" gives {3:"1000", 7:"2000"}. A
        // pair without exactly one underscore is skipped, and a missing or empty value gives an
        // empty map.
        Map<Integer, String> m = new HashMap<Integer, String>();

        SharedPreferences shared = context.getSharedPreferences("LocalNotification",Context.MODE_PRIVATE);
        String timeData = shared.contains(NotifyKey) ? shared.getString(NotifyKey, "") : "";
        if(timeData.length()>0) {
            String[] timeStrList = timeData.split(","); //key_values
            for (int i = 0; i < timeStrList.length; i++) {
                String[] timeStr = timeStrList[i].split("_");
                if (timeStr.length == 2) {
                    int id = Integer.parseInt(timeStr[0]);
                    String time = timeStr[1];
                    m.put(id, time);
                }
            }
        }
        return m;
    }
    /**
     * Writes the map back in the same format with no leading comma. The pair order follows HashMap
     * iteration, and an empty map stores an empty string, which reads back as no entries.
     */
    public void resaveLocalNofyTimeData(Map<Integer, String> m,Context context)
    {
        //update new Data
        SharedPreferences shared = context.getSharedPreferences("LocalNotification", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();

        Iterator<Map.Entry<Integer, String>> it = m.entrySet().iterator();

        StringBuilder sb = new StringBuilder();
        int ind = 0;
        while (it.hasNext()) {
            Map.Entry<Integer,String> entry = it.next();
            Integer k = entry.getKey();
            String v = entry.getValue();

            if(ind>0) {
                sb.append(String.format(",%d_%s",k,v));
            }
            else {
                sb.append(String.format("%d_%s",k,v));
            }
            ind++;
        }

        editor.putString(NotifyKey,sb.toString());
        Log.i(TAG,"notifyData is "+sb.toString());
        editor.commit();
    }

	/**
	 * Returns a file URI only for a non-empty path to an existing file, otherwise Uri.EMPTY.
	 */
	private static Uri getSoundUri(String resName, Context context)
    {
        if((resName!=null&&!resName.equals(""))) {
            File file = new File(resName);
            if (!file.exists()) {
                return Uri.EMPTY;
            }
            return Uri.fromFile(file);
        }
        else{
            return Uri.EMPTY;
        }
    }
}
