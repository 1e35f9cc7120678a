/*
 * Checks under Robolectric that two generated data-binding classes show their bound values and
 * update when the LiveData behind them changes. Each binding is inflated through DataBindingUtil
 * with a themed context and given a lifecycle owner held at RESUMED, since a binding observes
 * LiveData only while its owner is at least started. Values reach the views only after
 * executePendingBindings, which the test calls once after setting the variables and again after
 * changing the data.
 */
package app.bindings

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import files.FileViewModel
import org.robolectric.RuntimeEnvironment
import com.quaranix.blockhouse.engage.android.BR
import com.quaranix.blockhouse.engage.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BindingsTest {

    /**
     * The app theme is applied so that layouts referring to theme attributes can inflate.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    private val owner = object : LifecycleOwner {
        // RESUMED from the start, so LiveData bound to this owner delivers its values at once.
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override fun getLifecycle(): Lifecycle = registry
    }

    /** Inflates the layout through DataBindingUtil, which asks the app's mapper for its binding. */
    private inline fun <reified T : ViewDataBinding> inflate(layout: Int): T =
        (DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context), layout, null, false) as T)
            .also { it.lifecycleOwner = owner }

    private fun TextView.shown() = text.toString()

    @Test
    fun variablesShowTheirValuesAndFollowTheirLiveData() {
        val title = MutableLiveData("Polls")
        val media = inflate<MediaPostItemBindingImpl>(R.layout.adapter_item_widget_media)
        // setVariable returns true only when the layout declares that variable, so this also
        // checks the variable's name in the layout.
        assertTrue(media.setVariable(BR.title, title))
        val fileModel = FileViewModel().apply { nameData.value = "plan.pdf"; sizeData.value = "2 MB" }
        val file = inflate<FileListBindingImpl>(R.layout.fragment_documents_app)
        assertTrue(file.setVariable(BR.viewModel, fileModel))
        listOf(media, file).forEach { it.executePendingBindings() }

        assertEquals("Polls", media.counterView.shown())
        assertEquals("plan.pdf", file.mboundView1.shown())
        assertEquals("2 MB", file.mboundView2.shown())

        title.value = "Votes"
        fileModel.sizeData.value = "3 MB"
        listOf(media, file).forEach { it.executePendingBindings() }
        assertEquals("Votes", media.counterView.shown())
        assertEquals("3 MB", file.mboundView2.shown())
    }
}
