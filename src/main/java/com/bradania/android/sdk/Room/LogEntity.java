package com.bradania.android.sdk.Room;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A log kept for a later upload by the backup worker; type names its sender ("logS", "logW",
 * "logPassive", ...), data is the log's JSON text.
 */
@Entity(tableName = "logs", indices = {@Index("timestamp")})
public class LogEntity {

    @PrimaryKey(autoGenerate = true)
    public long id;

    public long timestamp;

    public String type;

    public String data;
}
