// Stand-in for the code-scanner library (com.budiyev.android:code-scanner, not served by Maven Central),
// written from the project's calls: receives camera/decoder errors.
package com.budiyev.android.codescanner;

import androidx.annotation.NonNull;

public interface ErrorCallback {
    /** Ignores every error. */
    ErrorCallback SUPPRESS = thrown -> { };

    void onError(@NonNull Throwable thrown);
}
