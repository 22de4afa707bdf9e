package com.bradania.android.sdk.Workers;

import android.content.Context;
import android.os.Bundle;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bradania.android.sdk.location.AdIdProvider;
import com.bradania.android.sdk.probe.TestReporter;

/**
 * Runs one TestReporter test from the WorkManager input data, then blocks the worker thread until
 * the listener reports back or the timeout passes.
 */
public class AkamaiWorker extends Worker {

	/**
	 * The listener callback writes these flags and the wait loop in doWork reads them.
	 */
	private boolean finished = false;
	private boolean succeeded = false;

	public AkamaiWorker(final Context context, WorkerParameters workerParams){
		super(context, workerParams);
	}

	@Override
	public Result doWork() {

		Bundle bundle = buildBundle(getInputData());
		// The advertising ID is refreshed before the test starts, so the report is built after the
		// refresh.
		AdIdProvider.refresh(getApplicationContext());

	    new TestReporter(new TestReporter.OnFinishedListener() {
			@Override
			public void onResult(boolean result) {
				finished = result;
				succeeded = !result;
			}
		}).startTest(getApplicationContext(), bundle);

		// Wait up to 10 minutes for the test to report back
		long startTime = System.currentTimeMillis();
		// The loop exits once either flag is set or 600000 ms have passed.
		while (System.currentTimeMillis() - startTime < 600000 && !finished && !succeeded) {}

	    // If the timeout passes before succeeded is set, the result is failure.
	    return succeeded ? Result.success() : Result.failure();
	}

	/**
	 * Copies only the keys the caller supplied. Ints use -1 to mean absent, so a supplied value of
	 * -1 is dropped too. Null strings are left out.
	 */
	private Bundle buildBundle(Data intent) {
		Bundle bundle = new Bundle();
		if (intent.getString("protocol") != null) bundle.putString("protocol", intent.getString("protocol"));
		if (intent.getString("host") != null) bundle.putString("host", intent.getString("host"));
		if (intent.getInt("sleep", -1) != -1) bundle.putInt("sleep", intent.getInt("sleep", -1));
		if (intent.getInt("testDuration", -1) != -1) bundle.putInt("testDuration", intent.getInt("testDuration", -1));
		if (intent.getInt("port", -1) != -1) bundle.putInt("port", intent.getInt("port", -1));
		// tcpNoDelay and routerPing are always put into the bundle and default to true.
		bundle.putBoolean("tcpNoDelay", intent.getBoolean("tcpNoDelay", true));
		if (intent.getString("city") != null) bundle.putString("city", intent.getString("city"));
		bundle.putBoolean("routerPing", intent.getBoolean("routerPing", true));
		if (intent.getInt("pingCount", -1) != -1) bundle.putInt("pingCount", intent.getInt("pingCount", -1));
		if (intent.getInt("pingTimeout", -1) != -1) bundle.putInt("pingTimeout", intent.getInt("pingTimeout", -1));
		if (intent.getInt("pingDeadline", -1) != -1) bundle.putInt("pingDeadline", intent.getInt("pingDeadline", -1));
		if (intent.getInt("pingSleep", -1) != -1) bundle.putInt("pingSleep", intent.getInt("pingSleep", -1));
		return bundle;
	}
}
