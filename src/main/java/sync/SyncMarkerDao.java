/*
 * Room DAO that empties the sync_marker table in one statement.
 */
package sync;

import androidx.room.Dao;
import androidx.room.Query;

@Dao
public interface SyncMarkerDao {

    @Query("DELETE FROM sync_marker")
    void deleteAll();
}
