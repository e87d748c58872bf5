package me.galtevio.offlinewallpaper

import android.app.Application

import me.galtevio.offlinewallpaper.adapter.WallObject
import me.galtevio.offlinewallpaper.server.SnjaAds

/**
 * Holds what the screens share: the ads, the wallpapers of the grid and the one opened in the pager.
 */
class SnjaApp : Application() {
    lateinit var ads: SnjaAds
    var listwallpaper: ArrayList<WallObject> = ArrayList()
    var indexwallpaper: Int = 0

    override fun onCreate() {
        super.onCreate()
        // Made at start, so a screen that Android brings back after killing the process has one.
        ads = SnjaAds(this)
    }
}
