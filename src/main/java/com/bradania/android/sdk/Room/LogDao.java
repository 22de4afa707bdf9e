package com.bradania.android.sdk.Room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface LogDao {

    @Query("SELECT * FROM logs ORDER BY timestamp")
    List<LogEntity> getAll();

    @Query("DELETE FROM logs WHERE timestamp < :timestamp")
    void deleteOlderThan(long timestamp);

    @Insert
    void insert(LogEntity... logs);

    @Delete
    void delete(LogEntity... logs);
}
