package com.welvivio.alarmservices;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.welbera.hiap.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local notice the server schedules with evt "notischedule". Its data is a JSON object
 * {"T": seconds from now, "M": text}. setAlarm sets one alarm for it; when the alarm fires,
 * onReceive posts the text as a notification that opens the app. Only one notice is pending at a
 * time: cancelAlarm drops it.
 */
public class SAlarmReceiver extends BroadcastReceiver {

	static final String EXTRA_TEXT = "text";
	static final String CHANNEL_ID = "notischedule";
	static final int NOTIFICATION_ID = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		String text = intent.getStringExtra(EXTRA_TEXT);
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		builder.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(text)
				.setAutoCancel(true);
		if (open != null) {
			builder.setContentIntent(PendingIntent.getActivity(context, 0, open, flags()));
		}
		manager.notify(NOTIFICATION_ID, builder.build());
	}

	public void setAlarm(Context context, String data) throws JSONException {
		JSONObject o = new JSONObject(data);
		long when = System.currentTimeMillis() + o.getLong("T") * 1000L;
		Intent intent = new Intent(context, SAlarmReceiver.class);
		intent.putExtra(EXTRA_TEXT, o.getString("M"));
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, when,
				PendingIntent.getBroadcast(context, 0, intent, flags()));
	}

	public void cancelAlarm(Context context) {
		Intent intent = new Intent(context, SAlarmReceiver.class);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(PendingIntent.getBroadcast(context, 0, intent, flags()));
	}

	static int flags() {
		return Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
				: PendingIntent.FLAG_UPDATE_CURRENT;
	}
}
