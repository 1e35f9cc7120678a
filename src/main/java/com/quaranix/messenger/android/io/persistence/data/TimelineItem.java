package com.quaranix.messenger.android.io.persistence.data;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import com.quaranix.messenger.android.io.model.receive.TimelineItemType;

import java.util.Objects;

/**
 * A timeline item as the server sends it, kept in the cache of one feed (see TimelineInteractor).
 * name is its unique name (slug); title is the title of a shared wiki article, event, page,
 * community or blog article; sharedItem is the text of a shared post; created is epoch millis.
 */
@Entity(tableName = "timeline_item", primaryKeys = {"feed", "id"})
public class TimelineItem {
    @NonNull
    public String feed = "";
    @NonNull
    public String id = "";
    public String name, authorId, authorName, text, title, sharedItem, imageUrl;
    public TimelineItemType type;
    public int likeCount;
    public boolean liked, subscribed, unread;
    public long created;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TimelineItem)) return false;
        TimelineItem i = (TimelineItem) o;
        return feed.equals(i.feed) && id.equals(i.id) && Objects.equals(name, i.name)
                && Objects.equals(authorId, i.authorId) && Objects.equals(authorName, i.authorName)
                && Objects.equals(text, i.text) && Objects.equals(title, i.title)
                && Objects.equals(sharedItem, i.sharedItem) && Objects.equals(imageUrl, i.imageUrl)
                && type == i.type && likeCount == i.likeCount && liked == i.liked
                && subscribed == i.subscribed && unread == i.unread && created == i.created;
    }

    @Override
    public int hashCode() {
        return Objects.hash(feed, id);
    }
}
