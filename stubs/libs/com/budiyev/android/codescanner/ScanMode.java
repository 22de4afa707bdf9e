// Stand-in for the code-scanner library (com.budiyev.android:code-scanner, not served by Maven Central),
// written from the project's calls: how the scanner handles decoded codes.
package com.budiyev.android.codescanner;

public enum ScanMode {
    /** Stop decoding after the first decoded code. */
    SINGLE,
    /** Keep decoding while the preview is active. */
    CONTINUOUS,
    /** Preview only, nothing is decoded. */
    PREVIEW
}
