/*
 * Wraps a RecyclerView item view and caches child lookups by id in a SparseArray, so repeated
 * findView calls skip findViewById. setText returns the holder so calls can be chained. The
 * companion builds holders from an inflated layout or from an existing view.
 */
package app.recycler

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

class ViewHolder(val convertView: View) : RecyclerView.ViewHolder(convertView) {
    private val views: SparseArray<View> = SparseArray()

    // Looks the view up once and caches it by id
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findView(@IdRes id: Int): T {
        var v = views[id]
        if (v == null) {
            v = convertView.findViewById<View>(id)
            views.put(id, v)
        }
        // The cast is unchecked, so a wrong T only fails where the caller uses the result.
        return v as T
    }

    fun setText(@IdRes id: Int, text: CharSequence): ViewHolder {
        val tv = findView<TextView>(id)
        tv.text = text
        return this
    }

    companion object {
        fun create(context: Context, parent: ViewGroup, @LayoutRes layoutId: Int): ViewHolder {
            // attachToRoot is false so that the RecyclerView, not the inflater, adds the view,
            // while parent still supplies its layout params.
            return ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false))
        }

        fun fromView(itemView: View): ViewHolder {
            return ViewHolder(itemView)
        }
    }
}
