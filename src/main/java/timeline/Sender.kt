/*
 * Describes a content publisher; every field but id has a default, so callers may pass only the
 * id.
 */
package timeline

/** Who publishes content: a user, page, community or workspace. */
data class Sender(
    val id: String,
    val slug: String? = null,
    val displayName: String? = null,
    val typeName: String? = null,
    val avatarUrl: String? = null,
    val coverUrl: String? = null,
    val color: String? = null,
    val active: Boolean = true,
    val external: Boolean = false,
    val target: String? = null,
    val subscribable: Boolean = false,
    val firstName: String? = null,
    val lastName: String? = null,
    val profile: Profile = Profile(avatarUrl)
) {
    /**
     * Built from avatarUrl by default, so profile.avatar equals avatarUrl unless a Profile is
     * passed.
     */
    data class Profile(val avatar: String? = null)
}
