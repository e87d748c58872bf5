/* Stand-in for StartApp's ad SDK, an ad service: plain no-ops. SnjaAds reaches them only with a StartApp id. */
package com.startapp.android.publish.adsCommon

import android.content.Context

object StartAppSDK {
    @JvmStatic fun init(context: Context, appId: String, returnAds: Boolean) {}
}

object StartAppAd {
    @JvmStatic fun disableSplash() {}
    @JvmStatic fun showAd(context: Context) {}
}
