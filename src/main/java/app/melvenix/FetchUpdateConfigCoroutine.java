/*
 * Fetches the update configuration as JSON with UpdateManager's shared OkHttp client and parses it
 * with its Gson instance. On success it publishes the result in UpdateManager.cachedConfig and
 * persists the raw text in the force_update_prefs preferences. The lambda resolves to TRUE only
 * when a successful response with a body was parsed; an HTTP error, a missing body or any
 * exception yields FALSE and leaves the cache untouched.
 */
package app.melvenix;

import android.content.Context;
import android.util.Log;

import com.tellato.freereels.utils.UpdateConfig;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class FetchUpdateConfigCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    public FetchUpdateConfigCoroutine(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((FetchUpdateConfigCoroutine) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new FetchUpdateConfigCoroutine(this.context, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any network work starts.
        ResultKt.throwOnFailure(obj);
        try {
            Request.Builder requestBuilder = new Request.Builder();
            // A system property overrides the config address; without it the built-in default is
            // fetched.
            requestBuilder.url(System.getProperty("freereels.update.url", "https://raw.githubusercontent.com/example-org/pub/main/update_config.json"));
            Request request = requestBuilder.build();
            // execute() blocks the running thread until the response arrives; an IO failure here
            // ends in the outer catch.
            Response response = UpdateManager.httpClient.newCall(request).execute();
            Context context = this.context;
            Boolean result;
            try {
                if (!response.isSuccessful()) {
                    Log.w("ForceUpdateChecker", "Config HTTP " + response.code());
                    result = Boolean.FALSE;
                } else {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String json = body.string();
                        // Gson returns null for empty input, so an empty body caches a default
                        // UpdateConfig; malformed JSON throws and ends in the outer catch.
                        UpdateConfig updateConfig = (UpdateConfig) UpdateManager.gson.fromJson(json, UpdateConfig.class);
                        if (updateConfig == null) {
                            updateConfig = new UpdateConfig();
                        }
                        UpdateManager.cachedConfig = updateConfig;
                        // The raw JSON text is stored, not a re-serialized config, and apply()
                        // writes it asynchronously.
                        context.getApplicationContext().getSharedPreferences("force_update_prefs", 0).edit().putString("update_config", json).apply();
                        updateConfig.toString();
                        result = Boolean.TRUE;
                    } else {
                        result = Boolean.FALSE;
                    }
                }
            } catch (Throwable t) {
                // Closes the response even when reading or parsing throws, then rethrows so the
                // outer handler returns FALSE.
                CloseableKt.closeFinally(response, t);
                throw t;
            }
            CloseableKt.closeFinally(response, null);
            return result;
        } catch (Exception e) {
            Log.e("ForceUpdateChecker", "Failed to fetch update config: " + e.getMessage());
            return Boolean.FALSE;
        }
    }
}
