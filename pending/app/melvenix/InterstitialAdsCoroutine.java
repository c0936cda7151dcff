package app.melvenix;

import U.Y_2;

import android.content.Context;

import com.google.android.gms.internal.measurement.C1_2;
import com.tellato.freereels.utils.AdsConfig;

import t7.B_2;

public final class InterstitialAdsCoroutine extends c7.i_2 implements j7.e_2 {
    public final Context context;
    public final Y_2 adsConfig;

    public InterstitialAdsCoroutine(Context context, Y_2 adsConfig, a7.e_2 continuation) {
        super(2, continuation);
        this.context = context;
        this.adsConfig = adsConfig;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((InterstitialAdsCoroutine) create((B_2) obj, (a7.e_2) obj2)).invokeSuspend(W6.r_2.a);
    }

    @Override
    public final a7.e_2 create(Object obj, a7.e_2 continuation) {
        return new InterstitialAdsCoroutine(this.context, this.adsConfig, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        b7.a_2 coroutineSingletons = b7.a_2.COROUTINE_SUSPENDED;
        C1_2.H(obj);
        if (((AdsConfig) this.adsConfig.getValue()).getInterstitial().getEnabled()) {
            AdsManager.loadInterstitial(this.context);
        }
        return W6.r_2.a;
    }
}
