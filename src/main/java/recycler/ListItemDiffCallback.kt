package recycler

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

/** Rows are the same row when their hash codes agree (a row's hash stands for its identity) and unchanged when equal. */
abstract class ListItemDiffCallback<T : Any> : DiffUtil.ItemCallback<T>() {

    override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem.hashCode() == newItem.hashCode()

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
}
