/*
 * Holds the compile-time constants other classes read: ad unit identifiers, the privacy policy
 * address and two numeric ad settings.
 */
package me.galtevio.offlinewallpaper

class ConfigApp {
    companion object {
        const val ADMOB_PUB = "YOUR_ADMOB_PUBLISHER_ID"
        const val ADMOB_BAN = "YOUR_ADMOB_BANNER_ID"
        const val ADMOB_NATIVE = "YOUR_ADMOB_NATIVE_ID"
        const val ADMOB_INT = "YOUR_ADMOB_INTERSTITIAL_ID"
        const val STARTAPP_ID = ""
        const val PRIVACY_POLICY = "https://privacy.example/policy"
        const val MORE_APPS = "https://play.google.com/store/apps/developer?id=Sample+Studio"
        const val DELAY_ADS = 10
        /**
         * Native ads requested per grid load in addNative; with 20 wallpapers, 5 ads land every 5
         * slots.
         */
        const val NATIVE_SIZE = 5
    }
}
