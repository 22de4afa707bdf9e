package com.bradania.android.sdk.location;

/**
 * Valid ranges of the radio values Android reports, per technology (3GPP ranges as documented
 * for the CellSignalStrength classes). Each check returns the value when it lies in range and
 * null otherwise; fromAsu converts an ASU level to dBm (null for 99, "unknown").
 */
public class SignalMapping {

    private static Integer range(int value, int min, int max) {
        return value >= min && value <= max ? value : null;
    }

    public static class NrMapping {
        public static Integer validRsrp(int value) { return range(value, -156, -31); }
        public static Integer validSsRsrq(int value) { return range(value, -43, 20); }
        public static Integer validSsSinr(int value) { return range(value, -23, 40); }
        public static Integer validCsiRsrq(int value) { return range(value, -20, -3); }
        public static Integer validCsiSinr(int value) { return range(value, -23, 23); }
        public static Integer validLevel(int value) { return range(value, 0, 4); }
    }

    public static class LteMapping {
        public static Integer validRsrp(int value) { return range(value, -140, -43); }
        public static Integer validRsrq(int value) { return range(value, -34, 3); }
        /** dB, after the division by ten of the raw value. */
        public static Integer validRssnr(int value) { return range(value, -20, 30); }
        public static Integer validCqi(int value) { return range(value, 0, 15); }
        public static Integer validRssi(int value) { return range(value, -113, -51); }
        public static Integer validLevel(int value) { return range(value, 0, 4); }
        public static Integer validTimingAdvance(int value) { return range(value, 0, 1282); }
        /** ASU 0..97 is RSRP -140..-43 dBm. */
        public static Integer fromAsu(int asu) { return asu >= 0 && asu <= 97 ? asu - 140 : null; }
    }

    public static class WcdmaMapping {
        public static Integer validRscp(int value) { return range(value, -120, -24); }
        /** ASU 0..96 is RSCP -120..-24 dBm. */
        public static Integer fromAsu(int asu) { return asu >= 0 && asu <= 96 ? asu - 120 : null; }
    }

    public static class CdmaMapping {
        public static Integer validDbm(int value) { return range(value, -120, -1); }
        /** Tenths of dB. */
        public static Integer validEcio(int value) { return range(value, -160, 0); }
        public static Integer validEvdoSnr(int value) { return range(value, 0, 8); }
        public static Integer validLevel(int value) { return range(value, 0, 4); }
    }

    public static class TdscdmaMapping {
        public static Integer validRscp(int value) { return range(value, -120, -24); }
        public static Integer validLevel(int value) { return range(value, 0, 4); }
    }

    public static class GsmMapping {
        public static Integer validRssi(int value) { return range(value, -113, -51); }
        public static Integer validBitErrorRate(int value) { return range(value, 0, 7); }
        public static Integer validLevel(int value) { return range(value, 0, 4); }
        public static Integer validTimingAdvance(int value) { return range(value, 0, 219); }
        /** ASU 0..31 is -113..-51 dBm in steps of 2. */
        public static Integer fromAsu(int asu) { return asu >= 0 && asu <= 31 ? -113 + 2 * asu : null; }
    }
}
