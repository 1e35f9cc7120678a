/*
 * Checks that the channel DAO's observable for one channel emits nothing while the row is missing
 * and then a value for each later write. channel writes through the raw SQLite helper with replace
 * on conflict, so the second call overwrites the first row. Koin resolves the database and the DAO
 * when the test is constructed.
 */
package com.quaranix.messenger.android.io.persistence

import android.database.sqlite.SQLiteDatabase
import androidx.core.content.contentValuesOf
import dao.ChannelDao
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoyoDatabaseTest {

    private val database = get<CoyoDatabase>(CoyoDatabase::class.java)
    private val channelDao = get<ChannelDao>(ChannelDao::class.java)

    private fun channel(id: String, name: String, updated: Long) = database.runInTransaction {
        database.openHelper.writableDatabase.insert("channel", SQLiteDatabase.CONFLICT_REPLACE, contentValuesOf("id" to id, "type" to "GROUP",
            "name" to name, "updated" to updated, "updatedId" to 0, "deleted" to 0))
    }

    @Test
    fun observeChannelEmitsOnceItExistsAndOnEachChange() {
        val observer = channelDao.observeChannel("ch-team").test()
        observer.assertNoValues()

        channel("ch-team", "Team", 1L)
        channel("ch-team", "Team 2", 2L)

        // Waits up to 5 seconds for both emissions, sleeping 10 ms between checks.
        observer.awaitCount(2, { Thread.sleep(10) }, TimeUnit.SECONDS.toMillis(5))
        assertEquals("Team 2", observer.values().last().name)
    }
}
