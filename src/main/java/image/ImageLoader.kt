/*
 * Wraps Glide to load images and fill avatar views. Every avatar path ends in showAvatar, which
 * either loads a circle-cropped image and hides the fallback view, or clears the image and shows
 * the fallback (initials text or a placeholder). The initials are set first, so they are ready
 * when no URL is given.
 */
package image

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.quaranix.messenger.android.di.serverUrl
import storage.SharedPrefsStorage
import model.MessageAuthor

/**
 * Loads images with Glide. A path without a scheme is a file on the company's server. An
 * avatar is drawn round; without one, the person's initials or a placeholder take its place.
 */
class ImageLoader(context: Context, private val storage: SharedPrefsStorage) {

    val glide: RequestManager = Glide.with(context)

    fun load(url: String): RequestBuilder<Drawable> =
        glide.load(if (Uri.parse(url).scheme != null) url else serverUrl(storage).resolve(url)?.toString() ?: url)

    fun load(author: MessageAuthor, image: ImageView, initials: TextView) {
        initials.text = initialsOf(author.displayName ?: author.name)
        showAvatar(author.avatar, image, initials)
    }

    fun loadUserAvatar(author: MessageAuthor, image: ImageView, initials: TextView) = load(author, image, initials)

    fun loadAvatar(author: MessageAuthor, image: ImageView, placeholder: View) = showAvatar(author.avatar, image, placeholder)

    fun loadAvatar(avatarUrl: String?, firstName: String?, lastName: String?, image: ImageView, initials: TextView) {
        initials.text = initialsOf(listOfNotNull(firstName, lastName).joinToString(" "))
        showAvatar(avatarUrl, image, initials)
    }

    fun avatar(avatarUrl: String?, firstName: String?, lastName: String?, image: ImageView, initials: TextView) =
        loadAvatar(avatarUrl, firstName, lastName, image, initials)

    /** A profile's avatar given in several sizes: the medium one, else the large one, else the original. */
    fun loadProfileAvatar(url: String?, medium: String?, large: String?, image: ImageView, initials: TextView) {
        initials.text = ""
        // For example, a blank medium and a set large picks large; if all three are blank, the
        // emptied initials view is shown.
        showAvatar(listOf(medium, large, url).firstOrNull { !it.isNullOrBlank() }, image, initials)
    }

    private fun showAvatar(url: String?, image: ImageView, fallback: View) {
        if (url.isNullOrBlank()) {
            // Clearing cancels a pending load and drops the earlier image, so a reused view stops
            // showing the previous avatar.
            glide.clear(image)
            image.visibility = View.INVISIBLE
            fallback.visibility = View.VISIBLE
        } else {
            image.visibility = View.VISIBLE
            fallback.visibility = View.GONE
            load(url).circleCrop().into(image)
        }
    }

    /**
     * Takes up to two initials from space-separated words: "jane doe smith" gives "JD", and null
     * or blank gives empty text.
     */
    private fun initialsOf(name: String?) =
        name.orEmpty().split(' ').filter { it.isNotBlank() }.take(2).joinToString("") { it.take(1).uppercase() }
}
