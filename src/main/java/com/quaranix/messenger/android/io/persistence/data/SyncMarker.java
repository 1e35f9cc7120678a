package com.quaranix.messenger.android.io.persistence.data;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** How far one kind of data is synced with the server. */
@Entity(tableName = "sync_marker")
public class SyncMarker {
    @PrimaryKey
    @NonNull
    public String name = "";
    public long updatedId;
}
