/*
 * Stand-in for AndroidX recyclerview-selection, which is not served here: a long press on a list
 * item selects it, then taps add or remove items; observers hear of each change and the adapter
 * redraws the changed rows. Only the members the app calls.
 */
package androidx.recyclerview.selection

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/** Gives the key of the item at a position of the list, and the position of a key. */
abstract class ItemKeyProvider<K> {
    abstract fun getKey(position: Int): K?
    abstract fun getPosition(key: K): Int
}

/** Finds the item under a touch. */
abstract class ItemDetailsLookup<K> {
    abstract fun getItemDetails(e: MotionEvent): ItemDetails<K>?

    abstract class ItemDetails<K> {
        abstract fun getPosition(): Int
        abstract fun getSelectionKey(): K?
    }
}

/** How the selection's keys would be kept across a restart: here only their type. */
class StorageStrategy<K> private constructor() {
    companion object {
        @JvmStatic
        fun createStringStorage() = StorageStrategy<String>()
    }
}

/** The selected keys, in the order they were selected: a view of the tracker's keys. */
class Selection<K> internal constructor(private val keys: Set<K>) : Iterable<K> {
    fun size() = keys.size
    fun contains(key: K?) = key in keys
    override fun iterator() = keys.iterator()
}

class SelectionTracker<K> private constructor(
    private val recyclerView: RecyclerView,
    private val keyProvider: ItemKeyProvider<K>,
    private val detailsLookup: ItemDetailsLookup<K>
) {
    private val keys = LinkedHashSet<K>()
    private val observers = ArrayList<SelectionObserver<K>>()

    /** The selection as it is now and later. */
    val selection = Selection(keys)

    fun addObserver(observer: SelectionObserver<K>) {
        observers += observer
    }

    fun isSelected(key: K?) = key in keys

    fun clearSelection(): Boolean {
        if (keys.isEmpty()) return false
        val cleared = keys.toList()
        keys.clear()
        changed(cleared)
        return true
    }

    private fun toggle(e: MotionEvent) {
        val key = detailsLookup.getItemDetails(e)?.getSelectionKey() ?: return
        if (!keys.remove(key)) keys += key
        changed(listOf(key))
    }

    private fun changed(changedKeys: List<K>) {
        changedKeys.map(keyProvider::getPosition).filter { it >= 0 }.forEach { recyclerView.adapter?.notifyItemChanged(it) }
        observers.forEach { it.onSelectionChanged() }
    }

    abstract class SelectionObserver<K> {
        open fun onSelectionChanged() {}
    }

    class Builder<K>(
        @Suppress("UNUSED_PARAMETER") selectionId: String,
        private val recyclerView: RecyclerView,
        private val keyProvider: ItemKeyProvider<K>,
        private val detailsLookup: ItemDetailsLookup<K>,
        @Suppress("UNUSED_PARAMETER") storage: StorageStrategy<K>
    ) {
        /** The tracker, listening to the list's touches: a long press starts a selection, taps then change it. */
        fun build(): SelectionTracker<K> {
            val tracker = SelectionTracker(recyclerView, keyProvider, detailsLookup)
            val gestures = GestureDetector(recyclerView.context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onLongPress(e: MotionEvent) {
                    if (tracker.keys.isEmpty()) tracker.toggle(e)
                }

                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    if (tracker.keys.isNotEmpty()) tracker.toggle(e)
                    return true
                }
            })
            recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    gestures.onTouchEvent(e)
                    return false
                }
            })
            return tracker
        }
    }
}
