package com.quaranix.messenger.android.io.persistence;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.quaranix.messenger.android.io.persistence.data.Contact;
import com.quaranix.messenger.android.io.persistence.data.TimelineItem;

import repository.TimelineRepository;

/** Data kept only while the app runs; the screens that cache in it add their tables and DAOs. */
@Database(entities = {Contact.class, TimelineItem.class}, version = 1, exportSchema = false)
public abstract class CoyoMemoryDatabase extends RoomDatabase {

    public abstract TimelineRepository timelineRepository();
}
