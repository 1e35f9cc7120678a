/*
 * Room DAO over the timeline_item table, keyed by feed: paged reads newest first, counts, lookups
 * by id, and writes. replace runs clear and then insert inside one transaction, so the delete and
 * the insert commit together or not at all.
 */
package repository;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.quaranix.messenger.android.io.persistence.data.TimelineItem;

import java.util.List;

/** The cached timeline items of each feed, newest first. */
@Dao
public abstract class TimelineRepository {

    /**
     * Room invalidates this paged source whenever timeline_item changes, so a pager built on it
     * reloads.
     */
    @Query("SELECT * FROM timeline_item WHERE feed = :feed ORDER BY created DESC")
    public abstract DataSource.Factory<Integer, TimelineItem> items(String feed);

    @Query("SELECT COUNT(*) FROM timeline_item WHERE feed = :feed")
    public abstract int count(String feed);

    @Query("SELECT * FROM timeline_item WHERE id = :id")
    public abstract List<TimelineItem> rows(String id);

    /**
     * REPLACE: a stored row that conflicts with an incoming item is overwritten rather than
     * failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(List<TimelineItem> items);

    @Query("DELETE FROM timeline_item WHERE feed = :feed")
    public abstract void clear(String feed);

    @Query("DELETE FROM timeline_item WHERE id = :id")
    public abstract void delete(String id);

    /** The feed's first page, in place of all that was cached. */
    @Transaction
    public void replace(String feed, List<TimelineItem> items) {
        // Clearing first drops the feed's items that the new page lacks.
        clear(feed);
        insert(items);
    }
}
