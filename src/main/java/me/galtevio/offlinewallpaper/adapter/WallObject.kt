package me.galtevio.offlinewallpaper.adapter

/**
 * One wallpaper: its full image, its grid thumbnail and its slot in SnjaApp.listwallpaper.
 */
class WallObject(val image: String, val thumb: String) {
    var index: Int = 0
}
