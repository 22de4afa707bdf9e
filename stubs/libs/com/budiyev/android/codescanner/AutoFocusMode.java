// Stand-in for the code-scanner library (com.budiyev.android:code-scanner, not served by Maven Central),
// written from the project's calls: camera auto focus modes.
package com.budiyev.android.codescanner;

public enum AutoFocusMode {
    /** Focus by repeated auto focus requests. */
    SAFE,
    /** Continuous auto focus of the camera. */
    CONTINUOUS
}
