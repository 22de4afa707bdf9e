/*
 * Runs the system ping command and parses its text output into a PingResult holding the per‑reply
 * round‑trip times, packet counts and the min/avg/max/mdev summary. Both public methods go through
 * runPing, and any failure yields a PingResult whose fields stay at -1.
 */
package com.bradania.android.sdk.location;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PingUtils {

    /**
     * Runs ping, waits for it to exit or for timeoutSec to pass, then parses each output line
     * independently. An unparsable line leaves its field at the default.
     */
    private static PingResult runPing(String address, int count, int timeoutSec, double delay) {
        try {

            // Example: count 3, delay 0.5, timeout 5 and host h give "ping -c 3 -i 0.5 -w 5 h".
            String cmd = "ping -c " + count + " -i " + delay + " -w " + timeoutSec + " " + address;
            Runtime rt = Runtime.getRuntime();
            Process process;

            process = rt.exec(cmd);
            final long timeout = System.currentTimeMillis() + timeoutSec * 1000;

            // exitValue throws while the process is still running, so the loop checks again every
            // 10 ms until it exits or the timeout passes.
            while (System.currentTimeMillis() < timeout) {
                try {
                    process.exitValue();
                    break;
                } catch (Throwable ignored) {
                }
                NetworkUtils.sleep(10L);
            }

            final BufferedReader b = new BufferedReader(new InputStreamReader(process.getInputStream()));

            // Matches four slash‑separated numbers, such as 0.359/0.466/0.675/0.114, as min, avg,
            // max and mdev.
            final Pattern rttPattern = Pattern.compile("([0-9\\.]+)\\/([0-9\\.]+)\\/([0-9\\.]+)\\/([0-9\\.]+)");
            PingResult pingResult = new PingResult();
            for (String line; (line = b.readLine()) != null; ) {
                try {
                    // time=0.477 ms
                    if (line.contains("time=")) {
                        // From "time=0.477 ms", the text between "time=" and "ms" trims to 0.477,
                        // which is added as one sample.
                        int timeIdx = line.indexOf("time=");
                        int msIdx = line.indexOf("ms", timeIdx);
                        String lineTimeStr = line.substring(timeIdx + 5, msIdx);
                        lineTimeStr = lineTimeStr.trim();
                        float rtt = Float.valueOf(lineTimeStr);
                        pingResult.rttSamples.add(rtt);
                    }
                } catch (Exception ignored) {
                }

                try {
                    // 3 packets transmitted, 3 received, 0% packet loss, time 6ms
                    if (line.contains("packets transmitted") && line.contains("received")) {
                        // The count before "packets transmitted", such as 3 in "3 packets
                        // transmitted, …".
                        pingResult.packetsTransmitted = Integer.parseInt(line.substring(0, line.indexOf("packets transmitted")).trim());
                    }
                } catch (Exception ignored) {
                }

                try {
                    // 3 packets transmitted, 3 received, 0% packet loss, time 6ms
                    if (line.contains("packets transmitted") && line.contains("received")) {
                        int beginIndex = line.indexOf("packets transmitted,");
                        int endIndex = line.indexOf("received", beginIndex);
                        // The 20 skips the characters of "packets transmitted,", leaving " 3 "
                        // before "received", which trims to 3.
                        pingResult.packetsReceived = Integer.parseInt(line.substring(beginIndex + 20, endIndex).trim());
                    }
                } catch (Exception ignored) {
                }

                if (line.contains("min/avg/max/mdev")) {
                    // RTT results
                    //0.359/0.466/0.675/0.114 ms
                    Matcher m = rttPattern.matcher(line);

                    if (m.find()) {
                        if (m.group(1) != null) {
                            pingResult.min = Float.parseFloat(m.group(1));
                        }
                        if (m.group(2) != null) {
                            pingResult.avg = Float.parseFloat(m.group(2));
                        }
                        if (m.group(3) != null) {
                            pingResult.max = Float.parseFloat(m.group(3));
                        }
                        if (m.group(4) != null) {
                            pingResult.mdev = Float.parseFloat(m.group(4));
                        }
                    }
                }
            }

            b.close();
            return pingResult;
        } catch (Exception ignored) {
        }
        // Any failure to start the process or read its output returns an all‑default result.
        return new PingResult();
    }

    /**
     * Truncates the minimum RTT toward zero, so 0.359 ms gives 0, and a failed or unparsed run
     * gives -1.
     */
    public static int pingMinimum(String address, int count, int timeoutSec, double delay) {
        PingResult result = runPing(address, count, timeoutSec, delay);
        return (int) result.min;
    }

    public static PingResult ping(String address, int count, int timeoutSec, double delay) {
        return runPing(address, count, timeoutSec, delay);
    }


    /**
     * Parsed ping output; -1 in any field means that value was not found.
     */
    public static class PingResult {
        public float min = -1;
        public float avg = -1;
        public float max = -1;
        public float mdev = -1;

        public int packetsTransmitted = -1;
        public int packetsReceived = -1;
        public List<Float> rttSamples = new ArrayList<>();

        /**
         * Integer math: 3 sent and 2 received gives 100 − 200/3 = 100 − 66 = 34. -1 is returned
         * when either count is missing or nothing was sent, which also prevents division by zero.
         */
        public int getPacketLoss() {
            if (packetsReceived == -1 || packetsTransmitted == -1 || packetsTransmitted == 0)
                return -1;
            return 100 - packetsReceived * 100/packetsTransmitted;
        }

        @Override
        public String toString() {
            return "PingResult{"+
                    "min=" + min +
                    ", avg=" + avg +
                    ", max=" + max +
                    ", mdev=" + mdev +
                    ", packetLoss=" + getPacketLoss() + "%" +
                    ", packetsTransmitted=" + packetsTransmitted +
                    ", packetsReceived=" + packetsReceived +
                    ", array=" + Arrays.toString(rttSamples.toArray()) +
                    '}';
        }
    }
}
