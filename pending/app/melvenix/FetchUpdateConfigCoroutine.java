package app.melvenix;

import C5.u0_2;

import D7.C_2;
import D7.H_2;
import D7.K_2;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.internal.measurement.C1_2;
import com.tellato.freereels.utils.UpdateConfig;

import t7.B_2;

public final class FetchUpdateConfigCoroutine extends c7.i_2 implements j7.e_2 {
    public final Context context;

    public FetchUpdateConfigCoroutine(Context context, a7.e_2 continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchUpdateConfigCoroutine) create((B_2) obj, (a7.e_2) obj2)).invokeSuspend(W6.r_2.a);
    }

    @Override
    public final a7.e_2 create(Object obj, a7.e_2 continuation) {
        return new FetchUpdateConfigCoroutine(this.context, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        b7.a_2 coroutineSingletons = b7.a_2.COROUTINE_SUSPENDED;
        C1_2.H(obj);
        try {
            D7.B_2 requestBuilder = new D7.B_2();
            requestBuilder.h("https://raw.githubusercontent.com/example-org/pub/main/update_config.json");
            C_2 request = requestBuilder.b();
            H_2 response = UpdateManager.httpClient.b(request).f();
            Context context = this.context;
            Boolean result;
            try {
                if (!response.d()) {
                    Log.w("ForceUpdateChecker", "Config HTTP " + response.w);
                    result = Boolean.FALSE;
                } else {
                    K_2 body = response.z;
                    if (body != null) {
                        String json = body.l();
                        UpdateConfig updateConfig = (UpdateConfig) UpdateManager.gson.c(UpdateConfig.class, json);
                        if (updateConfig == null) {
                            updateConfig = new UpdateConfig(null, null, false, null, false, 0, null, 0, 0, null, null, null, null, 8191, null);
                        }
                        UpdateManager.cachedConfig = updateConfig;
                        context.getApplicationContext().getSharedPreferences("force_update_prefs", 0).edit().putString("update_config", json).apply();
                        updateConfig.toString();
                        result = Boolean.TRUE;
                    } else {
                        result = Boolean.FALSE;
                    }
                }
            } catch (Throwable th) {
                u0_2.s(response, th);
                throw th;
            }
            u0_2.s(response, null);
            return result;
        } catch (Exception e) {
            Log.e("ForceUpdateChecker", "Failed to fetch update config: " + e.getMessage());
            return Boolean.FALSE;
        }
    }
}
