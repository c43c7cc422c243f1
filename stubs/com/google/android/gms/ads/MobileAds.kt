/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry here
 * serves: only the members that the app calls. No ad is fetched or shown; AdView is a plain view
 * that keeps its ad unit id and size.
 */
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View

fun interface OnInitializationCompleteListener { fun onInitializationComplete() }

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        Handler(Looper.getMainLooper()).post { listener.onInitializationComplete() }
    }

    @JvmStatic
    fun setAppMuted(muted: Boolean) {}

    @JvmStatic
    fun setRequestConfiguration(configuration: RequestConfiguration) {}
}

class RequestConfiguration private constructor() {
    class Builder {
        fun build() = RequestConfiguration()
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        // The banner spans the given width in dp at the standard banner height
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) = AdSize(width, 50)
    }
}

class AdView(context: Context) : View(context) {
    var adUnitId: String? = null
    private var size: AdSize? = null

    fun setAdSize(adSize: AdSize) {
        size = adSize
    }

    fun getAdSize(): AdSize? = size

    // Takes the banner's size in dp, as a banner does, and no more
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val density = resources.displayMetrics.density
        setMeasuredDimension(((size?.width ?: 0) * density).toInt(), ((size?.height ?: 0) * density).toInt())
    }

    fun loadAd(request: AdRequest) {}

    // No ad is fetched, so there is nothing to pause, resume or release
    fun pause() {}

    fun resume() {}

    fun destroy() {}
}

open class AdError(val code: Int, val message: String)

class LoadAdError(code: Int, message: String) : AdError(code, message)

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdShowedFullScreenContent() {}
}
