/* Stand-in for androidx.recyclerview.widget: hands on to the support library's recyclerview-v7. */
package androidx.recyclerview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

typealias GridLayoutManager = android.support.v7.widget.GridLayoutManager

/**
 * Unlike androidx, only the inflation constructor; no RecyclerView(context).
 */
open class RecyclerView(context: Context, attrs: AttributeSet?) : android.support.v7.widget.RecyclerView(context, attrs) {
    abstract class Adapter<VH : ViewHolder> : android.support.v7.widget.RecyclerView.Adapter<VH>()
    abstract class ViewHolder(itemView: View) : android.support.v7.widget.RecyclerView.ViewHolder(itemView)
}
