package app.drama.ui;

import com.tellato.freereels.TellaToApp;
import com.tellato.freereels.data.KalosTvCrypto;
import com.tellato.freereels.data.RetrofitClient;

import java.util.concurrent.TimeUnit;

/**
 * Each $capacity returns a different kind of value, and callers cast the result for their case.
 */
public final class ClientFactory implements j7.a_2 {

    public final int $capacity;

    public ClientFactory(int capacity) {
        this.$capacity = capacity;
    }

    @Override
    public final Object invoke() {
        switch (this.$capacity) {
            case 0: {
                H.d_2 smallShape = DramaComponentsKt.SmallRoundedShape;
                return X6.x_2.t;
            }
            case 1:
                return new LazyItemMapper(3);
            case 2:
                return W6.r_2.a;
            case 3:
                return new D7.z_2();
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
                int flag = TellaToApp.flag;
                D7.y_2 builder = new D7.y_2();
                TimeUnit timeUnit = TimeUnit.SECONDS;
                // The default case builds a new D7.z_2 on each invoke, with both builder values
                // set to 20 seconds. Case 3 instead uses the no-argument constructor.
                builder.a(20L, timeUnit);
                builder.b(20L, timeUnit);
                return new D7.z_2(builder);
            }
        }
    }
}
