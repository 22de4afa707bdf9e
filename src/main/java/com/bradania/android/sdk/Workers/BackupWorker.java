package com.bradania.android.sdk.Workers;

import android.content.Context;
import android.os.Bundle;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bradania.android.sdk.Room.AppDatabase;
import com.bradania.android.sdk.Room.LogDao;
import com.bradania.android.sdk.Room.LogEntity;
import com.bradania.android.sdk.crash.ConnectionLogSender;
import com.bradania.android.sdk.events.EventType;
import com.bradania.android.sdk.location.Analytics;
import com.bradania.android.sdk.location.NetworkUtils;
import com.bradania.android.sdk.location.SdkInitializer;
import com.bradania.android.sdk.location.SdkPreferences;
import com.bradania.android.sdk.probe.TestReporter;
import com.bradania.android.sdk.speedtest.ServerConfig;
import com.bradania.android.sdk.speedtest.SpeedTestTask;
import com.bradania.android.sdk.wifi.speedtest.WifiSpeedTest;
import com.bradania.android.sdk.speedtest2.CommandExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads stored log rows by type and deletes each row only after it has been sent. Old rows are
 * purged without being sent.
 */
public class BackupWorker extends Worker {

    private int batchSize = 100;

    public BackupWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        SdkInitializer.init(context);
    }

    @Override
    public Result doWork() {
        try {
            NetworkUtils.logEvent(getApplicationContext(), "BW_started");
            Analytics.getInstance().trackEvent(getApplicationContext(), Analytics.AnalyticsEvent.BACKUP_WORKER_START);

            // Either a forced run or server permission for mobile data bypasses the Wi-Fi
            // requirement.
            boolean isForce = getInputData().getBoolean("IS_FORCE_KEY", false) || ServerConfig.getInstance(getApplicationContext()).isBackupOnMobileAllowed();

            if (!isForce && !NetworkUtils.isWifiConnected(getApplicationContext())) {
                NetworkUtils.logEvent(getApplicationContext(), "BW_wifi_not_connected2");
                return Result.success();
            }

            AppDatabase roomDb = AppDatabase.getInstance(getApplicationContext());
            LogDao logDao = roomDb.logDao();

            List<LogEntity> all;

            try {
                // On OutOfMemoryError, rows older than 7 days are deleted first, then rows older
                // than 3 days (259,200,000 ms). A third failure reaches the outer catch and the
                // run ends.
                all = logDao.getAll();

            } catch (OutOfMemoryError oom) {
                // Drop older entries and retry with a smaller set
                long delTimestamp = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7);
                logDao.deleteOlderThan(delTimestamp);

                try {
                    all = logDao.getAll();
                } catch (OutOfMemoryError e) {
                    delTimestamp = System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000L;
                    logDao.deleteOlderThan(delTimestamp);
                    all = logDao.getAll();
                }

            }

            List<LogEntity> passiveList = new ArrayList<>();
            JSONArray array;

            for (LogEntity logEntity : all) {

                // logPassiveDebug rows are never sent or deleted here.
                if (logEntity.type.contentEquals("logPassiveDebug")) {
                    continue;
                }

                // Rows older than 7 days are deleted unsent. Only logC, logS and logPassive report
                // a clear reason.
                if (System.currentTimeMillis() - logEntity.timestamp > TimeUnit.DAYS.toMillis(7)) {
                    EventType.DbClearReason dbClearReason = getDbClearType(logEntity.type);
                    if (dbClearReason != null) {
                        Analytics.getInstance().trackDbClear(getApplicationContext(), dbClearReason);
                    }

                    logDao.delete(new LogEntity[]{logEntity});
                    continue;
                }

                // Each type goes to its own sender. Rows that fail to send stay in the database
                // for the next run.
                if (logEntity.type.contentEquals("logA")) {

                    boolean isSent = new TestReporter(null).sendLog(getApplicationContext(), logEntity.data);

                    if (isSent) {
                        logDao.delete(new LogEntity[]{logEntity});
                    }

                } else if (logEntity.type.contentEquals("logConnectionIssue")) {
                    ConnectionLogSender connectionLogSender = new ConnectionLogSender(getApplicationContext());

                    boolean isSent = connectionLogSender.send(logEntity.data, 0);

                    if (isSent) {
                        logDao.delete(new LogEntity[]{logEntity});
                    }

                } else if (logEntity.type.contentEquals("logC")) {
                    boolean isSent = CommandExecutor.sendLog(getApplicationContext(), logEntity.data);

                    if (isSent) {
                        logDao.delete(new LogEntity[]{logEntity});
                    }

                } else if (logEntity.type.contentEquals("logS")) {
                    boolean isSent = SpeedTestTask.sendStoredLog(getApplicationContext(), logEntity.data);

                    if (isSent) {
                        logDao.delete(new LogEntity[]{logEntity});
                    }

                } else if (logEntity.type.contentEquals("logW")) {
                    boolean isSent = WifiSpeedTest.postLog(getApplicationContext(), logEntity.data);

                    if (isSent) {
                        logDao.delete(new LogEntity[]{logEntity});
                    }

                } else if (logEntity.type.contentEquals("logPassive")) {
                    // Passive rows are collected and sent in batches after the loop.
                    passiveList.add(logEntity);

                } else if (logEntity.type.contentEquals("logSdkDebug")) {
                    long delTimestamp = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7);
                    if (logEntity.timestamp < delTimestamp) {
                        logDao.delete(new LogEntity[]{logEntity});
                        continue;
                    }

                    boolean isSent = Analytics.sendDebugLog(logEntity.data);

                    if (isSent) {
                        logDao.delete(new LogEntity[]{logEntity});
                    }

                }
            }

            if (!passiveList.isEmpty()) {
                array = new JSONArray();
                List<LogEntity> toDelete = new ArrayList<>();

                // Passive logs are sent in batches of batchSize entries
                for (int i = 0; i < passiveList.size(); i++) {
                    try {
                        array.put(new JSONObject(passiveList.get(i).data));
                        toDelete.add(passiveList.get(i));
                    } catch (JSONException e) {
                    }

                    if ((i + 1) % batchSize == 0 || i == passiveList.size() - 1) {
                        boolean isSent = PassiveWorker.sendLogPm(getApplicationContext(), array.toString());
                        if (isSent) {
                            logDao.delete(toDelete.toArray(new LogEntity[toDelete.size()]));
                            Bundle bundle = new Bundle();
                            bundle.putString("state", "BW_SENT_PM");
                            NetworkUtils.reportState(getApplicationContext(), bundle);
                        }
                        // The batch is reset even after a failed send. Its rows stay stored.
                        toDelete.clear();
                        array = new JSONArray();
                    }
                }
            } else {
                NetworkUtils.logEvent(getApplicationContext(), "BW_empty_passive_list");
            }

            // The backup time is recorded only if the run reached this point without throwing.
            SdkPreferences.getInstance(getApplicationContext()).setLastBackupTime(System.currentTimeMillis());
            NetworkUtils.logEvent(getApplicationContext(), "BW_finished");
        } catch (Throwable ignored) {
        }

        // Success is always returned, so WorkManager never retries this worker.
        return Result.success();
    }

    /**
     * Maps a log type to an analytics clear reason. Other types return null and are not reported.
     */
    private EventType.DbClearReason getDbClearType(String logType) {
        if (logType.contentEquals("logC")) {
            return EventType.DbClearReason.DB_CLEAR_LOG_C;
        } else if (logType.contentEquals("logS")) {
            return EventType.DbClearReason.DB_CLEAR_LOG_S;
        } else if (logType.contentEquals("logPassive")) {
            return EventType.DbClearReason.DB_CLEAR_LOG_PM;
        }

        return null;
    }

}
