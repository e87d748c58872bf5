/*
 * Stand-in for the consent SDK (com.google.ads.consent) of the ad service: the update answers from
 * the device's network state, and the form is a plain dialog of the options it was built with.
 */
package com.google.ads.consent

import android.app.AlertDialog
import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import java.net.URL

enum class ConsentStatus { UNKNOWN, NON_PERSONALIZED, PERSONALIZED }

interface ConsentInfoUpdateListener {
    fun onConsentInfoUpdated(consentStatus: ConsentStatus)
    fun onFailedToUpdateConsentInfo(errorDescription: String)
}

class ConsentInformation private constructor(private val context: Context) {
    /**
     * Ignores publisherIds and answers UNKNOWN whenever connected, where the real SDK fetches the
     * status for those ids.
     */
    fun requestConsentInfoUpdate(publisherIds: Array<String>, listener: ConsentInfoUpdateListener) {
        Handler(Looper.getMainLooper()).post {
            val network = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (network.activeNetworkInfo?.isConnected == true) listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN)
            else listener.onFailedToUpdateConsentInfo("No network connection")
        }
    }

    companion object {
        @JvmStatic fun getInstance(context: Context) = ConsentInformation(context.applicationContext)
    }
}

abstract class ConsentFormListener {
    open fun onConsentFormLoaded() {}
}

class ConsentForm private constructor(private val builder: Builder) {
    fun load() {
        Handler(Looper.getMainLooper()).post { builder.listener?.onConsentFormLoaded() }
    }

    /**
     * Picking an option reports nothing, unlike the real form, which returns the user's choice to
     * its listener.
     */
    fun show() {
        AlertDialog.Builder(builder.context).setItems(builder.options.toTypedArray(), null).show()
    }

    class Builder(internal val context: Context, privacyUrl: URL?) {
        internal var listener: ConsentFormListener? = null
        internal val options = ArrayList<String>()

        fun withListener(listener: ConsentFormListener) = apply { this.listener = listener }
        fun withPersonalizedAdsOption() = apply { options.add("Personalized ads") }
        fun withNonPersonalizedAdsOption() = apply { options.add("Non-personalized ads") }
        fun withAdFreeOption() = apply { options.add("Pay for the ad-free version") }
        fun build() = ConsentForm(this)
    }
}
