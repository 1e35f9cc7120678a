package recycler

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/** A thin line between the homepage's widgets. */
class DividerDecoration(context: Context) : DividerItemDecoration(context, VERTICAL)
