package com.bradania.android.sdk.Public;

/**
 * Error or warning of the Wi-Fi speed test: 1 no samples, 2 Wi-Fi not connected, 3 failure (with
 * message), 4 stopped, 5 unstable Wi-Fi, 6 slow Wi-Fi, 7 congested Wi-Fi.
 */
public class WifiSpeedTestError {

    private final int code;
    private final String message;

    public WifiSpeedTestError(int code) {
        this(code, null);
    }

    public WifiSpeedTestError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
