package com.bradania.android.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import androidx.work.Configuration;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.bradania.android.sdk.Room.AppDatabase;
import com.bradania.android.sdk.Room.LogEntity;
import com.bradania.android.sdk.location.SdkPreferences;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import bradania.stub.ConfigServer;
import bradania.stub.LogServer;
import bradania.stub.SpeedTestServer;

/**
 * The host's part for the SDK's tests and example, under Robolectric: starts the stand-ins of the
 * SDK's config, log and speed-test servers on loopback, points the SDK's settings at them,
 * initialises WorkManager as the merged manifest's initializer would (here WorkManager's test
 * variant: its test driver decides when enqueued work runs; workers run on a background executor
 * as on a device, because the SDK's workers query WorkManager and wait for the answer), and gives
 * a fresh SDK database per test.
 */
public final class SdkTestHost implements AutoCloseable {

    /** The smallest host Activity: the SDK needs one for askPermissions and the speed test. */
    public static class HostActivity extends Activity {
    }

    public final Application app;
    public final ConfigServer configServer;
    public final LogServer logServer;
    public final SpeedTestServer speedTestServer;

    private final ExecutorService workerPool = Executors.newCachedThreadPool();
    /** Finished runs per work id (the worker's job on the executor has returned). */
    private final Map<UUID, AtomicInteger> finishedRuns = new ConcurrentHashMap<>();
    private final Map<UUID, Boolean> running = new ConcurrentHashMap<>();

    private SdkTestHost() {
        app = RuntimeEnvironment.getApplication();
        resetDatabase();
        Configuration configuration = new Configuration.Builder()
                .setMinimumLoggingLevel(Log.INFO)
                .setExecutor(job -> {
                    UUID id = workerOf(job);
                    if (id != null) running.put(id, Boolean.TRUE);
                    workerPool.execute(() -> {
                        try {
                            job.run();
                        } finally {
                            if (id != null) {
                                finishedRuns.computeIfAbsent(id, k -> new AtomicInteger()).incrementAndGet();
                                running.remove(id);
                            }
                        }
                    });
                })
                .build();
        WorkManagerTestInitHelper.initializeTestWorkManager(app, configuration,
                WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS);

        configServer = ConfigServer.start();
        logServer = LogServer.start();
        speedTestServer = SpeedTestServer.start();

        SdkPreferences prefs = SdkPreferences.getInstance(app);
        prefs.setConfigServerUrl(configServer.url());
        prefs.setLogServerUrl(logServer.url());
        prefs.setServerListUrl(speedTestServer.serverListUrl());
    }

    public static SdkTestHost start() {
        return new SdkTestHost();
    }

    @Override
    public void close() {
        configServer.close();
        logServer.close();
        speedTestServer.close();
        workerPool.shutdownNow();
        resetDatabase();
    }

    /** Grants the foreground location permissions (the user said yes to askPermissions). */
    public void grantLocation() {
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** A GPS fix, as the device's location provider would report it now. */
    public Location simulateLocation(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(12f);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(manager).simulateLocation(location);
        return location;
    }

    /** The SDK's stored logs (Room table "logs"). */
    public List<LogEntity> rows() {
        return AppDatabase.getInstance(app).logDao().getAll();
    }

    public long rows(String type) {
        return rows().stream().filter(r -> type.equals(r.type)).count();
    }

    /** The one WorkInfo of a unique work name, or null. */
    public WorkInfo work(String uniqueName) {
        try {
            List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork(uniqueName).get();
            return infos.isEmpty() ? null : infos.get(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs enqueued work now, as WorkManager would once its delay passed and its constraints were
     * met, and waits (main looper running) until that run has finished; its WorkInfo afterwards.
     */
    public WorkInfo run(String uniqueName, long timeoutMs) {
        WorkInfo info = work(uniqueName);
        if (info == null) throw new IllegalStateException("no work " + uniqueName);
        awaitIdle(uniqueName, timeoutMs);
        int before = finished(info.getId());
        if (info.getPeriodicityInfo() != null)
            WorkManagerTestInitHelper.getTestDriver(app).setPeriodDelayMet(info.getId());
        else
            WorkManagerTestInitHelper.getTestDriver(app).setInitialDelayMet(info.getId());
        WorkManagerTestInitHelper.getTestDriver(app).setAllConstraintsMet(info.getId());
        boolean done = idleUntil(() -> finished(info.getId()) > before
                && work(uniqueName).getState() != WorkInfo.State.RUNNING, timeoutMs);
        if (!done) throw new IllegalStateException(uniqueName + " did not finish within " + timeoutMs + " ms: " + work(uniqueName));
        return work(uniqueName);
    }

    /**
     * Waits until a run of this work that is under way (periodic work without constraints runs
     * once as soon as it is enqueued) has finished; the number of finished runs.
     */
    public int awaitIdle(String uniqueName, long timeoutMs) {
        WorkInfo info = work(uniqueName);
        if (info == null) throw new IllegalStateException("no work " + uniqueName);
        boolean idle = idleUntil(() -> work(uniqueName).getState() != WorkInfo.State.RUNNING
                && running.get(info.getId()) == null, timeoutMs);
        if (!idle) throw new IllegalStateException(uniqueName + " still running after " + timeoutMs + " ms");
        return finished(info.getId());
    }

    private int finished(UUID id) {
        AtomicInteger n = finishedRuns.get(id);
        return n != null ? n.get() : 0;
    }

    /** The id of the worker whose doWork this executor job runs (Worker hands its executor such a job). */
    private static UUID workerOf(Runnable job) {
        for (Field field : job.getClass().getDeclaredFields()) {
            if (ListenableWorker.class.isAssignableFrom(field.getType())) {
                try {
                    field.setAccessible(true);
                    return ((ListenableWorker) field.get(job)).getId();
                } catch (ReflectiveOperationException | RuntimeException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Lets the main looper run (listener callbacks, broadcasts) until the condition holds; false
     * after the timeout.
     */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** The SDK keeps one database per process; each Robolectric test gets a new application. */
    public static void resetDatabase() {
        try {
            Field field = AppDatabase.class.getDeclaredField("instance");
            field.setAccessible(true);
            synchronized (AppDatabase.class) {
                AppDatabase db = (AppDatabase) field.get(null);
                if (db != null) db.close();
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
