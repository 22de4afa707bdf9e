package com.bradania.android.sdk.speedtest;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradania.android.sdk.Public.Server;
import com.bradania.android.sdk.Public.SpeedTestResult;
import com.bradania.android.sdk.location.SdkPreferences;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks the speed-test server: the list (a JSON array of Server) comes from the server-list
 * address in the SDK's settings, or, when that can't be read, from the favourites kept after
 * earlier tests; the server answering a TCP connect fastest wins.
 */
public class ServerLoader {

    private static final String FILE = "bradania_sdk_servers";
    private static final int MAX_FAVOURITES = 5;
    private static final int CONNECT_TIMEOUT_MS = 3000;

    /**
     * Answers through the callback: on the caller's thread before returning, or on a new thread
     * when async is set.
     */
    public static void fetchBestServer(final Context context, final ServerCallback callback, boolean async) {
        Runnable job = new Runnable() {
            @Override
            public void run() {
                List<Server> servers = loadServerList(context);
                if (servers == null || servers.isEmpty()) servers = getFavourites(context);
                if (servers.isEmpty()) {
                    callback.onError("No server list");
                    return;
                }

                Server best = null;
                long bestMs = Long.MAX_VALUE;
                for (Server server : servers) {
                    long ms = connectTime(server);
                    if (ms >= 0 && ms < bestMs) {
                        bestMs = ms;
                        best = server;
                    }
                }
                if (best != null) callback.onResult(best);
                else callback.onError("No server reachable");
            }
        };
        if (async) new Thread(job, "ServerLoader").start();
        else job.run();
    }

    /**
     * Keeps the result's server first among the favourites (add) or drops it from them.
     */
    public static void updateFavouriteServers(Context context, SpeedTestResult result, boolean add) {
        if (result == null || result.getServer() == null) return;
        Server server = result.getServer();
        List<Server> favourites = getFavourites(context);
        for (int i = favourites.size() - 1; i >= 0; i--) {
            Server f = favourites.get(i);
            if (f.Id != null && f.Id.equals(server.Id)) favourites.remove(i);
        }
        if (add) favourites.add(0, server);
        while (favourites.size() > MAX_FAVOURITES) favourites.remove(favourites.size() - 1);
        prefs(context).edit().putString("favourites", new Gson().toJson(favourites)).apply();
    }

    private static List<Server> getFavourites(Context context) {
        try {
            List<Server> list = new Gson().fromJson(prefs(context).getString("favourites", "[]"),
                    new TypeToken<List<Server>>() {}.getType());
            return list != null ? list : new ArrayList<Server>();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    private static List<Server> loadServerList(Context context) {
        String address = SdkPreferences.getInstance(context).getServerListUrl();
        if (address == null) return null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != 200) return null;
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            in.close();
            return new Gson().fromJson(out.toString("UTF-8"), new TypeToken<List<Server>>() {}.getType());
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Milliseconds to open a TCP connection to the server's download address; -1 when it fails.
     */
    private static long connectTime(Server server) {
        try {
            URL url = new URL(server.Id != null && server.Id == 0 ? server.CustomDownloadURL
                    : server.Scheme + "://" + server.Domain + server.DownloadFolderPath);
            int port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
            long start = System.nanoTime();
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(url.getHost(), port), CONNECT_TIMEOUT_MS);
            } finally {
                socket.close();
            }
            return (System.nanoTime() - start) / 1000000;
        } catch (Exception e) {
            return -1;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
