/*
 * Compresses the bitmap at quality 100 into the file, as PNG when its name ends in .png and JPEG
 * otherwise, and toasts the outcome. setAs saves first, then hands a content URI from the app's
 * FileProvider to a chooser of ACTION_ATTACH_DATA apps, with read access granted.
 */
package me.galtevio.offlinewallpaper.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.widget.Toast

import androidx.core.content.FileProvider

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Writes a wallpaper to a file, and offers that file to other apps.
 */
class BitmapSaver(private val context: Context, private val bitmap: Bitmap, private val file: File) {
    fun save(): Boolean {
        return try {
            val format = if (file.name.endsWith(".png")) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
            FileOutputStream(file).use { bitmap.compress(format, 100, it) }
            Toast.makeText(context, "Saved to " + file.path, Toast.LENGTH_LONG).show()
            true
        } catch (e: IOException) {
            Toast.makeText(context, "Failed", Toast.LENGTH_LONG).show()
            false
        }
    }

    fun setAs() {
        // A failed write opens no chooser.
        if (!save()) return
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        val intent = Intent(Intent.ACTION_ATTACH_DATA)
                .setDataAndType(uri, "image/*")
                .putExtra("mimeType", "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, "Set as"))
    }
}
