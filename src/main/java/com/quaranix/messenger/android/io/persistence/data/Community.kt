package com.quaranix.messenger.android.io.persistence.data

import androidx.annotation.StringRes
import com.quaranix.blockhouse.engage.android.R

/** A community of the workspace and the signed-in user's membership in it. */
data class Community(
    val id: String,
    val name: String?,
    val description: String?,
    /** PUBLIC (anyone joins), PROTECTED (joining takes a request) or PRIVATE (by invitation). */
    val visibility: String?,
    val memberCount: Int,
    val categories: List<Category>?,
    val membershipStatus: MembershipStatus?
) {
    val isPublic: Boolean get() = visibility == "PUBLIC"

    /** Joining needs no one's approval. */
    val isOpen: Boolean get() = isPublic

    val isMember: Boolean get() = membershipStatus == MembershipStatus.APPROVED || membershipStatus == MembershipStatus.ADMIN
}

data class Category(val name: String?)

enum class MembershipStatus { APPROVED, ADMIN, PENDING, INVITED }

/** The tabs of the communities list, in their order. */
enum class CommunityLocalType(@StringRes private val titleRes: Int) {
    MY_COMMUNITIES(R.string.communities_tab_mine),
    ALL(R.string.communities_tab_all),
    INVITATIONS(R.string.communities_tab_invitations);

    @StringRes
    fun getTitleRes(): Int = titleRes

    fun contains(community: Community) = when (this) {
        MY_COMMUNITIES -> community.isMember
        ALL -> true
        INVITATIONS -> community.membershipStatus == MembershipStatus.INVITED
    }
}
