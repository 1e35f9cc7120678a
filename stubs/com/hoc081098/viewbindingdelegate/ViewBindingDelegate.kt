// Stand-in for com.hoc081098:viewbindingdelegate, which no registry serves: `viewBinding(bind)`
// for a Fragment (bound to its view, dropped when the view is destroyed) and for an Activity
// (bound to the content view that the activity has set).
package com.hoc081098.viewbindingdelegate

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun <T : ViewBinding> Fragment.viewBinding(bind: (View) -> T): ReadOnlyProperty<Fragment, T> =
    FragmentViewBindingDelegate(bind)

fun <T : ViewBinding> Activity.viewBinding(bind: (View) -> T): Lazy<T> =
    lazy(LazyThreadSafetyMode.NONE) { bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0)) }

private class FragmentViewBindingDelegate<T : ViewBinding>(private val bind: (View) -> T) :
    ReadOnlyProperty<Fragment, T> {

    private var binding: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T = binding ?: run {
        val viewLifecycle = thisRef.viewLifecycleOwner.lifecycle
        bind(thisRef.requireView()).also {
            binding = it
            viewLifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) binding = null
            })
        }
    }
}
