/*
 * Binds a media widget built from an album and its files. Files whose content type starts with
 * "image/" are treated as images; the rest become Attachment objects shown in a preview list,
 * while images flagged as previews feed the image group view. The album's title, location and
 * description fill the header views. Taps on the image group or the container open the album
 * through the navigator at a chosen position, and link clicks handled by this holder send their
 * URLs to urlNavigator.
 */
package app.profile.click

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.bindings.WidgetMediaItemBinding
import app.channeldetails.LinkMessageClickedHandler
import app.homepage.widget.WidgetViewHolder
import app.messaging.ui.setTextOrHide
import app.messaging.ui.setVisibleOrGone
import attachments.AttachmentTypeResolver
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.Navigator
import com.quaranix.messenger.android.feature.home.timeline.details.TimelineDetailsLinkAndAttachmentPreviewAdapter
import com.quaranix.messenger.android.io.model.receive.AttachmentStorage
import com.quaranix.messenger.android.io.model.receive.WidgetMediaFileResponse
import com.quaranix.messenger.android.io.persistence.data.Album
import com.quaranix.messenger.android.io.persistence.data.Attachment
import com.quaranix.messenger.android.io.persistence.data.WidgetSettings
import com.quaranix.messenger.android.ui.recyclerview.NonScrollingLinearLayoutManager
import image.ImageLoader
import io.noties.markwon.Markwon
import navigation.UrlNavigator
import widgets.HomepageWidget

class MediaWidgetViewHolder(
    val binding: WidgetMediaItemBinding,
    markwon: Markwon,
    private val urlNavigator: UrlNavigator,
    val imageLoader: ImageLoader,
    private val linkMessageClickedHandler: LinkMessageClickedHandler,
    private val spacingItemDecoration: RecyclerView.ItemDecoration,
    private val navigator: Navigator,
    private val translationsRepository: TranslationRepository
) : WidgetViewHolder(binding.root), LinkMessageClickedHandler {
    override fun bind(widget: HomepageWidget, position: Int) {
        val settings = widget.settings as WidgetSettings.MediaWidgetSettings

        // Kept in the files' order; this same list goes to the navigator, so a position is an
        // index into it.
        val images = settings.files.filter(::isImageFile)

        binding.apply {
            badgeView.text = settings.album.title
            subtitleView.text = settings.album.location
            titleView.text = settings.album.description

            badgeView.setTextOrHide(settings.album.title)
            subtitleView.setTextOrHide(settings.album.location)
            iconView.setTextOrHide(settings.album.location)
            titleView.setTextOrHide(settings.album.description)

        }
        // Layout manager and adapter are replaced on every bind, so the adapter from an earlier
        // bind is dropped.
        itemView.findViewById<RecyclerView>(R.id.mediaWidgetItemDocumentsAndLinkPreviews).apply {
            layoutManager =
                NonScrollingLinearLayoutManager(binding.root.context)

            // Removing before adding keeps a rebound holder from carrying the same decoration
            // twice, which would double its spacing.
            removeItemDecoration(spacingItemDecoration)
            addItemDecoration(spacingItemDecoration)

            adapter = TimelineDetailsLinkAndAttachmentPreviewAdapter(
                imageLoader,
                linkMessageClickedHandler
            )
        }

        val attachments = settings.files.filterNot(::isImageFile).map(::fileToAttachment)

        val imagePreviews = images
            .filter { image -> image.preview }
            .map(::fileToAttachment)

        if (imagePreviews.isNotEmpty()) {
            binding.imageGroupView.apply {
                // With 5 images of which 4 are previews, the count is 5 - 3 = 2; with 5 images and
                // 2 previews, it is 5 - 2 = 3.
                val count = if (imagePreviews.size > 2) {
                    images.size - 3
                } else {
                    images.size - imagePreviews.size
                }
                setAttachments(imagePreviews, imageLoader,count)
                visibility = View.VISIBLE
                setOnClickListener { binding.handleClick(settings.album, images, images.indexOfFirst { it.id == tapped?.id }.coerceAtLeast(0)) }
            }
        } else {
            binding.imageGroupView.visibility = View.GONE
        }
        binding.recyclerView.apply {
            if (attachments.isNotEmpty()) {
                visibility = View.VISIBLE
                // The cast assumes this list's adapter is a
                // TimelineDetailsLinkAndAttachmentPreviewAdapter and throws ClassCastException
                // otherwise.
                val adapter = adapter as TimelineDetailsLinkAndAttachmentPreviewAdapter
                adapter.setPreviews(attachments)
                adapter.notifyDataSetChanged()
            } else {
                visibility = View.GONE
            }
        }
        // The container shows only when images exist but none is flagged as a preview, so it and
        // the image group are never visible together.
        binding.containerLayout.setVisibleOrGone(images.isNotEmpty() && imagePreviews.isEmpty())

        // The title counts all images, whether or not they are previews.
        binding.setTitle(
            translationsRepository.getString(R.string.widget_media_view_items_title, images.size.toString()))
        binding.containerLayout.setOnClickListener { binding.handleClick(settings.album, images) }
    }

    /**
     * The album comes from the widget's settings, which both callers pass; position is the tapped image's.
     */
    private fun WidgetMediaItemBinding.handleClick(album: Album, images: List<WidgetMediaFileResponse>, position: Int = 0) {
        // The container click passes no position, so that tap opens the album at its first image.
        navigator.openMediaWidget(
            album = album,
            images = images,
            position = position

        )
    }

    fun isImageFile(attachment: WidgetMediaFileResponse): Boolean {
        return attachment.contentType.startsWith("image/")
    }

    override fun onLinkClicked(url: String) {
        urlNavigator.navigate(url)
    }

    /**
     * Non-image files and preview images both go through this mapping. Size, width and height are
     * left at zero, the type comes from the file name rather than its content type, and both id
     * and fileId take the file's id.
     */
    fun fileToAttachment(file: WidgetMediaFileResponse) = Attachment(
        id = file.id,
        fileId = file.id,
        senderId = file.senderId,
        name = file.name,
        contentType = file.contentType,
        type = AttachmentTypeResolver.resolve(file.name),
        size = 0L,
        width = 0L,
        height = 0L,
        url = "/web/senders/${file.senderId}/documents/${file.id}",
        previewImageUrl = null,
        file.id,
        storage = AttachmentStorage.LOCAL_FILE_LIBRARY
    )

}
