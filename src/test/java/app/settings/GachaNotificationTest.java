package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.garvivo.android.pesolinestamp.ui.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/** Leaving MainActivity schedules the gacha-full notification; coming back cancels it. */
@RunWith(RobolectricTestRunner.class)
public class GachaNotificationTest {

	@Test
	public void leavingMainSetsTheAlarmWhoseNotificationOpensMainAndResumingCancelsIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowNotificationManager notifications =
				shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		PreferenceStore prefs = PreferenceStore.getInstance();

		// Setting off: leaving sets no alarm.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		prefs.setGameGachaStar(2);
		controller.pause();
		assertNull(alarms.peekNextScheduledAlarm());

		// Setting on: 3 missing stars of 5 minutes from the last launch, less the carried minute.
		prefs.setGachaNotification(true);
		controller.resume();
		prefs.setLastLaunchTime(1_000_000L);
		prefs.setRecoverTimeForStar(60_000L);
		controller.pause();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(1_000_000L + 3 * 300_000L - 60_000L, alarm.getTriggerAtMs());

		// When due, the alarm's intent reaches the manifest receiver, which posts the notification.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, notifications.size());
		Notification notification = notifications.getAllNotifications().get(0);
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("action_launch_from_gacha_notification", tap.getAction());

		// Tapping it starts Main with that intent; resuming cancels the notification and the alarm.
		Robolectric.buildActivity(MainActivity.class, tap).setup();
		assertEquals(0, notifications.size());
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void fullStarsSetNoAlarm() {
		PreferenceStore.getInstance().setGachaNotification(true);
		Robolectric.buildActivity(MainActivity.class).setup().pause();
		assertNull(shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
	}
}
