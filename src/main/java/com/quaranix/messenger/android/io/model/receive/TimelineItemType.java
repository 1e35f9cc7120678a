package com.quaranix.messenger.android.io.model.receive;

/**
 * Kinds of timeline items, with the value the timeline list uses as view type. The server sends
 * posts as POST; a post that shares another one is shown as SHARED_POST. CREATE_ITEM is the list's
 * own row for writing a post. (Java, as the cache's Room entity holds it.)
 */
public enum TimelineItemType {
    CREATE_ITEM(0), POST(1), SHARED_POST(2), WIKI(3), EVENT(4), PAGE(5), COMMUNITY(6), BLOG(7);

    public final int value;

    TimelineItemType(int value) {
        this.value = value;
    }
}
