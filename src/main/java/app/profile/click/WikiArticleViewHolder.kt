/*
 * Binds a homepage widget showing one wiki article. When the widget's state is a WikiArticleState,
 * it switches between the article content and an empty view. It fills the title, date, image,
 * channel name, excerpt, a coloured read-more label and the path. It also attaches
 * WikiArticleClickListener instances built with the numbers 0 to 3.
 */
package app.profile.click

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import app.bindings.WikiWidgetBinding
import app.homepage.widget.WidgetViewHolder
import app.messaging.ui.spanWith
import com.quaranix.blockhouse.engage.android.R
import com.quaranix.messenger.android.feature.Navigator
import util.DateFormatUtils
import image.ImageLoader
import widgets.HomepageWidget
import widgets.WidgetState

class WikiArticleViewHolder(private val binding: WikiWidgetBinding,
                            val navigator: Navigator,
                            private val translationRepository: TranslationRepository,
                            private val imageLoader: ImageLoader) : WidgetViewHolder(binding.root) {

    override fun bind(widget: HomepageWidget, position: Int) {
        val state = widget.state
        // Any other state leaves every view as it was.
        if (state is WidgetState.WikiArticleState) {
            val article = state.article

            binding.content.visibility = if (article == null) View.GONE else View.VISIBLE
            binding.emptyView.visibility = if (article == null) View.VISIBLE else View.GONE
            // The empty text is set whether or not the article exists; only the visibility above
            // decides whether it shows.
            binding.emptyText = translationRepository.translate(R.string.widget_wiki_article_not_found)

            if (article != null) {
                binding.title.apply {
                    text = article.title
                    setOnClickListener(WikiArticleClickListener(article, this@WikiArticleViewHolder, 0))
                }

                // A null date shows as empty text instead of leaving an older value.
                binding.date.text = article.date?.let { DateFormatUtils.formatDate(it) } ?: ""

                binding.image.apply {
                    // The image loads only when both file id and file name are present; otherwise
                    // the view is hidden, so a recycled image does not stay on screen.
                    if (article.imageFileId != null && article.imageFileName != null) {
                        visibility = View.VISIBLE
                        imageLoader.load(article.imageUrl()).into(this)
                    } else {
                        visibility = View.GONE
                    }
                }

                binding.channelName.text = article.channelName

                binding.excerpt.text = article.excerpt ?: ""

                // The format string is filled with the read-more label and an empty second
                // argument. spanWith is then given that label and a ForegroundColorSpan in the
                // action colour, exclusive at both ends.
                val readMoreFormat = binding.root.resources.getString(R.string.widget_latest_wiki_articles_date_target_format,
                        binding.root.resources.getString(R.string.timeline_read_more),
                        "")

                val spannable = SpannableString(readMoreFormat).also {
                    spanWith(it, binding.root.resources.getString(R.string.timeline_read_more), {
                        val action = ContextCompat.getColor(binding.root.context,
                                R.color.action_color)
                        span = ForegroundColorSpan(action)
                        flags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    })
                }

                binding.readMore.apply {
                    text = spannable
                    setOnClickListener(WikiArticleClickListener(this@WikiArticleViewHolder, article, 1))
                }

                binding.moreButton.setOnClickListener(WikiArticleClickListener(this, article, 2))

                binding.path.apply {
                    text = article.path
                    setOnClickListener(WikiArticleClickListener(article, this@WikiArticleViewHolder, 3))
                }
            }
        }
    }
}
