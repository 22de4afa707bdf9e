/*
 * Handles geofence transitions: after a permission check it sorts the triggering fences into the
 * main area and the big area, logs an analytics event, and by transition type saves test points,
 * records active or big-area locations and requests a one-time config worker run. startTest
 * enqueues that run with the triggering location as JSON and a force flag, but only when no config
 * work under either name is scheduled. Every event that passes the permission and error checks
 * ends by saving the location, which goes to the big-area list when that save fails.
 */
package com.bradania.android.sdk.BroadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.google.gson.Gson;
import com.bradania.android.sdk.Workers.ConfigWorker;
import com.bradania.android.sdk.core.ServerConfig;
import com.bradania.android.sdk.crash.GeofenceManager;
import com.bradania.android.sdk.events.LocationData;
import com.bradania.android.sdk.location.Analytics;
import com.bradania.android.sdk.location.NetworkUtils;
import com.bradania.android.sdk.location.SdkInitializer;
import com.bradania.android.sdk.location.SdkPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class GeofenceBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // SDK state is initialized on every broadcast, whether or not BradaniaSDK.init has run in
        // this process.
        SdkInitializer.initialize(context);
        Context appContext = context.getApplicationContext();
        ServerConfig serverConfig = ServerConfig.getInstance(appContext);
        if (!serverConfig.hasLocationPermission()) {
            Log.d("BRADANIA_SDK_LOG", "03 - permission denied! Please, contact us to get more information -> https://www.bradania.com");
            return;
        }

        GeofencingEvent event = GeofencingEvent.fromIntent(intent);

        // On an error event the status string is fetched and the broadcast is otherwise dropped,
        // with no location saved.
        if (event.hasError()) {
            GeofenceStatusCodes.getStatusCodeString(event.getErrorCode());
            return;
        }

        int geofenceTransition = event.getGeofenceTransition();
        Location triggeredLocation = event.getTriggeringLocation();
        GeofenceManager geofenceManager = new GeofenceManager(appContext);

        boolean isTriggeredActiveGeofence = false;
        boolean isTriggeredBigGeofence = false;
        List<Geofence> geofenceList = event.getTriggeringGeofences();
        // Request ids are matched case-insensitively; fences with a null or other id are skipped,
        // and both flags can be true when both fences fire in one event.
        for (Geofence geofence : geofenceList) {
            if (geofence.getRequestId() == null) continue;

            if (geofence.getRequestId().equalsIgnoreCase("MainArea")) isTriggeredActiveGeofence = true;
            else if (geofence.getRequestId().equalsIgnoreCase("BigArea")) isTriggeredBigGeofence = true;
        }

        // Log event
        String transition;
        // Transition codes other than exit, dwell and enter are logged as ???.
        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) transition = "EXIT";
        else if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_DWELL) transition = "DWELL";
        else if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) transition = "ENTER";
        else transition = "???";

        Analytics.getInstance().sendEventWithData(
                appContext, Analytics.AnalyticsEvent.GEOFENCE_ON_RECEIVE_EVENT,
                "transition:" + transition + "|isTriggeredActiveGeofence:" + isTriggeredActiveGeofence + "|isTriggeredBigGeofence:" + isTriggeredBigGeofence
        );

        // A main-area exit saves a test point, records an active location and requests a forced
        // test; a main-area dwell only requests an unforced test. Both raise the stored test count
        // by one when counting is enabled.
        if (isTriggeredActiveGeofence) {
            // EXIT
            if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
                // 1) Save fence points
                saveTestPoints(appContext, triggeredLocation);
                // 2) add location to active locations
                geofenceManager.addActiveLocation(triggeredLocation);
                // 3) start test (if it is allowed)
                startTest(appContext, triggeredLocation, true);

                if (NetworkUtils.isTestCountingEnabled(appContext))
                    SdkPreferences.getInstance(appContext).setTestCount(SdkPreferences.getInstance(appContext).getTestCount() + 1);
            }

            // DWELL
            if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_DWELL) {
                // 3) start test (if it is allowed)
                startTest(appContext, triggeredLocation, false);

                if (NetworkUtils.isTestCountingEnabled(appContext))
                    SdkPreferences.getInstance(appContext).setTestCount(SdkPreferences.getInstance(appContext).getTestCount() + 1);
            }
        }

        // add to big area
        if (isTriggeredBigGeofence) {
            // EXIT
            if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
                geofenceManager.addBigAreaLocation(triggeredLocation);
            }
        }

        // inside the big area without having triggered the active geofence
        if (!isTriggeredActiveGeofence && isTriggeredBigGeofence) {
            // DWELL
            if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_DWELL) {
                // Dwelling in the big area without a main-area trigger makes the location active
                // and requests an unforced test, but leaves the test count unchanged.
                geofenceManager.addActiveLocation(triggeredLocation);
                startTest(appContext, triggeredLocation, false);
            }
        }

        // Runs for every event that reaches this point, whatever the flags; when saveLocation
        // returns false the location is added to the big-area list instead.
        boolean saved = geofenceManager.saveLocation(appContext, triggeredLocation);
        if (!saved) geofenceManager.addBigAreaLocation(triggeredLocation);
    }

    /**
     * Builds the one-time config request; a null location or a serialization failure just leaves
     * LOCATION_KEY out of the input data.
     */
    private void startTest(Context context, Location location, boolean isForce) {
        Context appContext = context.getApplicationContext();
        NetworkUtils.logEvent(appContext, "GBR_start");
        Gson gson = new Gson();
        String json = null;
        if (location != null) {
            try {
                LocationData locationData = LocationData.fromLocation(location);
                json = gson.toJson(locationData);
            } catch (Exception ignore) {}
        }

        // start only if neither the periodic nor the one-time config worker is pending
        boolean isWorkerRunning = NetworkUtils.isWorkerScheduled(appContext, "CONFIG_COMMAND_WORKER");
        boolean isWorkerScheduled = NetworkUtils.isWorkerScheduled(appContext, "CONFIG_COMMAND_WORKER_ONE_TIME");
        // Returns before enqueueing when NetworkUtils.isWorkerScheduled reports the periodic
        // config name or the one-time name.
        if (isWorkerRunning || isWorkerScheduled) return;

        Data.Builder inputData = new Data.Builder().putBoolean("IS_FORCE_KEY", isForce);
        Analytics.getInstance().sendEventWithData(
                appContext, Analytics.AnalyticsEvent.GEOFENCE_REQUEST_START_CONFIG_WORKER,
                "forceStart:"+isForce+"|isLocation:"+(json != null && !json.isEmpty())
        );
        if (json != null && !json.isEmpty()) inputData.putString("LOCATION_KEY", json);
        OneTimeWorkRequest oneTimeWork = new OneTimeWorkRequest.Builder(ConfigWorker.class)
                .addTag("CONFIG_COMMAND_WORKER_ONE_TIME")
                .setInputData(inputData.build())
                .build();

        // Existing one-time work under the tag is cancelled and the unique name is replaced, so
        // only the newest request, with its location, stays queued.
        WorkManager.getInstance(appContext).cancelAllWorkByTag("CONFIG_COMMAND_WORKER_ONE_TIME");
        WorkManager.getInstance(appContext).enqueueUniqueWork("CONFIG_COMMAND_WORKER_ONE_TIME", ExistingWorkPolicy.REPLACE, oneTimeWork);
    }

    /**
     * Appends the location as a JSON object to the stored array of test points, starting a new
     * array when nothing is stored. A stored array with one point becomes one with two. If the
     * stored text fails to parse, pointsArray stays null and is reset to empty, so [] is written
     * back.
     */
    private void saveTestPoints(Context context, Location location) {
        LocationData locationData = LocationData.fromLocation(location);
        String points = SdkPreferences.getInstance(context).getTestPoints();
        JSONArray pointsArray = null;
        JSONObject pointsObject;
        String json;
        try {
            if (points != null) pointsArray = new JSONArray(points);
            else pointsArray = new JSONArray();

            Gson gson = new Gson();
            json = gson.toJson(locationData);
            pointsObject = new JSONObject(json);
            pointsArray.put(pointsObject);
        } catch (Exception ignore) {}

        if (pointsArray == null) pointsArray = new JSONArray();
        json = pointsArray.toString();
        SdkPreferences.getInstance(context).setTestPoints(json);
    }
}
