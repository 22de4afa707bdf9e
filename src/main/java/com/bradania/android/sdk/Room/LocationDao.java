package com.bradania.android.sdk.Room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface LocationDao {

    @Query("SELECT * FROM locations WHERE `key` = :key LIMIT 1")
    LocationEntity getByKey(String key);

    /**
     * An entity with the same key replaces the stored one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(LocationEntity location);
}
