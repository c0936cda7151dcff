package app.drama.ui;

import com.tellato.freereels.TellaToApp;
import com.tellato.freereels.data.KalosTvCrypto;
import com.tellato.freereels.data.RetrofitClient;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import androidx.compose.foundation.shape.RoundedCornerShape;
import kotlin.jvm.functions.Function0;
import okhttp3.OkHttpClient;

/**
 * Each $kind returns a different kind of value, and callers cast the result for their case.
 */
public final class ClientFactory implements Function0 {

    public final int $kind;

    public ClientFactory(int kind) {
        this.$kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.$kind) {
            case 0: {
                RoundedCornerShape smallShape = DramaComposablesKt.getSmallRoundedShape();
                return Collections.EMPTY_LIST;
            }
            case 1:
                return new LazyItemMapper(3);
            case 2:
                return kotlin.Unit.INSTANCE;
            case 3:
                return new OkHttpClient();
            case 4:
                // Case 4 yields null, so callers of this case must handle it.
                return null;
            case 5:
                // Cases 5 to 7 call through on every invoke and do not keep the result.
                return KalosTvCrypto.defaultAesKey();
            case 6:
                return KalosTvCrypto.defaultAesIv();
            case 7:
                return RetrofitClient.getApiInstance();
            default: {
                int flag = TellaToApp.started;
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                TimeUnit timeUnit = TimeUnit.SECONDS;
                // The default case builds a new OkHttpClient on each invoke, with both builder values
                // set to 20 seconds. Case 3 instead uses the no-argument constructor.
                builder.connectTimeout(20L, timeUnit);
                builder.readTimeout(20L, timeUnit);
                return builder.build();
            }
        }
    }
}
