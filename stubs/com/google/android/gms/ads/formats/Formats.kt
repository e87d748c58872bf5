/* Stand-in for the AdMob SDK's native ad formats (com.google.android.gms.ads.formats), an ad service. */
package com.google.android.gms.ads.formats

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class NativeAdOptions private constructor() {
    class Builder {
        fun build() = NativeAdOptions()
    }
}

class UnifiedNativeAd(val headline: String, val images: List<Image>, val callToAction: String) {
    class Image(val drawable: Drawable)

    interface OnUnifiedNativeAdLoadedListener {
        fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd)
    }
}

/** Holds the views of one native ad. */
class UnifiedNativeAdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var callToActionView: View? = null

    /** The SDK tracks the ad's clicks from here; with no ad service there is nothing to track. */
    fun setNativeAd(ad: UnifiedNativeAd) {}
}
