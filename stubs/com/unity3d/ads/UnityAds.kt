// Stand-in for the Unity Ads SDK 4.x (com.unity3d.ads), which is not served: the members the app
// calls. It initialises and has no ad to show: load fails with NO_FILL and show fails with NOT_READY.
package com.unity3d.ads

import android.app.Activity
import android.content.Context

object UnityAds {
    enum class UnityAdsInitializationError { INTERNAL_ERROR }
    enum class UnityAdsLoadError { NO_FILL }
    enum class UnityAdsShowError { NOT_READY }
    enum class UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    @JvmStatic
    fun initialize(context: Context, gameId: String, testMode: Boolean, listener: IUnityAdsInitializationListener?) {
        // Calls back at once on the caller's thread, ignoring gameId and testMode; the SDK
        // initialises in the background and calls back later.
        listener?.onInitializationComplete()
    }

    @JvmStatic
    fun load(placementId: String, listener: IUnityAdsLoadListener?) {
        listener?.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, "No fill for placement $placementId")
    }

    @JvmStatic
    fun show(activity: Activity, placementId: String, listener: IUnityAdsShowListener?) {
        listener?.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "Placement $placementId is not ready")
    }
}

interface IUnityAdsInitializationListener {
    fun onInitializationComplete()
    fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError, message: String)
}

interface IUnityAdsLoadListener {
    fun onUnityAdsAdLoaded(placementId: String)
    fun onUnityAdsFailedToLoad(placementId: String, error: UnityAds.UnityAdsLoadError, message: String)
}

interface IUnityAdsShowListener {
    fun onUnityAdsShowFailure(placementId: String, error: UnityAds.UnityAdsShowError, message: String)
    fun onUnityAdsShowStart(placementId: String)
    fun onUnityAdsShowClick(placementId: String)
    fun onUnityAdsShowComplete(placementId: String, state: UnityAds.UnityAdsShowCompletionState)
}
