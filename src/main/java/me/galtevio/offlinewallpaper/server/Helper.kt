/*
 * Shows native ads and opens outside pages. setNativeView fills a one-ad row layout from the ad's
 * headline, a random image and call-to-action text, then swaps it into the group. RateUs opens
 * this app's store listing, and MoreApps opens a configured link.
 */
package me.galtevio.offlinewallpaper.server

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import me.galtevio.offlinewallpaper.ConfigApp
import me.galtevio.offlinewallpaper.R

/**
 * Replaces whatever this group holds with a single inflated native ad row, so repeated calls never
 * stack ads.
 */
fun ViewGroup.setNativeView(nat: UnifiedNativeAd) {
    // Inflating with a null parent ignores the row root's own layout params from the XML.
    val view: View = LayoutInflater.from(context).inflate(R.layout.row_ads_single, null)
    val title: TextView = view.findViewById(R.id.row_title)
    val img: ImageView = view.findViewById(R.id.row_img)
    val btn: Button = view.findViewById(R.id.row_btn)
    val ads: UnifiedNativeAdView = view.findViewById(R.id.row_native)
    title.text = nat.headline
    // An ad that supplies no images shows without one.
    img.setImageDrawable(nat.images.randomOrNull()?.drawable)
    btn.text = nat.callToAction
    ads.setNativeAd(nat)
    // Clicks on this button are handled as clicks on the ad.
    ads.callToActionView = btn

    removeAllViews()
    addView(view)
}

fun RateUs(c: Context) {
    // The listing is built from the running package name.
    c.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${c.packageName}")))
}

fun MoreApps(c: Context) {
    val url = ConfigApp.MORE_APPS
    // An empty configured link turns this call into a no-op.
    if (url.isNotEmpty()) {
        c.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
