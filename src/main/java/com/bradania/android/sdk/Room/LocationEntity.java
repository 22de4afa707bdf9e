package com.bradania.android.sdk.Room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The stored place of one access point or cell (key from NetworkUtils.getLocationKey), as the
 * JSON of LocationHelper.locationToJson.
 */
@Entity(tableName = "locations")
public class LocationEntity {

    @PrimaryKey
    @NonNull
    public String key = "";

    public String locationJson;
}
