package com.bradania.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;
import androidx.work.WorkInfo;

import com.bradania.android.sdk.Room.AppDatabase;
import com.bradania.android.sdk.Room.LogEntity;
import com.bradania.android.sdk.BroadcastReceivers.BootReceiver;
import com.bradania.android.sdk.cellstate.PhoneState;
import com.bradania.android.sdk.location.ConfigLoader;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.CellIdentityNrBuilder;
import org.robolectric.shadows.CellInfoNrBuilder;
import org.robolectric.util.ReflectionHelpers;

import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The measurement SDK's init and background work, and askPermissions, against the stand-ins of its
 * config and log servers (stubs/sdk-servers).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BradaniaSdkTest {

    private static final List<String> WORKERS = Arrays.asList("CONFIG_COMMAND_WORKER", "PASSIVE_WORKER", "BackupWorker");

    private SdkTestHost host;

    @Before
    public void setUp() {
        host = SdkTestHost.start();
    }

    @After
    public void tearDown() {
        host.close();
    }

    private void initAndWaitForWorkers() {
        BradaniaSDK.init(host.app);
        assertTrue("init enqueues the Config, Passive and Backup workers",
                SdkTestHost.idleUntil(() -> WORKERS.stream().allMatch(w -> host.work(w) != null), 10000));
    }

    @Test
    public void initEnqueuesTheThreeWorkers_goesOnAfterTheKeyIsRefused_alarmRestartsStaleWork() {
        host.app.getSharedPreferences("bradania_sdk_prefs", Context.MODE_PRIVATE).edit().putString("sdk_key", "HOST-KEY-1").commit();

        initAndWaitForWorkers();

        for (String name : WORKERS) {
            WorkInfo info = host.work(name);
            // the Passive worker has no constraints: its first period may already be running
            assertTrue(name + " " + info.getState(), info.getState() == WorkInfo.State.ENQUEUED || info.getState() == WorkInfo.State.RUNNING);
            assertNotNull(name + " is periodic", info.getPeriodicityInfo());
        }
        assertEquals(TimeUnit.MINUTES.toMillis(15), host.work("CONFIG_COMMAND_WORKER").getPeriodicityInfo().getRepeatIntervalMillis());
        assertEquals(TimeUnit.MINUTES.toMillis(30), host.work("BackupWorker").getPeriodicityInfo().getRepeatIntervalMillis());
        // the licence stand-in refused the key; init went on
        assertEquals(Arrays.asList("HOST-KEY-1"), host.configServer.licenceRequests());
        // the alarm watchdog is armed (30 min without a config) and the boot receiver enabled
        AlarmManager alarms = (AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE);
        assertTrue(SdkTestHost.idleUntil(() -> Shadows.shadowOf(alarms).peekNextScheduledAlarm() != null, 5000));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, host.app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(host.app, BootReceiver.class)));
        host.awaitIdle("PASSIVE_WORKER", 30000);

        // the alarm fires: Config and Passive work that has not run for 25 minutes (the passive run of a
        // moment ago is dated back) is started once more (no Wi-Fi here: no backup from the alarm), and
        // the alarm is armed again
        host.app.getSharedPreferences("bradania_sdk_prefs", Context.MODE_PRIVATE).edit().putLong("last_passive_time", 0).commit();
        host.grantLocation();
        host.simulateLocation(45.4642, 9.19);
        Shadows.shadowOf(alarms).fireAlarm(Shadows.shadowOf(alarms).peekNextScheduledAlarm());
        assertTrue(SdkTestHost.idleUntil(() -> host.work("CONFIG_COMMAND_WORKER_ONE_TIME") != null
                && host.work("PASSIVE_WORKER_ONE_TIME") != null, 5000));
        assertNull(host.work("BackupWorker_ONE_TIME"));
        host.awaitIdle("PASSIVE_WORKER_ONE_TIME", 30000);
        host.awaitIdle("CONFIG_COMMAND_WORKER_ONE_TIME", 30000);
        assertEquals(WorkInfo.State.SUCCEEDED, host.work("CONFIG_COMMAND_WORKER_ONE_TIME").getState());
        assertEquals(1, Shadows.shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void workersFetchTheConfig_storeAPassiveMeasurement_andBackupDeliversIt() {
        host.grantLocation();
        host.simulateLocation(45.4642, 9.19);
        initAndWaitForWorkers();
        // the Passive worker (no constraints) runs its first period at once: one measurement in Room
        host.awaitIdle("PASSIVE_WORKER", 30000);
        assertEquals(1, host.rows("logPassive"));

        // Config worker: asks for a location and sends it with the config request
        WorkInfo config = host.run("CONFIG_COMMAND_WORKER", 60000);
        assertEquals(WorkInfo.State.ENQUEUED, config.getState());
        List<JsonObject> requests = host.configServer.configRequests();
        assertFalse("the config server was asked", requests.isEmpty());
        JsonObject first = requests.get(0);
        assertEquals(host.app.getPackageName(), first.get("PackageName").getAsString());
        assertEquals(45.4642, first.getAsJsonObject("Location").get("Latitude").getAsDouble(), 1e-6);
        assertNotNull("the config is kept", ConfigLoader.getCachedConfig(host.app));
        assertTrue(ConfigLoader.getCachedConfig(host.app).getSettings().isBackupOnMobileAllowed());

        // ... and starts a one-time Passive worker: a second measurement
        host.awaitIdle("PASSIVE_WORKER_ONE_TIME", 30000);
        assertEquals(2, host.rows("logPassive"));

        // an old row waiting since 8 days is dropped unsent
        LogEntity old = new LogEntity();
        old.timestamp = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8);
        old.type = "logS";
        old.data = "{\"old\":true}";
        AppDatabase.getInstance(host.app).logDao().insert(old);

        // Backup worker: the log server gets the stored measurements (one batch), Room no longer holds them
        host.run("BackupWorker", 30000);
        List<String> passive = host.logServer.logs("/logp");
        assertEquals(1, passive.size());
        assertTrue(passive.get(0), passive.get(0).startsWith("[{") && passive.get(0).contains("},{")
                && passive.get(0).contains("\"UniqueID\""));
        assertEquals(0, host.rows().size());
        assertTrue("the 8-day-old row was not sent", host.logServer.logs("/logs").isEmpty());
    }

    @Test
    public void withTheLogServerDownTheRowsStayForTheNextBackup() {
        initAndWaitForWorkers();
        host.awaitIdle("PASSIVE_WORKER", 30000);
        assertEquals(1, host.rows("logPassive"));
        // the config the Config worker would have fetched (it allows backups on mobile data)
        assertNotNull(ConfigLoader.load(host.app, null, "MOBILE"));

        host.logServer.down();
        host.run("BackupWorker", 30000);
        assertEquals(1, host.rows("logPassive"));
        assertTrue(host.logServer.all().isEmpty());

        host.logServer.up();
        host.run("BackupWorker", 30000);
        assertEquals(0, host.rows().size());
        assertEquals(1, host.logServer.logs("/logp").size());
    }

    /** Records each ActivityCompat.requestPermissions call the SDK makes. */
    private List<String> recordPermissionRequests(SdkTestHost.HostActivity activity) {
        List<String> requests = new ArrayList<>();
        ActivityCompat.setPermissionCompatDelegate(new ActivityCompat.PermissionCompatDelegate() {
            @Override
            public boolean requestPermissions(android.app.Activity a, String[] permissions, int requestCode) {
                requests.add(requestCode + ":" + String.join(",", permissions));
                return false;
            }

            @Override
            public boolean onActivityResult(android.app.Activity a, int requestCode, int resultCode, android.content.Intent data) {
                return false;
            }
        });
        return requests;
    }

    @Test
    public void askPermissionsRequestsLocationByApiLevel() {
        SdkTestHost.HostActivity activity = Robolectric.buildActivity(SdkTestHost.HostActivity.class).setup().get();
        String fg = Manifest.permission.ACCESS_COARSE_LOCATION + "," + Manifest.permission.ACCESS_FINE_LOCATION;
        String bg = Manifest.permission.ACCESS_BACKGROUND_LOCATION;
        int sdk = Build.VERSION.SDK_INT;
        try {
            // API 30+ (this run: 35): foreground first; background waits for a later call
            List<String> requests = recordPermissionRequests(activity);
            BradaniaSDK.askPermissions(activity);
            assertEquals(Arrays.asList("9876:" + fg), requests);

            // API 29: all three in one request
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
            requests = recordPermissionRequests(activity);
            BradaniaSDK.askPermissions(activity);
            assertEquals(Arrays.asList("9876:" + fg + "," + bg), requests);

            // below 29: foreground only
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
            requests = recordPermissionRequests(activity);
            BradaniaSDK.askPermissions(activity);
            assertEquals(Arrays.asList("9876:" + fg), requests);

            // API 30+ with foreground granted: only background is asked; all granted: nothing
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            host.grantLocation();
            requests = recordPermissionRequests(activity);
            BradaniaSDK.askPermissions(activity);
            assertEquals(Arrays.asList("9876:" + bg), requests);
            Shadows.shadowOf(host.app).grantPermissions(bg);
            requests = recordPermissionRequests(activity);
            BradaniaSDK.askPermissions(activity);
            assertTrue(requests.isEmpty());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            ActivityCompat.setPermissionCompatDelegate(null);
        }
    }

    @Test
    public void aFiveGServingCellKeepsItsWholeCellId() {
        host.grantLocation();
        TelephonyManager telephony = (TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE);
        // a 36-bit NR cell identity, beyond the int range
        Shadows.shadowOf(telephony).setAllCellInfo(Arrays.asList(CellInfoNrBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityNrBuilder.newBuilder().setNci(68719476734L).build()).build()));
        PhoneState state = new PhoneState(telephony, 0);
        state.refresh(host.app);
        assertEquals(68719476734L, state.cellId);
    }
}
