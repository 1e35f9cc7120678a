/*
 * Fills one news list row from a NewsItem: sender name, an optional published-by line, teaser,
 * title, short date, cover image and sender avatar. bind stores the item in the item field and
 * falls back to News.empty() when the item or its news is missing. The published-by name is
 * colored through AuthorSpanStyler, which resolves its color from this holder's view context.
 */
package app.home.feeds

import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.dates.formatShort
import app.dimens.dp
import image.ImageLoader
import news.NewsItem
import adapter.BaseViewHolder
import adapter.ListItem
import app.messaging.ui.setSpan
import app.model.News
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.quaranix.blockhouse.engage.android.R

class NewsViewHolder(view: View, private val imageLoader: ImageLoader, userId: String) : BaseViewHolder(view)
{

    override fun bind(listItem: ListItem?)
    {
        // A ListItem that is not a NewsItem throws here; null is kept as null.
        item = listItem as NewsItem?
        val n = item?.news ?: News.empty()
        view.findViewById<TextView>(R.id.newsItemSenderName).text = n.senderName
        val originalAuthor = n.originalAuthor
        if (originalAuthor != null)
        {
            // The name in the format is the original author's unless the item has news with
            // showOriginalAuthor false; for example, a shared article with showOriginalAuthor
            // false shows the sharing sender's name instead.
            val text = SpannableString(view.context.getString(R.string.shared_published_by_format, if (item?.news == null || item!!.news.showOriginalAuthor) originalAuthor.displayName else item!!.news.senderName))
            // setSpan gets the same name that was put into the format, together with
            // AuthorSpanStyler for its color and flags.
            setSpan(
                text,
                (if (item?.news == null || item!!.news.showOriginalAuthor) originalAuthor.displayName else item!!.news.senderName).toString(),
                AuthorSpanStyler(this)
            )
            view.findViewById<TextView>(R.id.newsItemPublishedBy).text = text
        }
        // Visibility is set separately from the text, so a row bound again without an original
        // author hides the line even though its old text remains.
        view.findViewById<TextView>(R.id.newsItemPublishedBy).visibility = if (originalAuthor != null) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.newsItemTeaser).text = n.teaser
        view.findViewById<TextView>(R.id.newsItemTitle).text = n.title
        view.findViewById<TextView>(R.id.newsItemTime).text = n.publishedAt?.let { formatShort(it) } ?: ""
        val imageUrl = n.imageUrl
        // Only null hides the image; an empty URL is still passed to the loader.
        if (imageUrl != null)
        {
            imageLoader.load(imageUrl).into(view.findViewById<ImageView>(R.id.newsItemImage))
            view.findViewById<ImageView>(R.id.newsItemImage).visibility = View.VISIBLE
        }
        else
        {
            view.findViewById<ImageView>(R.id.newsItemImage).visibility = View.GONE
        }
        val avatarPath = n.senderAvatarUrl
        // The initial is the first character of senderName, e.g. Weekly gives W; a null senderName
        // gives null.
        val avatarInitial = n.senderName?.take(1)
        val avatar = view.findViewById<ImageView>(R.id.pageAvatarImage)
        val initial = view.findViewById<TextView>(R.id.pageAvatarReplacementInitial)
        // A blank path counts as missing, unlike imageUrl above.
        if (avatarPath != null && !avatarPath.isBlank())
        {
            // INVISIBLE rather than GONE keeps the hidden view's layout space.
            initial.visibility = View.INVISIBLE
            avatar.visibility = View.VISIBLE
            // Crops to fill, rounds the corners by 5 dp converted for this context, and shows the
            // placeholder while loading and the error drawable if the load fails.
            imageLoader.load(avatarPath)
                .transforms(CenterCrop(), RoundedCorners(dp(view.context, 5)))
                .placeholder(R.drawable.ic_image_place_holder)
                .error(R.drawable.ic_error_outline)
                .into(avatar)
        }
        else
        {
            avatar.visibility = View.INVISIBLE
            initial.visibility = View.VISIBLE
            initial.text = avatarInitial
        }
    }

    /**
     * Set on each bind and read back by bind for showOriginalAuthor; null until the first bind.
     */
    var item: NewsItem? = null
}
