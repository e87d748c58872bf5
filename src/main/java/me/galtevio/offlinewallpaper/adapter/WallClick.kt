/*
 * Receives the tapped wallpaper's slot in SnjaApp.listwallpaper from WallAdapter.
 */
package me.galtevio.offlinewallpaper.adapter

interface WallClick {
    fun onWallClicked(pos: Int)
}
