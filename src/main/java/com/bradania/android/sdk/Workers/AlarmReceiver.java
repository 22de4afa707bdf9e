package com.bradania.android.sdk.Workers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.bradania.android.sdk.BroadcastReceivers.BootReceiver;
import com.bradania.android.sdk.events.config.ConfigItem;
import com.bradania.android.sdk.events.config.ConfigResponse;
import com.bradania.android.sdk.location.Analytics;
import com.bradania.android.sdk.location.ConfigLoader;
import com.bradania.android.sdk.location.NetworkUtils;
import com.bradania.android.sdk.location.SdkInitializer;
import com.bradania.android.sdk.location.SdkPreferences;

import java.util.Calendar;

/**
 * Alarm-driven entry point. Each time it fires it may start one-time passive, config and backup
 * workers, then arms the next alarm.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {

        // The SDK is initialised before any preference or config is read.
        SdkInitializer.init(context);
        Context applicationContext = context.getApplicationContext();
        NetworkUtils.logEvent(applicationContext, "AR_start");
        Analytics.getInstance().trackEvent(applicationContext, Analytics.AnalyticsEvent.ALARM_RECEIVER_START);
        long lastPenDataMill = SdkPreferences.getInstance(applicationContext).getLastPassiveTime();

        if(!NetworkUtils.isWorkRunning(applicationContext, "PASSIVE_WORKER")
                && !NetworkUtils.isWorkRunning(applicationContext, "PASSIVE_WORKER_ONE_TIME")
                && (System.currentTimeMillis() - lastPenDataMill) > 25*60*1000) {

            // IS_FORCE_KEY makes the passive worker skip its own throttling.
            Data data = new Data.Builder().putBoolean("IS_FORCE_KEY", true).build();
            NetworkUtils.logEvent(applicationContext, "AR_start_PW");
            OneTimeWorkRequest uploadWorkRequest = new OneTimeWorkRequest.Builder(PassiveWorker.class)
                    .setInputData(data)
                    .addTag("PASSIVE_WORKER_ONE_TIME").build();
            // Pending work is cancelled by tag and then enqueued as unique REPLACE work, so at
            // most one one-time request stays queued.
            WorkManager.getInstance(applicationContext).cancelAllWorkByTag("PASSIVE_WORKER_ONE_TIME");
            WorkManager.getInstance(applicationContext).enqueueUniqueWork("PASSIVE_WORKER_ONE_TIME", ExistingWorkPolicy.REPLACE, uploadWorkRequest);
        }


        long lastConfigTime = SdkPreferences.getInstance(applicationContext).getLastConfigTime();
        if(!NetworkUtils.isWorkRunning(applicationContext, "CONFIG_COMMAND_WORKER")
                && !NetworkUtils.isWorkRunning(applicationContext, "CONFIG_COMMAND_WORKER_ONE_TIME")
                && (System.currentTimeMillis() - lastConfigTime) > 25*60*1000) {

            OneTimeWorkRequest uploadWorkRequest = new OneTimeWorkRequest.Builder(ConfigWorker.class)
                    .addTag("CONFIG_COMMAND_WORKER_ONE_TIME").build();
            WorkManager.getInstance(applicationContext).cancelAllWorkByTag("CONFIG_COMMAND_WORKER_ONE_TIME");
            WorkManager.getInstance(applicationContext).enqueueUniqueWork("CONFIG_COMMAND_WORKER_ONE_TIME", ExistingWorkPolicy.REPLACE, uploadWorkRequest);

        }

        long lastBackupMill = SdkPreferences.getInstance(applicationContext).getLastBackupTime();
        if(!NetworkUtils.isWorkRunning(applicationContext, "BackupWorker")
                && !NetworkUtils.isWorkRunning(applicationContext, "BackupWorker_ONE_TIME")
                && (System.currentTimeMillis() - lastBackupMill) > 60*60*1000
                && NetworkUtils.isWifiConnected(applicationContext)) {

            NetworkUtils.logEvent(applicationContext, "BW_req_start_from_alarm");
            OneTimeWorkRequest uploadWorkRequest = new OneTimeWorkRequest.Builder(BackupWorker.class)
                    .addTag("BackupWorker_ONE_TIME").build();
            WorkManager.getInstance(applicationContext).cancelAllWorkByTag("BackupWorker_ONE_TIME");
            WorkManager.getInstance(applicationContext).enqueueUniqueWork("BackupWorker_ONE_TIME", ExistingWorkPolicy.REPLACE, uploadWorkRequest);
        } else if (System.currentTimeMillis() - lastBackupMill <= 60*60*1000) {
            NetworkUtils.logEvent(applicationContext, "BW_false_interval");
        } else if (!NetworkUtils.isWifiConnected(applicationContext)) {
            NetworkUtils.logEvent(applicationContext, "BW_wifi_not_connected1");
        }
		// The alarm is one-shot, so the next one is armed on every receive.
		scheduleAlarm(applicationContext);
	}


	public static void cancelAlarm(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if(alarmManager == null) return;
		PendingIntent intent = createAlarmIntent(context);
		alarmManager.cancel(intent);
	}

	/**
	 * Cancelling first leaves a single armed alarm. Enabling the boot receiver lets the schedule
	 * be restored after a reboot.
	 */
	public static void scheduleAlarm(Context context) {

		cancelAlarm(context);
		enableBootReceiver(context);

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (alarmManager == null) {
			NetworkUtils.logEvent(context, "AR_null_alarm");
			return;
		}
		try {
			PendingIntent pendingIntent = createAlarmIntent(context);
            // The default is 1,800,000 ms (30 minutes). A config value of 900 seconds gives
            // 900,000 ms.
            long interval = 30 * 60 * 1000;
            ConfigResponse configResponse = ConfigLoader.getCachedConfig(context);
			if (configResponse != null && configResponse.getSettings() != null
					&& configResponse.getSettings().getAppSettings() != null && configResponse.getSettings().getAppSettings().getItem(context.getPackageName()) != null) {
				ConfigItem configItem = configResponse.getSettings().getAppSettings().getItem(context.getPackageName());
				if (configItem.getAlarmInterval() != null) {
					// Interval from the config is in seconds
					interval = configItem.getAlarmInterval() * 1000L;
				}
			}
			long nextCheck = Calendar.getInstance().getTimeInMillis() + interval;

			// setAlarmClock is available from API 23 and fires even in Doze. setExact is available
			// from API 19.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(nextCheck, pendingIntent), pendingIntent);
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextCheck, pendingIntent);
				} else {
					alarmManager.set(AlarmManager.RTC_WAKEUP, nextCheck, pendingIntent);
				}
			}
		} catch (Exception e) {
			// Failures are only logged, and AR_set_alarm is logged afterwards regardless.
			NetworkUtils.logEvent(context, "AR_exception");
		}
        NetworkUtils.logEvent(context, "AR_set_alarm");
	}


	private static void enableBootReceiver(Context context) {
		ComponentName receiver = new ComponentName(context, BootReceiver.class);
		PackageManager pm = context.getPackageManager();
		pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	}

	/**
	 * The fixed action and request code 0 yield the same PendingIntent each time, so cancel()
	 * matches the alarm set earlier.
	 */
	private static PendingIntent createAlarmIntent(Context context) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction("com.bradania.android.action.ALARM");
        int flags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);

		return PendingIntent.getBroadcast(context, 0, intent, flags);
	}
}
