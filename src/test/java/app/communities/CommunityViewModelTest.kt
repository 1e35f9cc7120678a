/*
 * Checks that the community lists Koin builds for each tab type show the seeded communities and
 * follow membership changes made through the controller. Each tab's LiveData gets an empty
 * forever-observer so its paged list loads without a lifecycle owner. The assertions poll with
 * waitUntil because the lists update after the controller's suspend calls have returned.
 */
package app.communities

import com.quaranix.messenger.android.StandInTest
import org.junit.Before
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import com.quaranix.messenger.android.feature.communities.CommunityController
import com.quaranix.messenger.android.io.persistence.data.Community
import com.quaranix.messenger.android.io.persistence.data.CommunityLocalType
import com.quaranix.messenger.android.io.persistence.data.MembershipStatus
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent.get

/** The communities' tabs as Koin builds their models, with joining and leaving on the stand-in (as Anna). */
class CommunityViewModelTest : StandInTest() {

    @Before
    fun signIn() = signInAsAnna()

    /**
     * A getter, so the controller is looked up through Koin on each access rather than stored.
     */
    private val controller get() = get<CommunityController>(CommunityController::class.java)

    /**
     * A null type asks for the list of all communities, as the third tab below shows; the type
     * reaches the view model through Koin's parametersOf.
     */
    private fun tab(type: CommunityLocalType?) =
        get<CommunityViewModel>(CommunityViewModel::class.java, null) { parametersOf(type) }.communities
            .also { it.observeForever(Observer {}) }

    private fun names(list: PagedList<Community>?) = list?.map { it.name }

    @Test
    fun tabsShowTheirCommunitiesAndFollowJoiningAndLeaving() {
        val mine = tab(CommunityLocalType.MY_COMMUNITIES)
        val invitations = tab(CommunityLocalType.INVITATIONS)
        val all = tab(null)
        assertEquals(listOf("Running club"), waitUntil { names(mine.value) })
        assertEquals(listOf("Works council"), waitUntil { names(invitations.value) })
        assertEquals(listOf("Running club", "Book circle", "Works council"), waitUntil { names(all.value) })

        val council = invitations.value!!.single()
        runBlocking { controller.join(council) }
        waitUntil { names(mine.value)?.takeIf { it == listOf("Running club", "Works council") } }
        waitUntil { invitations.value?.takeIf { it.isEmpty() } }

        val books = runBlocking { controller.community("c-books") }
        runBlocking { controller.join(books) }
        // Joining this community leaves it PENDING rather than joined, so it does not show in the
        // joined tab afterwards.
        assertEquals(MembershipStatus.PENDING, runBlocking { controller.community("c-books") }.membershipStatus)

        runBlocking { controller.leave(mine.value!!.first()) }
        waitUntil { names(mine.value)?.takeIf { it == listOf("Works council") } }
        assertEquals(1, runBlocking { controller.community("c-running") }.memberCount)
    }
}
