/*
 * Each page is a new center-cropped ImageView that Picasso fills from the wallpaper's full image
 * URL; that view is the page's key, matched by identity in isViewFromObject and removed in
 * destroyItem.
 */
package me.galtevio.offlinewallpaper.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.squareup.picasso.Picasso

/**
 * One page a wallpaper, showing its full image.
 */
class VPagerAdapter(private val list: ArrayList<WallObject>) : PagerAdapter() {
    override fun getCount(): Int = list.size

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = ImageView(container.context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        // Loading is asynchronous, so a page shows blank until the image arrives.
        Picasso.get().load(list[position].image).into(image)
        container.addView(image)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
