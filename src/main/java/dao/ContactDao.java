/*
 * Looks up contacts by id, once or as LiveData that Room refreshes when the table changes, and
 * stores them.
 */
package dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.quaranix.messenger.android.io.persistence.data.Contact;

@Dao
public interface ContactDao {

    @Query("SELECT * FROM contact WHERE id = :userId")
    LiveData<Contact> observeContact(String userId);

    @Query("SELECT * FROM contact WHERE id = :userId")
    Contact getContact(String userId);

    /**
     * A row with a clashing key is replaced, not rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Contact contact);
}
