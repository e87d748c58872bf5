/*
 * Shows a mixed list: each WallObject gets a center-cropped ImageView 200 dp high, and any other
 * item is cast to UnifiedNativeAd and filled into an empty FrameLayout by setNativeView. The two
 * view types keep holders apart, so a holder is only bound to items of its own kind. A tap reports
 * the wallpaper's index, not its adapter position, to the listener set through onCLick.
 */
package me.galtevio.offlinewallpaper.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.squareup.picasso.Picasso

import me.galtevio.offlinewallpaper.server.setNativeView

/**
 * The grid: a thumbnail for each WallObject, a native ad for each UnifiedNativeAd.
 */
class WallAdapter(private val list: ArrayList<Any>) : RecyclerView.Adapter<WallAdapter.Holder>() {
    private var click: WallClick? = null

    /**
     * Until this is called, taps do nothing.
     */
    fun onCLick(click: WallClick) {
        this.click = click
    }

    override fun getItemCount(): Int = list.size

    override fun getItemViewType(position: Int): Int = if (list[position] is WallObject) WALL else AD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val context = parent.context
        if (viewType == AD) return Holder(FrameLayout(context))
        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (200 * context.resources.displayMetrics.density).toInt())
        return Holder(image)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        if (item is WallObject) {
            Picasso.get().load(item.thumb).fit().centerCrop().into(holder.itemView as ImageView)
            // The slot in app.listwallpaper: ads before this cell shift its adapter position.
            holder.itemView.setOnClickListener { click?.onWallClicked(item.index) }
        } else {
            (holder.itemView as ViewGroup).setNativeView(item as UnifiedNativeAd)
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        const val WALL = 0
        const val AD = 1
    }
}
