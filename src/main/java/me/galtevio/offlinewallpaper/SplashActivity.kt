/*
 * Entry screen that keeps its menu hidden behind a loading view until a native ad request answers,
 * then shows the menu, with the ad if one arrived. Its buttons open the main list, a rate prompt
 * or a more-apps screen.
 */
package me.galtevio.offlinewallpaper

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.Elephantwallpaper.yelowcreative.R
import com.google.android.gms.ads.formats.UnifiedNativeAd

import kotlinx.android.synthetic.main.activity_splash.*

import me.galtevio.offlinewallpaper.server.MoreApps
import me.galtevio.offlinewallpaper.server.RateUs
import me.galtevio.offlinewallpaper.server.SnjaAds
import me.galtevio.offlinewallpaper.server.setNativeView

class SplashActivity : AppCompatActivity(),SnjaAds.NativeAdListener,View.OnClickListener {
    lateinit var app:SnjaApp
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        app = application as SnjaApp
        // The ads object is made anew here and stored on the application, which made one at start;
        // it keeps the application's context, as it outlives this screen.
        app.ads = SnjaAds(applicationContext)
        setContentView(R.layout.activity_splash)
        menu_list.visibility = View.INVISIBLE
        if(ConfigApp.MORE_APPS.isEmpty()){
            // The more-apps button is removed when ConfigApp.MORE_APPS is empty.
            more_apps.visibility = View.GONE
        }
        enter.setOnClickListener(this)
        rate_us.setOnClickListener(this)
        more_apps.setOnClickListener(this)
        // This requests one native ad, and the menu appears only once onNativeAds is called back.
        app.ads.admob_native(1,this)
    }
    private fun showEnter(){
        menu_list.visibility = View.VISIBLE
        loading.visibility = View.GONE
    }

    override fun onNativeAds(natives: ArrayList<UnifiedNativeAd>) {
        // An empty list still opens the menu, just without an ad in the banner.
        if(natives.size>0){
            banner.setNativeView(natives[0])
        }
        showEnter()
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.enter->{
                startActivity(Intent(this,MainActivity::class.java))
                // finish takes the splash off the back stack, so pressing back from the main
                // screen does not return here.
                finish()
            }
            R.id.rate_us->{RateUs(this)}
            R.id.more_apps->{MoreApps(this)}
        }
    }
}
