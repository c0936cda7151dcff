package app.drama.ui;

import app.playback.DownloadEntry;
import app.playback.DownloadStatus;
import app.theme.AppColors;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Draws the download status of one entry. Modes 0 and 1 show a text label. Any other mode shows an
 * icon or a progress indicator.
 */
public final class DownloadStatusContent implements Function2 {

    public final int mode;
    public final DownloadEntry entry;

    public DownloadStatusContent(DownloadEntry item, int switchValue) {
        this.mode = switchValue;
        this.entry = item;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // "Queued" is the fallback label. Mode 0 keeps it for mapped case 2, and mode 1 keeps it
        // for ordinals 0 and 1.
        String label = "Queued";
        DownloadStatus status = null;
        Unit unit = Unit.INSTANCE;
        DownloadEntry entry = this.entry;
        switch (this.mode) {
            case 0: {
                U.q_2 composer = (U.q_2) obj;
                // When the low two bits of obj2 equal 2 and composer.B() is true, only
                // composer.P() runs and nothing is drawn.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.B()) {
                    composer.P();
                } else {
                    // A null entry leaves status null. That maps to -1 and so shows "Ready
                    // offline".
                    if (entry != null) {
                        status = entry.status;
                    }
                    int mapped;
                    if (status == null) {
                        mapped = -1;
                    } else {
                        // An ordinal with no entry in the map yields 0, and that also falls
                        // through to "Ready offline".
                        mapped = DownloadStatusSwitchMap.$SwitchMap$app$playback$DownloadStatus[status.ordinal()];
                    }
                    if (mapped != 1) {
                        if (mapped != 2) {
                            if (mapped != 3) {
                                label = "Ready offline";
                            } else {
                                label = "Failed";
                            }
                        }
                    } else {
                        // Reached only with a non-null status, so entry is non-null here. Progress
                        // is cast to int first, so 42.7 becomes 42.
                        label = i3.a_2.d((int) entry.progress, "Downloading ", "%");
                    }
                    R.M2_2.b(label, null, n0.t_2.d, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                            ((R.R2_2) composer.k(R.S2_2.a)).l, composer, 384, 0, 65530);
                }
                return unit;
            }
            case 1: {
                U.q_2 composer = (U.q_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.B()) {
                    composer.P();
                } else {
                    // Unlike mode 0, this reads entry.status directly, so both entry and its
                    // status must be non-null.
                    int ordinal = entry.status.ordinal();
                    // Ordinal 2 shows progress, 3 shows "Saved offline" and 4 shows "Download
                    // failed". Any ordinal above 4 leaves no label.
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            if (ordinal != 3) {
                                if (ordinal != 4) {
                                    label = null;
                                } else {
                                    label = "Download failed";
                                }
                            } else {
                                label = "Saved offline";
                            }
                        } else {
                            label = i3.a_2.d((int) entry.progress, "Downloading ", "%");
                        }
                    }
                    // When the label is null, no text is drawn at all.
                    if (label != null) {
                        R.M2_2.b(label, null, n0.t_2.d, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                                ((R.R2_2) composer.k(R.S2_2.a)).l, composer, 384, 0, 65530);
                    }
                }
                return unit;
            }
            default: {
                U.q_2 composer = (U.q_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.B()) {
                    composer.P();
                } else {
                    int ordinal = entry.status.ordinal();
                    // Ordinals 1 and 2 show a progress indicator and 3 shows the remove icon.
                    // Every other ordinal shows the download icon.
                    if (ordinal != 1 && ordinal != 2) {
                        if (ordinal != 3) {
                            composer.U(166038333);
                            t0.e_2 downloadIcon = com.google.android.gms.internal.measurement.C1_2.b;
                            // The icon is built on first use and stored in C1_2.b, so later
                            // compositions reuse it.
                            if (downloadIcon == null) {
                                t0.d_2 builder = new t0.d_2("Filled.Download", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false,
                                        96);
                                int fillType = t0.F_2.a;
                                n0.U_2 fill = new n0.U_2(n0.t_2.b);
                                D7.p_2 path = new D7.p_2(3);
                                path.r(5.0F, 20.0F);
                                path.o(14.0F);
                                path.x(-2.0F);
                                path.n(5.0F);
                                path.w(20.0F);
                                path.j();
                                path.r(19.0F, 9.0F);
                                path.o(-4.0F);
                                path.w(3.0F);
                                path.n(9.0F);
                                path.x(6.0F);
                                path.n(5.0F);
                                path.q(7.0F, 7.0F);
                                path.p(19.0F, 9.0F);
                                path.j();
                                t0.d_2.a(builder, path.a, fill);
                                downloadIcon = builder.b();
                                com.google.android.gms.internal.measurement.C1_2.b = downloadIcon;
                            }
                            R.V_2.a(downloadIcon, "Download for offline", null, n0.t_2.e, composer, 3120, 4);
                            composer.p(false);
                        } else {
                            composer.U(166012692);
                            R.V_2.a(com.google.android.gms.internal.measurement.w1_2.q(), "Remove download", null,
                                    AppColors.accent, composer, 48, 4);
                            composer.p(false);
                        }
                    } else {
                        // Two U calls here are matched by two p(false) calls below. Every branch
                        // keeps U and p(false) calls equal in number.
                        composer.U(166024986);
                        composer.U(166027150);
                        boolean changed = composer.f(entry);
                        Object remembered = composer.K();
                        // A new DownloadProgressProvider is stored when composer.f(entry) is true
                        // or the slot holds U.m_2.a. Otherwise the stored provider is reused.
                        if (changed || remembered == U.m_2.a) {
                            remembered = new DownloadProgressProvider(entry);
                            composer.e0(remembered);
                        }
                        Function0 progress = (Function0) remembered;
                        composer.p(false);
                        // The indicator is sized 22 and passed the progress provider, not a fixed
                        // value.
                        R.r1_2.a(progress, androidx.compose.foundation.layout.c_2.j(g0.l.t, 22),
                                ((R.z_2) composer.k(R.B_2.a)).a, 2, 0L, 0, 0.0F, composer, 3120);
                        composer.p(false);
                    }
                }
                return unit;
            }
        }
    }
}
