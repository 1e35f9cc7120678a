package com.quaranix.messenger.android.io.persistence.data;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.Ignore;

import com.google.gson.Gson;

/** A chat message; contact is the sender's id; attachment the file that goes with it, if any. */
@Entity(tableName = "message")
public class Message {
    @PrimaryKey
    @NonNull
    public String id = "";
    public String serverId, channelId, message, notificationType, notificationArg1, notificationArg2;
    public long created;
    public String contact;
    public long updatedId;
    public String syncingState;
    public boolean hasAttachments, deleted;
    @Ignore
    public Attachment attachment;
    /** The attachment as Room keeps it, in the column attachment. */
    @ColumnInfo(name = "attachment")
    private String attachmentJson;

    private static final Gson GSON = new Gson();

    public String getAttachmentJson() {
        return attachment == null ? null : GSON.toJson(attachment);
    }

    public void setAttachmentJson(String json) {
        attachment = json == null ? null : GSON.fromJson(json, Attachment.class);
    }
}
