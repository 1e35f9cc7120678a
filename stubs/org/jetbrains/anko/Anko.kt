// Stand-in for Anko (org.jetbrains.anko), which no registry serves: only the members this app
// calls. Each builder creates the real Android view, runs its block, then adds it to the parent.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import org.jetbrains.anko.custom.ankoView

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

/** The parent that builders add views to, and the object they build for. */
interface AnkoContext<out T> : ViewManager {
    val ctx: Context
    val owner: T

    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) =
        throw UnsupportedOperationException()

    override fun removeView(view: View) = throw UnsupportedOperationException()

    companion object {
        /** A context that adds the built views straight to [owner]. */
        fun <T : ViewGroup> createDelegate(owner: T): AnkoContext<T> = DelegatingAnkoContext(owner)
    }
}

private class DelegatingAnkoContext<T : ViewGroup>(override val owner: T) : AnkoContext<T> {
    override val ctx: Context = owner.context

    override fun addView(view: View, params: ViewGroup.LayoutParams?) {
        if (params == null) owner.addView(view) else owner.addView(view, params)
    }
}

/** Builds a view tree for an owner of type T. */
interface AnkoComponent<in T> {
    fun createView(ui: AnkoContext<T>): View
}

/** Builds the component's views as the activity's content. */
fun <T : Activity> AnkoComponent<T>.setContentView(activity: T): View = createView(ActivityAnkoContext(activity))

/**
 * Each view added here replaces the activity's content. Anko's own context for setContentView
 * instead throws IllegalStateException when a second view is added.
 */
private class ActivityAnkoContext<T : Activity>(override val owner: T) : AnkoContext<T> {
    override val ctx: Context = owner

    override fun addView(view: View, params: ViewGroup.LayoutParams?) =
        if (params == null) owner.setContentView(view) else owner.setContentView(view, params)
}

/** A LinearLayout whose children take LinearLayout.LayoutParams through [lparams]. */
open class _LinearLayout(ctx: Context) : LinearLayout(ctx) {
    fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: LinearLayout.LayoutParams.() -> Unit = {}
    ): T = apply { layoutParams = LinearLayout.LayoutParams(width, height).apply(init) }
}

/** A RelativeLayout whose children take RelativeLayout.LayoutParams through [lparams]. */
open class _RelativeLayout(ctx: Context) : RelativeLayout(ctx) {
    fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: RelativeLayout.LayoutParams.() -> Unit = {}
    ): T = apply { layoutParams = RelativeLayout.LayoutParams(width, height).apply(init) }
}

fun ViewManager.linearLayout(init: _LinearLayout.() -> Unit): LinearLayout =
    ankoView({ _LinearLayout(it) }, 0, init)

fun ViewManager.verticalLayout(init: _LinearLayout.() -> Unit): LinearLayout =
    ankoView({ _LinearLayout(it).apply { orientation = LinearLayout.VERTICAL } }, 0, init)

fun ViewManager.relativeLayout(init: _RelativeLayout.() -> Unit): RelativeLayout =
    ankoView({ _RelativeLayout(it) }, 0, init)

fun ViewManager.textView(init: TextView.() -> Unit): TextView = ankoView({ TextView(it) }, 0, init)

fun ViewManager.view(init: View.() -> Unit): View = ankoView({ View(it) }, 0, init)

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
fun View.dip(value: Int): Int = context.dip(value)

fun Context.dimen(resource: Int): Int = resources.getDimensionPixelSize(resource)
fun View.dimen(resource: Int): Int = context.dimen(resource)
fun AnkoContext<*>.dimen(resource: Int): Int = ctx.dimen(resource)

/**
 * These setter-only properties throw UnsupportedOperationException from their getters, whereas
 * Anko's throw its own AnkoException.
 */
var ViewGroup.MarginLayoutParams.margin: Int
    get() = throw UnsupportedOperationException("margin has no getter")
    set(value) = setMargins(value, value, value, value)

var TextView.textAppearance: Int
    get() = throw UnsupportedOperationException("textAppearance has no getter")
    set(value) = TextViewCompat.setTextAppearance(this, value)

var TextView.singleLine: Boolean
    get() = throw UnsupportedOperationException("singleLine has no getter")
    set(value) = setSingleLine(value)

var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("backgroundResource has no getter")
    set(value) = setBackgroundResource(value)

var View.backgroundColorResource: Int
    get() = throw UnsupportedOperationException("backgroundColorResource has no getter")
    set(value) = setBackgroundColor(ContextCompat.getColor(context, value))

var TextView.textColorResource: Int
    get() = throw UnsupportedOperationException("textColorResource has no getter")
    set(value) = setTextColor(ContextCompat.getColor(context, value))
