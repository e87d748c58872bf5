package me.galtevio.offlinewallpaper.adapter

import android.content.Context
import android.os.AsyncTask

/**
 * Lists the wallpapers bundled in the assets folder off the main thread, then answers on it.
 */
class AssetAsync(context: Context) : AsyncTask<Void, Void, ArrayList<WallObject>>() {
    private val assets = context.assets
    private lateinit var listener: AssetAsyncListener

    fun listener(l: AssetAsyncListener) {
        // Set before execute so onPostExecute finds it; an AsyncTask runs once, so a second call
        // throws.
        listener = l
        execute()
    }

    override fun doInBackground(vararg params: Void?): ArrayList<WallObject> =
            assets.list(FOLDER)!!.mapTo(ArrayList()) {
                val path = "file:///android_asset/$FOLDER/$it"
                WallObject(path, path)
            }

    override fun onPostExecute(result: ArrayList<WallObject>) {
        listener.onAssetAsyncResult(result)
    }

    interface AssetAsyncListener {
        fun onAssetAsyncResult(list: ArrayList<WallObject>)
    }

    companion object {
        const val FOLDER = "wallpaper"
    }
}
