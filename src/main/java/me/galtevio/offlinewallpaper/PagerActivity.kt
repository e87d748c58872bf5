/*
 * Shows the application's wallpaper list in a swipeable pager, opened at the index stored on the
 * application, and lets the user favorite, set, save or "set as" the picture on screen. The like
 * box is read from WallFavorite when the pager comes to rest, and it changes the stored favorites
 * only on a tap. Each action button loads the current image through Picasso into a held target,
 * and the loaded bitmap goes to action, which picks the task by the id of the clicked button.
 * Setting the wallpaper runs on a background task behind a dialog, while saving and "set as" write
 * into a folder under DCIM named after the app.
 */
package me.galtevio.offlinewallpaper

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.app.WallpaperManager
import android.util.Log
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.Elephantwallpaper.yelowcreative.R
import com.huanhailiuxin.coolviewpager.CoolViewPager
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import java.io.File

import kotlinx.android.synthetic.main.activity_pager.*

import me.galtevio.offlinewallpaper.adapter.BitmapSaver
import me.galtevio.offlinewallpaper.adapter.VPagerAdapter

class PagerActivity : AppCompatActivity(), View.OnClickListener {
    lateinit var app :SnjaApp
    lateinit var wallFavorite : WallFavorite
    // Picasso holds its Target weakly: kept here until the bitmap arrives.
    private var target: Target? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        app = application as SnjaApp
        wallFavorite = WallFavorite(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pager)
        // Both the list and the start index come from the application, so indexwallpaper must lie
        // within listwallpaper.
        vp.adapter = VPagerAdapter(app.listwallpaper)
        vp.setCurrentItem(app.indexwallpaper,false)
        vp.addOnPageChangeListener(object :CoolViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
                when(state){
                    // 0 = idle: refresh the like box once the pager has settled
                    0->{
                        likeSet()
                    }
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {

            }

        })
        button2.setOnClickListener(this)
        button3.setOnClickListener(this)
        button4.setOnClickListener(this)
        button_like.setOnCheckedChangeListener(object :CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(button: CompoundButton?, checked: Boolean) {
                // Setting isChecked from likeSet also triggers this listener; the box then already
                // matches the stored state, and only a tap goes on.
                val data = getData()
                if (checked == wallFavorite.isFavorite(data)) return
                if (checked) {
                    wallFavorite.add(data)
                } else {
                    wallFavorite.remove(data)
                }
                // An ad is shown after each real change to favorites.
                app.ads.show()
            }
        })
        // No scroll-state event fires for the first page, so the box is synced once here.
        likeSet()
        app.ads.banner(banner)
    }
    fun likeSet(){
        val data = getData()
        button_like.isChecked = wallFavorite.isFavorite(data)
    }
    // Favorites are keyed by "thumb|image" of the current wallpaper
    fun getData():String{
        app.apply {
            // getData and getUrl read the item at the pager's position at the time they are
            // called.
            val offlineWallObject = listwallpaper[vp.currentItem]
            // For example, thumb "a.jpg" and image "b.jpg" give the key "a.jpg|b.jpg".
            return offlineWallObject.thumb+"|"+offlineWallObject.image
        }
    }
    fun getUrl():String{
        app.apply {
            val offlineWallObject = listwallpaper[vp.currentItem]
            return offlineWallObject.image
        }
    }

    override fun onClick(v: View) {
        app.apply {
            val offlineWallObject = listwallpaper[vp.currentItem]
            // Each click replaces the held target, so only the latest load keeps a strong
            // reference.
            target = object :Target{
                override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
                    Log.e("BITMAPSAVE","failed save")
                    Toast.makeText(this@PagerActivity, "Failed", Toast.LENGTH_SHORT).show()
                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {

                }

                override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom?) {
                    // The clicked view's id tells action which task to run on the bitmap.
                    action(bitmap,v.id)
                }

            }
            Picasso.get().load(offlineWallObject.image).into(target!!)
            // The ad is shown as soon as the load starts, before its result is known.
            app.ads.show()
        }
    }
    fun action(b:Bitmap,i:Int){
        // button2 sets the wallpaper, and any other id takes the file route.
        if(i==R.id.button2) {
            SetWallpaper(b, this)
        }else{
            val url = getUrl()
            val name = packageName+"."+url.substring(url.lastIndexOf("/") + 1)
            val root: File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            val folder = File(root, getString(R.string.app_name))
            if (!folder.exists()) {
                folder.mkdirs()
            }
            // This is the same folder that was made above, so the file's parent exists unless
            // mkdirs failed.
            val f = File(root, "${getString(R.string.app_name)}/${name}")
            if(i==R.id.button3) {
                BitmapSaver(this, b, f).save()
            }
            if(i==R.id.button4) {
                BitmapSaver(this, b, f).setAs()
            }
        }
    }

    /**
     * The task starts itself in init, so building it runs it. onPreExecute then runs on the
     * constructing thread, which has to be the main thread for the dialog to show.
     */
    class SetWallpaper(var b:Bitmap,var c:Context):AsyncTask<Void,Void,Boolean>(){
        val alert = AlertDialog.Builder(c).setView(R.layout.dialog_view).create()
        init {
            execute()
        }

        override fun onPreExecute() {
            alert.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Because the dialog cannot be cancelled, it stays up until onPostExecute dismisses
            // it.
            alert.setCancelable(false)
            alert.show()
            super.onPreExecute()
        }
        override fun doInBackground(vararg params: Void?): Boolean {
            return try{
                // setBitmap runs off the main thread, and any exception it throws turns into
                // false.
                WallpaperManager.getInstance(c).setBitmap(b)
                true
            }catch (e:Exception){
                e.printStackTrace()
                false
            }
        }
        override fun onPostExecute(result: Boolean) {
            alert.dismiss()
            val builder = AlertDialog.Builder(c)
            if (result){
                builder.setMessage("Wallpaper was successfully set")
                builder.setPositiveButton("OK",null)
                builder.setNeutralButton("View HomeScreen", object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface?, i: Int) {
                        val startMain = Intent(Intent.ACTION_MAIN)
                        startMain.addCategory(Intent.CATEGORY_HOME)
                        // The new-task flag lets this start from whatever Context was passed as c.
                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        c.startActivity(startMain)

                    }
                })
                builder.show()
            }else{
                builder.setMessage("Failed")
                builder.show()
            }
        }
    }
}
