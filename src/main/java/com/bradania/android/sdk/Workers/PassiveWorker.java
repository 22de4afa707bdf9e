package com.bradania.android.sdk.Workers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;
import com.bradania.android.sdk.Services.PassiveMeasurementsService;
import com.bradania.android.sdk.crash.HttpClient;
import com.bradania.android.sdk.events.LocationData;
import com.bradania.android.sdk.location.LocationHelper;
import com.bradania.android.sdk.location.NetworkUtils;
import com.bradania.android.sdk.location.SdkInitializer;
import com.bradania.android.sdk.location.SdkPreferences;
import com.bradania.android.sdk.providers.MainHandlerThread;
import com.bradania.android.sdk.settings.ServerConfig;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Passive measurement run: stores one measurement at once, then, with the location permission,
 * binds the PassiveMeasurementsService, which keeps measuring while the worker stays bound (until
 * the service's collection ends, or 9 minutes, inside WorkManager's 10-minute limit).
 */
public class PassiveWorker extends Worker {

    private static final long BIND_TIMEOUT_MS = 5 * 1000;
    private static final long MAX_BOUND_MS = 9 * 60 * 1000;

    private final CountDownLatch connected = new CountDownLatch(1);
    private final CountDownLatch disconnected = new CountDownLatch(1);
    private volatile Messenger service;

    public PassiveWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        SdkInitializer.init(context);
    }

    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        NetworkUtils.logEvent(context, "PW_do_work");
        try {
            ServerConfig serverConfig = ServerConfig.getInstance(context);
            if (!serverConfig.hasPassivePermission() || !serverConfig.isPassiveFeatureEnabled()) return Result.success();
            if (!SdkPreferences.getInstance(context).isPassiveEnabled()) return Result.success();
            if (serverConfig.requiresNetwork() && !NetworkUtils.isConnected(context)) return Result.success();

            // Unforced runs are throttled to one per 10 minutes.
            boolean isForce = getInputData().getBoolean("IS_FORCE_KEY", false);
            long last = SdkPreferences.getInstance(context).getLastPassiveTime();
            if (!isForce && System.currentTimeMillis() - last < 10 * 60 * 1000) return Result.success();

            String locationStr = getInputData().getString("LOCATION_KEY");
            Location location = null;
            try {
                if (locationStr != null && !locationStr.isEmpty())
                    location = new Gson().fromJson(locationStr, LocationData.class).toLocation();
            } catch (Exception ignored) {
            }
            if (location == null) location = LocationHelper.getLastKnownLocation(context);

            MainHandlerThread.storeMeasurement(context, location, null, null, null);

            if (LocationHelper.hasLocationPermission(context)) collectInService(context, locationStr);
        } catch (Exception e) {
            NetworkUtils.logEvent(context, "PW_error");
        }
        return Result.success();
    }

    private void collectInService(Context context, String locationStr) {
        HandlerThread replies = new HandlerThread("PassiveWorkerReplies");
        replies.start();
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                if (binder != null) {
                    service = new Messenger(binder);
                    connected.countDown();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                disconnected.countDown();
            }
        };

        try {
            if (!context.bindService(new Intent(context, PassiveMeasurementsService.class), connection, Context.BIND_AUTO_CREATE))
                return;
            if (!connected.await(BIND_TIMEOUT_MS, TimeUnit.MILLISECONDS)) return;

            Messenger replyTo = new Messenger(new Handler(replies.getLooper()));
            SdkPreferences prefs = SdkPreferences.getInstance(context);
            Bundle register = new Bundle();
            register.putString("customerTag", prefs.getCustomerTag());
            register.putString("customerID", prefs.getCustomerId());
            register.putString("uniqueID", prefs.getUniqueId());
            register.putString("locationStr", locationStr);
            Message message = Message.obtain(null, 1, register);
            message.replyTo = replyTo;
            service.send(message);

            // Stay bound while the service collects; its end of collection ends the connection.
            long until = System.currentTimeMillis() + MAX_BOUND_MS;
            while (!isStopped() && System.currentTimeMillis() < until) {
                if (disconnected.await(1, TimeUnit.SECONDS)) break;
            }

            Message unregister = Message.obtain(null, 2);
            unregister.replyTo = replyTo;
            service.send(unregister);
        } catch (Exception ignored) {
        } finally {
            try {
                context.unbindService(connection);
            } catch (Exception ignored) {
            }
            replies.quitSafely();
        }
    }

    /**
     * POSTs a JSON array of passive measurements to {@code <log server>/logp}; true when the
     * server took them.
     */
    public static boolean sendLogPm(Context context, String jsonArray) {
        return HttpClient.postLog(context, "/logp", jsonArray);
    }
}
