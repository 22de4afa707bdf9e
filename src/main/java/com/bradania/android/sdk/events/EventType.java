package com.bradania.android.sdk.events;

public class EventType {

    /**
     * Why stored logs left the database: dropped when too old (DB_CLEAR_*), sent (SENT_*) or
     * stored for a later send (DB_LOG_S).
     */
    public enum DbClearReason {
        DB_CLEAR_LOG_C,
        DB_CLEAR_LOG_S,
        DB_CLEAR_LOG_PM,
        SENT_LOG_S,
        DB_LOG_S
    }
}
