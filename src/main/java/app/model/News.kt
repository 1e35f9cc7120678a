package app.model

import timeline.Sender

/**
 * A news (blog) article as the server sends it. The sender is the page or user that published it;
 * the original author, when the article was written by someone else, is named as its publisher
 * when showOriginalAuthor is set. publishedAt is epoch millis.
 */
data class News(
    val id: String = "",
    val slug: String? = null,
    val title: String? = null,
    val teaser: String? = null,
    val showTeaser: Boolean? = null,
    val text: String? = null,
    val imageUrl: String? = null,
    val publishedAt: Long? = null,
    val senderId: String? = null,
    val senderName: String? = null,
    val senderAvatarUrl: String? = null,
    val originalId: String? = null,
    val originalAuthor: Author? = null,
    val showOriginalAuthor: Boolean = false,
    val author: Author? = null,
    val commentsEnabled: Boolean = false,
    val public: Boolean? = null
) {
    data class Author(val id: String?, val displayName: String?, val firstName: String?, val lastName: String?, val avatar: String?) {
        fun toSender(): Sender? =
            id?.let { Sender(it, displayName = displayName, typeName = "user", firstName = firstName, lastName = lastName, avatarUrl = avatar) }
    }

    companion object {
        fun empty() = News()
    }
}
