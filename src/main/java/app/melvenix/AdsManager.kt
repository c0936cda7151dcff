/*
 * Global interstitial ad state and calls around the Unity Ads SDK. initialize must run first: it
 * suspends until the SDK reports through UnityInitListener, then runs InterstitialAdsCoroutine
 * with the config state. interstitialEnabled gates both loadInterstitial and showInterstitial.
 * Until it is set, a show only calls onFailed. A finished or failed show requests the next load.
 */
package app.melvenix

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.tellato.freereels.utils.AdsConfig
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Unity Ads interstitials (log tag "AdsManager"): initialisation, preloading, and showing one before
 * an action. When no ad shows, the caller's failure callback runs, and with it the action.
 */
object AdsManager {
    private const val TAG = "AdsManager"

    /** Set once Unity Ads initialisation has finished ([UnityInitListener]). */
    @JvmField var interstitialEnabled: Boolean = false

    /** The game id Unity Ads was initialised with. */
    @JvmField var initializedGameId: String? = null

    /** The ads config: the defaults of [AdsConfig]. */
    @JvmField val adsConfig: MutableState<AdsConfig> = mutableStateOf(AdsConfig())

    /**
     * Reads the state on every call, so a config replaced in adsConfig applies to the next load or
     * show.
     */
    @JvmStatic
    fun getAdsConfig(): AdsConfig = adsConfig.value

    /** Initialises Unity Ads with the config's game id, then preloads an interstitial when enabled. */
    @Suppress("UNCHECKED_CAST")
    suspend fun initialize(context: Context) {
        val gameId = getAdsConfig().interstitial.game_id
        // The coroutine waits here until the listener resumes cont, and cancelling the caller
        // cancels the wait. Passing false turns Unity test mode off.
        suspendCancellableCoroutine<Unit> { cont ->
            UnityAds.initialize(context, gameId, false, UnityInitListener(gameId, cont))
        }
        coroutineScope(InterstitialAdsCoroutine(context, adsConfig, null) as suspend CoroutineScope.() -> Unit)
    }

    @JvmStatic
    fun loadInterstitial(context: Context) {
        // Before initialisation this returns quietly; load results are only logged.
        if (!interstitialEnabled) return
        UnityAds.load(getAdsConfig().interstitial.placement_id, object : IUnityAdsLoadListener {
            override fun onUnityAdsAdLoaded(placementId: String) {
                Log.d(TAG, "Interstitial loaded: $placementId")
            }

            override fun onUnityAdsFailedToLoad(placementId: String, error: UnityAds.UnityAdsLoadError, message: String) {
                Log.w(TAG, "Interstitial load failed: $error $message")
            }
        })
    }

    /**
     * Shows an interstitial: [onShown] when it starts, [onDone] when it ends. When none shows (not
     * initialised, nothing loaded, a show error) [onFailed] runs instead.
     */
    @JvmStatic
    fun showInterstitial(activity: Activity, onShown: () -> Unit, onDone: () -> Unit, onFailed: () -> Unit) {
        // onFailed runs synchronously here, before any SDK call.
        if (!interstitialEnabled) {
            onFailed()
            return
        }
        UnityAds.show(activity, getAdsConfig().interstitial.placement_id, object : IUnityAdsShowListener {
            // A shown ad runs both onShown and onDone; onFailed runs only when no ad shows.
            override fun onUnityAdsShowStart(placementId: String) = onShown()

            override fun onUnityAdsShowClick(placementId: String) {}

            override fun onUnityAdsShowComplete(placementId: String, state: UnityAds.UnityAdsShowCompletionState) {
                // onDone runs first, then the next interstitial is requested for the following
                // show.
                onDone()
                loadInterstitial(activity)
            }

            override fun onUnityAdsShowFailure(placementId: String, error: UnityAds.UnityAdsShowError, message: String) {
                Log.w(TAG, "Interstitial show failed: $error $message")
                // Same order as on completion: the caller's fallback first, then a fresh load.
                onFailed()
                loadInterstitial(activity)
            }
        })
    }
}
