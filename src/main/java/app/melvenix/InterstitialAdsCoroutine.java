/*
 * Coroutine body that starts an interstitial load through AdsManager only when the ads
 * configuration held in a Compose State enables interstitials.
 */
package app.melvenix;

import android.content.Context;

import androidx.compose.runtime.State;

import com.tellato.freereels.utils.AdsConfig;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class InterstitialAdsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final State adsConfig;

    public InterstitialAdsCoroutine(Context context, State adsConfig, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.adsConfig = adsConfig;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each invoke builds a fresh instance bound to the given continuation and runs its body at
        // once; the body never suspends.
        return ((InterstitialAdsCoroutine) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new InterstitialAdsCoroutine(this.context, this.adsConfig, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The State is read when the body runs, not when the coroutine is created, so the latest
        // configuration decides; when interstitials are disabled, nothing is loaded.
        if (((AdsConfig) this.adsConfig.getValue()).getInterstitial().getEnabled()) {
            AdsManager.loadInterstitial(this.context);
        }
        return Unit.INSTANCE;
    }
}
