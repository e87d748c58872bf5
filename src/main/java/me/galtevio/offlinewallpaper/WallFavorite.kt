/*
 * Keeps favorite keys as newline-terminated lines of one preference string; add appends a key only
 * when no line equals it, and remove rewrites the string without it.
 */
package me.galtevio.offlinewallpaper

import android.content.Context

/**
 * The favorite wallpapers, kept in SharedPreferences as one "thumb|image" entry per line.
 */
class WallFavorite(context: Context) {
    private val sp = context.getSharedPreferences("favorite", Context.MODE_PRIVATE)

    fun list(): String = sp.getString("list", "")!!

    fun isFavorite(data: String): Boolean = list().lines().contains(data)

    fun add(data: String) {
        if (!isFavorite(data)) sp.edit().putString("list", list() + data + "\n").apply()
    }

    fun remove(data: String) {
        val rest = list().lines().filter { it.isNotEmpty() && it != data }
        // Every kept line ends in a newline, as add expects.
        sp.edit().putString("list", rest.joinToString("") { it + "\n" }).apply()
    }
}
