package app.drama.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Draws one playback button icon chosen by mode. Mode 0 uses S4.g_2.z(), mode 1
 * Filled.SkipPrevious, and any other mode Filled.SkipNext. enabled picks the tint.
 */
public final class PlaybackButtonContent implements Function2 {

    public final boolean enabled;
    public final int mode;

    public PlaybackButtonContent(int switchValue, boolean enabled) {
        this.mode = switchValue;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        g0.l modifier = g0.l.t;
        Unit unit = Unit.INSTANCE;
        boolean enabled = this.enabled;
                 switch (this.mode) {
            case 0: {
                U.q_2 ccI = (U.q_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && ccI.B()) {
                    ccI.P();
                } else {
                    t0.e_2 rest = S4.g_2.z();
                    ccI.U(-1952241992);
                    // Mode 0 switches between the theme color and n0.t_2.d. The skip buttons use a
                    // 0.35 variant of one color instead.
                    long long0 = enabled ? ((R.z_2) ccI.k(R.B_2.a)).a : n0.t_2.d;
                    ccI.p(false);
                    R.V_2.a(rest, null, null, long0, ccI, 48, 4);
                }
                return unit;
            }

            case 1: {
                U.q_2 composer1 = (U.q_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer1.B()) {
                    composer1.P();
                } else {
                    t0.e_2 previousIcon = com.google.android.gms.internal.measurement.C1_2.c;
                    // Built on first use and kept in C1_2.c, so later compositions skip rebuilding
                    // the path.
                    if (previousIcon == null) {
                        t0.d_2 builder = new t0.d_2("Filled.SkipPrevious", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                        int fillType = t0.F_2.a;
                        n0.U_2 fill = new n0.U_2(n0.t_2.b);
                        D7.p_2 path = new D7.p_2(3);
                        path.r(6.0F, 6.0F);
                        path.o(2.0F);
                        path.x(12.0F);
                        path.p(6.0F, 18.0F);
                        path.j();
                        path.r(9.5F, 12.0F);
                        path.q(8.5F, 6.0F);
                        path.p(18.0F, 6.0F);
                        path.j();
                        t0.d_2.a(builder, path.a, fill);
                        previousIcon = builder.b();
                        com.google.android.gms.internal.measurement.C1_2.c = previousIcon;
                    }
                    // When enabled, the tint is n0.t_2.e unchanged. When disabled, it is n0.t_2.e
                    // passed through n0.t_2.b with 0.35F.
                    long lv3 = enabled ? n0.t_2.e : n0.t_2.b(n0.t_2.e, 0.35F);
                    // Only the skip icons get the size 28 modifier. The mode 0 icon has none.
                    R.V_2.a(
                        previousIcon, 
                        "Previous episode", 
                        androidx.compose.foundation.layout.c_2.j(modifier, 28), 
                        lv3, 
                        composer1, 
                        432, 
                        0);
                }
                return unit;
            }
            default: {
                U.q_2 ccc = (U.q_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && ccc.B()) {
                    ccc.P();
                } else {
                    t0.e_2 next = com.google.android.gms.internal.measurement.w1_2.e;
                    if (next == null) {
                        t0.d_2 builder = new t0.d_2("Filled.SkipNext", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                        int fillType = t0.F_2.a;
                        n0.U_2 fill = new n0.U_2(n0.t_2.b);
                        D7.p_2 path = new D7.p_2(3);
                        path.r(6.0F, 18.0F);
                        path.q(8.5F, -6.0F);
                        path.p(6.0F, 6.0F);
                        path.x(12.0F);
                        path.j();
                        path.r(16.0F, 6.0F);
                        path.x(12.0F);
                        path.o(2.0F);
                        path.w(6.0F);
                        path.o(-2.0F);
                        path.j();
                        t0.d_2.a(builder, path.a, fill);
                        // Cached in w1_2.e, a separate field from the previous icon's C1_2.c, so
                        // the two icons never overwrite each other.
                        next = com.google.android.gms.internal.measurement.w1_2.e = builder.b();
                    }
                    long sl = enabled ? n0.t_2.e : n0.t_2.b(n0.t_2.e, 0.35F);
                    R.V_2.a(
                        next, 
                        "Next episode", 
                        androidx.compose.foundation.layout.c_2.j(modifier, 28), 
                        sl, 
                        ccc, 
                        432, 
                        0);
                }
                return unit;
            }
        }
    }
}
