package app.communities

import androidx.lifecycle.Observer
import androidx.paging.PagedList
import com.quaranix.messenger.android.feature.SignedInStandIn
import com.quaranix.messenger.android.feature.awaitValue
import com.quaranix.messenger.android.feature.communities.CommunityController
import com.quaranix.messenger.android.io.persistence.data.Community
import com.quaranix.messenger.android.io.persistence.data.CommunityLocalType
import com.quaranix.messenger.android.io.persistence.data.MembershipStatus
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner

/** The communities' tabs as Koin builds their models, with joining and leaving on the stand-in (as Anna). */
@RunWith(RobolectricTestRunner::class)
class CommunityViewModelTest {

    @get:Rule
    val standIn = SignedInStandIn()

    private val controller get() = get<CommunityController>(CommunityController::class.java)

    private fun tab(type: CommunityLocalType?) =
        get<CommunityViewModel>(CommunityViewModel::class.java, null) { parametersOf(type) }.communities
            .also { it.observeForever(Observer {}) }

    private fun names(list: PagedList<Community>?) = list?.map { it.name }

    @Test
    fun tabsShowTheirCommunitiesAndFollowJoiningAndLeaving() {
        val mine = tab(CommunityLocalType.MY_COMMUNITIES)
        val invitations = tab(CommunityLocalType.INVITATIONS)
        val all = tab(null)
        assertEquals(listOf("Running club"), awaitValue { names(mine.value) })
        assertEquals(listOf("Works council"), awaitValue { names(invitations.value) })
        assertEquals(listOf("Running club", "Book circle", "Works council"), awaitValue { names(all.value) })

        val council = invitations.value!!.single()
        runBlocking { controller.join(council) }
        awaitValue { names(mine.value)?.takeIf { it == listOf("Running club", "Works council") } }
        awaitValue { invitations.value?.takeIf { it.isEmpty() } }

        val books = runBlocking { controller.community("c-books") }
        runBlocking { controller.join(books) }
        assertEquals(MembershipStatus.PENDING, runBlocking { controller.community("c-books") }.membershipStatus)

        runBlocking { controller.leave(mine.value!!.first()) }
        awaitValue { names(mine.value)?.takeIf { it == listOf("Works council") } }
        assertEquals(1, runBlocking { controller.community("c-running") }.memberCount)
    }
}
