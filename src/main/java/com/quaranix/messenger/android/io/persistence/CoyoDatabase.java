/*
 * A Room database of channels, their members and pins, messages, contacts, unread counts and sync
 * markers. Room generates the code behind each abstract accessor, and each accessor returns a DAO.
 * The schema is version 1 and is not exported, so any change to an entity needs a higher version
 * and a migration.
 */
package com.quaranix.messenger.android.io.persistence;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.quaranix.messenger.android.io.persistence.data.ChannelContact;
import com.quaranix.messenger.android.io.persistence.data.ChannelPin;
import com.quaranix.messenger.android.io.persistence.data.Contact;
import com.quaranix.messenger.android.io.persistence.data.Message;
import com.quaranix.messenger.android.io.persistence.data.SyncMarker;
import com.quaranix.messenger.android.io.persistence.data.UnreadMessageCount;

import dao.ChannelDao;
import dao.MessageDao;
import dao.UnreadMessageCountDao;
import dao.ContactDao;
import model.Channel;
import sync.SyncMarkerDao;

/** The device's copy of the server's data. */
@Database(entities = {Channel.class, ChannelContact.class, Message.class, Contact.class,
        UnreadMessageCount.class, ChannelPin.class, SyncMarker.class}, version = 1, exportSchema = false)
public abstract class CoyoDatabase extends RoomDatabase {

    public abstract ChannelDao channelDao();

    public abstract ContactDao contactDao();

    public abstract MessageDao messageDao();

    public abstract UnreadMessageCountDao unreadMessageCountDao();

    public abstract SyncMarkerDao syncMarkerDao();
}
