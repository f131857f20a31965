package app.settings;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.List;

import org.garvivo.android.pesolinestamp.R;
import org.garvivo.android.pesolinestamp.ui.activity.MainActivity;
import org.garvivo.android.pesolinestamp.ui.activity.StampDetailActivity;

/**
 * Receives the gacha-full alarm and posts its notification. The static helpers schedule and
 * cancel that alarm and open the stamp detail screen.
 */
public class NotificationHelper extends BroadcastReceiver {
	private static final String CHANNEL_ID = "gacha_full";
	private static final int NOTIFICATION_ID = 1;
	private static final long MILLIS_IN_5M = 1000 * 60 * 5;

	// The same request code, target and flags each time, so cancel matches what schedule set.
	private static PendingIntent getAlarmIntent(Context context){
		Intent intent = new Intent(context, NotificationHelper.class);
		return PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * Sets the alarm for the time the stars are full, by the rule of
	 * StampBaseActivity.updateTimeCharge: one star per five minutes from the last launch, less the
	 * time already carried. Nothing is set when the stars are full.
	 */
	public static void scheduleGachaNotification(Context context){
		PreferenceStore prefs = PreferenceStore.getInstance();
		int stars = prefs.getGameGachaStar();
		if(stars >= 5){
			return;
		}
		long time = prefs.getLastLaunchTime() + (5 - stars) * MILLIS_IN_5M - prefs.getRecoverTimeForStar();
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC, time, getAlarmIntent(context));
	}

	public static void cancelGachaNotification(Context context){
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(getAlarmIntent(context));
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(NOTIFICATION_ID);
	}

	/**
	 * row -1 opens the history with column as its index; otherwise the row's stamped cells,
	 * starting at the given cell.
	 */
	public static void openStampDetail(Activity activity, int row, int column, String title){
		List<StampBook.Cell> cells;
		int index;
		if(row == -1){
			cells = StampBook.getInstance().getHistory();
			index = column;
		} else {
			cells = StampBook.getInstance().getStampedInRow(row);
			index = StampBook.indexOfCell(cells, row, column);
		}
		Intent intent = createDetailIntent(activity, cells, index);
		intent.putExtra(StampDetailActivity.EXTRA_TITLE, title);
		activity.startActivity(intent);
	}

	/**
	 * Select mode. With forwardResult true the picker closes and StampDetailActivity's result goes
	 * to the app that started the picker.
	 */
	public static void openStampSelect(Activity activity, List<StampBook.Cell> cells, int index, boolean forwardResult){
		Intent intent = createDetailIntent(activity, cells, index);
		intent.putExtra(StampDetailActivity.EXTRA_SELECT, true);
		if(forwardResult){
			intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		}
		activity.startActivity(intent);
		if(forwardResult){
			activity.finish();
		}
	}

	private static Intent createDetailIntent(Activity activity, List<StampBook.Cell> cells, int index){
		final int size = cells.size();
		int[] rows = new int[size];
		int[] columns = new int[size];
		for(int i=0; i<size; i++){
			rows[i] = cells.get(i).row;
			columns[i] = cells.get(i).column;
		}
		Intent intent = new Intent(activity, StampDetailActivity.class);
		intent.putExtra(StampDetailActivity.EXTRA_ROWS, rows);
		intent.putExtra(StampDetailActivity.EXTRA_COLUMNS, columns);
		intent.putExtra(StampDetailActivity.EXTRA_INDEX, index);
		return intent;
	}

	/**
	 * The alarm has fired: posts the notification whose tap opens MainActivity.
	 */
	@Override
	public void onReceive(Context context, Intent intent){
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.settings_notification_channel), NotificationManager.IMPORTANCE_DEFAULT);
			notificationManager.createNotificationChannel(channel);
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}

		Intent launchIntent = new Intent(context, MainActivity.class);
		launchIntent.setAction("action_launch_from_gacha_notification");
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launchIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		builder.setSmallIcon(R.drawable.img_header_history)
				.setContentTitle(context.getString(R.string.settings_notification_title))
				.setContentText(context.getString(R.string.settings_notification_text))
				.setContentIntent(contentIntent)
				.setAutoCancel(true);
		notificationManager.notify(NOTIFICATION_ID, builder.build());
	}
}
