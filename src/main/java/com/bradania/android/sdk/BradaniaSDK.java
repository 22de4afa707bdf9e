package com.bradania.android.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.bradania.android.sdk.Public.SpeedTestListener;
import com.bradania.android.sdk.Public.SpeedTestOptions;
import com.bradania.android.sdk.core.SpeedTestRunner;

/**
 * Create an object {@link BradaniaSDK} to work with Bradania SDK
 */
public final class BradaniaSDK {

    /**
     * Main method for initializing the SDK objects.
     *
     * @param context Application {@link Context} instance.
     */
    public final static void init(Context context) {
        // Check if the application context is not null for prevent NullPointerException
        if (context == null) return;

        // The application context is passed on because it is held by a background thread and a
        // static receiver, which would otherwise keep an activity alive.
        BaseProbe.startSdk(context.getApplicationContext());
    }

    /**
     * Launcher for requesting permissions at runtime
     *
     * @param activity Pass the Activity context into this method for requesting permissions at runtime
     */
    public final static void askPermissions(Activity activity){
        // On API 29 all three location permissions go in one request, but from API 30 background
        // location must be requested on its own after foreground access.
        if (activity == null) return;

        // On API 30 and above the foreground and background requests are issued on separate calls
        // with the same request code 9876, so the result callback cannot tell them apart by code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // API >= 30
            // check foreground location permissions at runtime
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 9876);
            } else if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // request the background location permission at runtime, once foreground access is granted
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 9876);
            }

        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            // check foreground and background location permissions at runtime, for API 29
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 9876);
            }

        } else {
            // check foreground location permissions at runtime
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 9876);
            }
        }
    }

    /**
     * Class responsible for InApp tests
     */
    public final static class SpeedTest {

        /**
         * Launches an InApp test
         *
         * @param activity        Activity context from which the method is called
         * @param options Additional test params
         */
        public static void startTest(@Nullable Activity activity, @Nullable SpeedTestOptions options) {
            // The listener argument is always null here; results arrive through
            // setOnSpeedTestListener.
            if (activity != null) SpeedTestRunner.runTest(activity, null, options);
            else Log.e("BRADANIA_SDK_LOG", "SpeedTest::startTest(): activity != null");
        }

        /**
         * Launches an InApp test with default options
         *
         * @param activity From what activity you open
         */
        public static void startTest(@Nullable Activity activity){
            if (activity != null) {
                SpeedTestOptions options = new SpeedTestOptions();

                SpeedTestRunner.runTest(activity, null, options);
            } else Log.e("BRADANIA_SDK_LOG", "SpeedTest::startTest(): activity != null");
        }

        /**
         * Set callback to receive the listener result after the test is complete
         *
         * @param afterTestInfoListener Listener
         */
        public static void setAfterTestUserInfoListener(@Nullable SpeedTestListener.AfterTestUserInfo afterTestInfoListener) {
            SpeedTestRunner.setAfterTestInfoListener(afterTestInfoListener);
        }

        /**
         * Interrupts running speed test
         */
        public static void interruptTest() {
            SpeedTestRunner.interrupt();
        }

        /**
         * Sets listener to receive the result after the test is complete
         *
         * @param listener {@link SpeedTestListener} object listener
         */
        public static void setOnSpeedTestListener(@Nullable SpeedTestListener listener){
            SpeedTestRunner.setListener(listener);
        }
    }


}
