package com.bradania.android.sdk.Room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The SDK's own database: logs waiting for upload, and stored locations.
 */
@Database(entities = {LogEntity.class, LocationEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase instance;

    public abstract LogDao logDao();

    public abstract LocationDao locationDao();

    /**
     * One database per process. Main-thread queries are allowed because the passive service
     * reads stored locations while it is created.
     */
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "bradania_sdk.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }
}
