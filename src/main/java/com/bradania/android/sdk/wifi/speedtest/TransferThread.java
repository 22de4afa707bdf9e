package com.bradania.android.sdk.wifi.speedtest;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Loads the Wi-Fi link: sends UDP datagrams of the given size to the address and port as fast as
 * it can, counting the bytes sent, until stopped.
 */
public class TransferThread extends Thread {

    private final InetAddress address;
    private final int port;
    private final int packetSize;

    public volatile boolean stopped = false;
    public volatile long transferredBytes = 0;

    public TransferThread(InetAddress address, int port, int packetSize) {
        super("TransferThread");
        this.address = address;
        this.port = port;
        this.packetSize = packetSize;
    }

    @Override
    public void run() {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            byte[] data = new byte[packetSize];
            DatagramPacket packet = new DatagramPacket(data, data.length, address, port);
            while (!stopped) {
                socket.send(packet);
                transferredBytes += data.length;
            }
        } catch (Exception ignore) {
        } finally {
            if (socket != null) socket.close();
        }
    }
}
