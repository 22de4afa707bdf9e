package com.bradania.android.sdk.events.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Tasks the config server assigns to a set of host packages (Gson model).
 */
public class ConfigTarget {

    private List<String> packageNames;
    private List<PingTask> pingTasks;

    public List<String> getPackageNames() {
        return packageNames != null ? packageNames : new ArrayList<String>();
    }

    public List<PingTask> getPingTasks() {
        return pingTasks != null ? pingTasks : new ArrayList<PingTask>();
    }
}
