package com.quaranix.messenger.android.io.persistence

import android.database.sqlite.SQLiteDatabase
import androidx.core.content.contentValuesOf
import androidx.room.paging.LimitOffsetDataSource
import androidx.sqlite.db.SimpleSQLiteQuery
import com.quaranix.messenger.android.io.persistence.data.ChannelListRow
import dao.ChannelDao
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoyoDatabaseTest {

    private val database = get<CoyoDatabase>(CoyoDatabase::class.java)
    private val channelDao = get<ChannelDao>(ChannelDao::class.java)

    private fun insert(table: String, vararg values: Pair<String, Any?>) = database.runInTransaction {
        database.openHelper.writableDatabase.insert(table, SQLiteDatabase.CONFLICT_REPLACE, contentValuesOf(*values))
    }

    private fun contact(id: String, firstName: String) = insert("contact", "id" to id, "firstName" to firstName, "updatedId" to 0,
        "active" to 1, "follow" to 0, "externalWorkspaceMember" to 0)

    private fun channel(id: String, type: String, name: String?, updated: Long, message: String? = null) =
        insert("channel", "id" to id, "type" to type, "name" to name, "updated" to updated, "updatedId" to 0,
            "message" to message, "deleted" to 0)

    private fun members(id: String, vararg members: String) {
        members.forEach { insert("channel_contact", "channelId" to id, "contactId" to it, "active" to 1, "deleted" to 0) }
    }

    /** ChannelListViewModel.reloadChannels' query: the same SQL, its column lists written shorter. */
    private fun channelListQuery(userId: String, searchInput: String): SimpleSQLiteQuery {
        val contactColumns = "id updatedId firstName lastName displayName active follow email status company jobTitle " +
            "department mobile phone location website languages homeTown skype xing linkedin twitter facebook office " +
            "education interests projects expertise about displayNameInitials color avatar birthday " +
            "externalWorkspaceMember slug interactions customProperties cover"
        fun columns(table: String, names: String) = names.split(" ").joinToString(", ") { "$table.$it AS ${table}_$it" }
        val words = searchInput.split(" ").map { it.replace("'", "''") }.filter { it.isNotBlank() }
        val termWhereClauses = words.map { q ->
            "(contact.firstName LIKE '%$q%' OR contact.lastName LIKE '%$q%' OR contact.displayName LIKE '%$q%' OR contact.company LIKE '%$q%' OR contact.department LIKE '%$q%' OR contact.jobTitle LIKE '%$q%' OR contact.mobile LIKE '%$q%' OR contact.email LIKE '%$q%' OR contact.status = '$q')"
        }.ifEmpty { listOf("1 = 1") }.joinToString(" AND ")
        val termWhereClausesCh = words.map { " channel.name LIKE '%$it%'" }.ifEmpty { listOf("1 = 1") }.joinToString(" AND ")
        return SimpleSQLiteQuery("SELECT " + listOf(
            columns("channel", "id type name updated updatedId message admins deleted muted"),
            columns("message", "id serverId channelId message notificationType notificationArg1 notificationArg2 created contact updatedId syncingState hasAttachments deleted"),
            columns("contact", contactColumns),
            columns("unread_message_count", "channelId contactId count"),
            columns("message_contact", contactColumns),
            columns("channel_pin", "channelId pinned")).joinToString(", ") + " " +
            "FROM channel " +
            "JOIN channel_contact ON " +
            "(channel.id = channel_contact.channelId AND (" +
            "(channel.type = 'GROUP' AND channel_contact.contactId = '$userId') OR " +
            "(channel.type = 'SINGLE' AND channel_contact.contactId != '$userId')" +
            ")) " +
            "LEFT JOIN message ON channel.message = message.id " +
            "LEFT JOIN unread_message_count ON unread_message_count.channelId = channel.id " +
            "AND unread_message_count.contactId = '$userId' " +
            "LEFT JOIN contact ON channel_contact.contactId = contact.id " +
            "LEFT JOIN contact AS message_contact ON (message.contact = message_contact.id) " +
            "LEFT JOIN channel_pin ON (channel.id = channel_pin.channelId) " +
            "WHERE channel.deleted != 1 " +
            "AND (SELECT COUNT(*) " +
            "FROM channel_contact " +
            "JOIN channel c ON (channel_contact.channelId = c.id) " +
            "WHERE c.id = channel.id " +
            "AND channel_contact.contactId = '$userId' AND channel_contact.active = 1 AND channel_contact.deleted = 0) > 0 " +
            "AND ($termWhereClausesCh OR EXISTS(SELECT contact.* FROM contact " +
            "JOIN channel_contact ON (contact.id = channel_contact.contactId) " +
            "JOIN channel AS c ON (channel_contact.channelId = c.id) " +
            "WHERE channel.id = c.id " +
            "AND (channel_contact.active = 1 AND channel_contact.deleted = 0 OR channel.type = 'SINGLE') " +
            "AND contact.id != '$userId' " +
            "AND $termWhereClauses)) " +
            "ORDER BY channel_pin.pinned DESC, " +
            "channel.updated DESC")
    }

    private fun channelList(userId: String, searchInput: String): List<ChannelListRow> =
        (channelDao.getChannelsPaged(channelListQuery(userId, searchInput)).create() as LimitOffsetDataSource<ChannelListRow>)
            .loadRange(0, 80)

    @Test
    fun channelListQueryRunsOnTheSchema() {
        contact("u-anna", "Anna")
        contact("u-ben", "Ben")
        contact("u-clara", "Clara")
        channel("ch-team", "GROUP", "Team", 2L)
        channel("ch-other", "SINGLE", null, 3L)
        members("ch-single", "u-anna", "u-ben")
        members("ch-team", "u-anna", "u-ben", "u-clara")
        members("ch-other", "u-ben", "u-clara")
        insert("message", "id" to "m-1", "channelId" to "ch-single", "contact" to "u-ben", "message" to "Hi",
            "created" to 1L, "updatedId" to 0, "hasAttachments" to 0, "deleted" to 0)
        channel("ch-single", "SINGLE", null, 1L, "m-1")
        insert("unread_message_count", "channelId" to "ch-single", "contactId" to "u-anna", "count" to 3)
        insert("channel_pin", "channelId" to "ch-single", "pinned" to 1)

        val rows = channelList("u-anna", "")
        assertEquals(listOf("ch-single", "ch-team"), rows.map { it.channel.id })
        val single = rows[0]
        assertEquals("u-ben", single.contact.id)
        assertEquals("Hi", single.message.message)
        assertEquals("Ben", single.messageContact.firstName)
        assertEquals(3L, single.unreadMessageCount.count)
        assertEquals(1, single.pin.pinned)
        assertEquals("u-anna", rows[1].contact.id)
        assertNull(rows[1].pin)

        assertEquals(listOf("ch-team"), channelList("u-anna", "cla").map { it.channel.id })
    }

    @Test
    fun observeChannelEmitsOnceItExistsAndOnEachChange() {
        val observer = channelDao.observeChannel("ch-team").test()
        observer.assertNoValues()

        channel("ch-team", "GROUP", "Team", 1L)
        channel("ch-team", "GROUP", "Team 2", 2L)

        observer.awaitCount(2, { Thread.sleep(10) }, TimeUnit.SECONDS.toMillis(5))
        assertEquals("Team 2", observer.values().last().name)
    }
}
