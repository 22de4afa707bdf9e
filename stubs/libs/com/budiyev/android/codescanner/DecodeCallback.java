// Stand-in for the code-scanner library (com.budiyev.android:code-scanner, not served by Maven Central),
// written from the project's calls: receives each decoded code (a zxing Result, from com.google.zxing:core).
package com.budiyev.android.codescanner;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.google.zxing.Result;

public interface DecodeCallback {
    /** Called with a decoded code; like the library, not on the UI thread by contract. */
    @WorkerThread
    void onDecoded(@NonNull Result result);
}
