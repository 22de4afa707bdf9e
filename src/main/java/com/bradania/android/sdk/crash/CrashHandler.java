package com.bradania.android.sdk.crash;

import android.content.Context;

import com.bradania.android.sdk.Room.AppDatabase;
import com.bradania.android.sdk.Room.LogEntity;

import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Stores crashes that pass through SDK code as "logSdkDebug" rows (sent by the backup worker),
 * then hands every crash on to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Context context) {
        this.context = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A handler installed earlier by the SDK is not chained twice.
        this.previous = current instanceof CrashHandler ? ((CrashHandler) current).previous : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            StringWriter trace = new StringWriter();
            throwable.printStackTrace(new PrintWriter(trace));
            if (trace.toString().contains("com.bradania.android.sdk")) {
                JSONObject json = new JSONObject();
                json.put("Crash", trace.toString());
                json.put("Thread", thread.getName());
                json.put("Timestamp", System.currentTimeMillis());

                LogEntity entity = new LogEntity();
                entity.timestamp = System.currentTimeMillis();
                entity.type = "logSdkDebug";
                entity.data = json.toString();
                AppDatabase.getInstance(context).logDao().insert(entity);
            }
        } catch (Throwable ignore) {
        }

        if (previous != null) previous.uncaughtException(thread, throwable);
    }
}
