/*
 * Bridges Unity Ads initialization to a waiting coroutine: on either outcome it records the game
 * id in AdsManager, sets interstitialEnabled and resumes the continuation.
 */
package app.melvenix;

import android.util.Log;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;

public final class UnityInitListener implements IUnityAdsInitializationListener {
    public final CancellableContinuation continuation;
    public final String gameId;

    public UnityInitListener(String gameId, CancellableContinuation continuation) {
        this.gameId = gameId;
        this.continuation = continuation;
    }

    @Override // com.unity3d.ads.IUnityAdsInitializationListener
    public final void onInitializationComplete() {
        AdsManager.interstitialEnabled = true;
        AdsManager.initializedGameId = this.gameId;
        // Resumes only while the continuation is active, so a cancelled waiter is left alone and
        // the caller continues past initialization.
        if (this.continuation.isActive()) {
            this.continuation.resumeWith(Unit.INSTANCE);
        }
    }

    @Override // com.unity3d.ads.IUnityAdsInitializationListener
    public final void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String message) {
        Log.e("AdsManager", "Unity init failed: " + unityAdsInitializationError + " " + message);
        // A failure is logged and then handled the same as completion, so the caller is never left
        // suspended.
        AdsManager.interstitialEnabled = true;
        AdsManager.initializedGameId = this.gameId;
        if (this.continuation.isActive()) {
            this.continuation.resumeWith(Unit.INSTANCE);
        }
    }
}
