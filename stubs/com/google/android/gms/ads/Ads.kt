/*
 * Stand-in for the AdMob SDK (com.google.android.gms.ads), an ad service: no network and no real ads.
 * While the device has a connected network every load succeeds on the main thread; with none it
 * reports ERROR_CODE_NETWORK_ERROR, as the SDK does offline.
 */
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd

/** On the main thread: [loaded] while a network is connected, else the listener's failure. */
internal fun load(context: Context, listener: AdListener?, loaded: () -> Unit) {
    Handler(Looper.getMainLooper()).post {
        val network = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (network.activeNetworkInfo?.isConnected == true) loaded()
        else listener?.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR)
    }
}

object MobileAds {
    @JvmStatic fun initialize(context: Context) {}
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }

    companion object {
        const val ERROR_CODE_NETWORK_ERROR = 2
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField val SMART_BANNER = AdSize(-1, -2)
    }
}

open class AdListener {
    open fun onAdClosed() {}
    open fun onAdFailedToLoad(errorCode: Int) {}
}

/** A banner: a plain "Ad" label once loaded. */
class AdView(context: Context) : FrameLayout(context) {
    var adUnitId: String? = null
    var adSize: AdSize? = null
    var adListener: AdListener? = null

    fun loadAd(request: AdRequest) = load(context, adListener) {
        removeAllViews()
        addView(TextView(context).apply { text = "Ad" })
    }
}

/** Shows a plain "Ad" notice, then reports it closed. */
class InterstitialAd(private val context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    var isLoaded = false
        private set

    fun loadAd(request: AdRequest) = load(context, adListener) { isLoaded = true }

    fun show() {
        if (!isLoaded) return
        isLoaded = false
        Toast.makeText(context, "Ad", Toast.LENGTH_SHORT).show()
        adListener?.onAdClosed()
    }
}

/** Hands over as many plain native ads as asked, one at a time. */
class AdLoader private constructor(private val builder: Builder) {
    class Builder(internal val context: Context, adUnitId: String) {
        internal var adLoaded: UnifiedNativeAd.OnUnifiedNativeAdLoadedListener? = null
        internal var adListener: AdListener? = null

        fun forUnifiedNativeAd(listener: UnifiedNativeAd.OnUnifiedNativeAdLoadedListener) = apply { adLoaded = listener }
        fun withNativeAdOptions(options: NativeAdOptions) = this
        fun withAdListener(listener: AdListener) = apply { adListener = listener }
        fun build() = AdLoader(this)
    }

    fun loadAds(request: AdRequest, count: Int) = load(builder.context, builder.adListener) {
        for (n in 1..count) {
            val image = UnifiedNativeAd.Image(ColorDrawable(Color.rgb(255, 152, 0)))
            builder.adLoaded?.onUnifiedNativeAdLoaded(UnifiedNativeAd("Ad $n", listOf(image), "Open"))
        }
    }
}
