package app.drama.ui;

import java.util.ArrayList;

/**
 * Composable content lambdas for icons and short labels; the constructor index selects which one is drawn.
 */
public final class PlayerIcons implements j7.e_2 {
    /**
     * invoke switches on the number, not the constant, so renumbering a constant changes what it
     * draws. Some entries draw the same thing: 3 and 22 match exactly, and 7, 17 and 19 match
     * exactly. They are still separate instances, so one case can change without affecting the
     * others.
     */
    public static final PlayerIcons REMOVE = new PlayerIcons(0);
    public static final PlayerIcons SHARE = new PlayerIcons(1);
    public static final PlayerIcons SHARE_ICON_ONLY = new PlayerIcons(2);
    public static final PlayerIcons BACK = new PlayerIcons(3);
    public static final PlayerIcons BACK_ICON_ONLY = new PlayerIcons(4);
    public static final PlayerIcons SEARCH = new PlayerIcons(5);
    public static final PlayerIcons REMOVE_ALL_DOWNLOADS = new PlayerIcons(6);
    public static final PlayerIcons DIVIDER = new PlayerIcons(7);
    public static final PlayerIcons REMOVE_EPISODE = new PlayerIcons(8);
    public static final PlayerIcons REMOVE_DOWNLOAD = new PlayerIcons(9);
    public static final PlayerIcons SEARCH_ICON_ONLY = new PlayerIcons(10);
    public static final PlayerIcons CLEAR = new PlayerIcons(11);
    public static final PlayerIcons DIVIDER_FADED = new PlayerIcons(12);
    public static final PlayerIcons BACK_ARROW = new PlayerIcons(13);
    public static final PlayerIcons SEARCH_FIELD_PLACEHOLDER = new PlayerIcons(14);
    public static final PlayerIcons SEARCH_ICON_ONLY_ALT = new PlayerIcons(15);
    public static final PlayerIcons CLEAR_ICON_ONLY = new PlayerIcons(16);
    public static final PlayerIcons DIVIDER_DEFAULT = new PlayerIcons(17);
    public static final PlayerIcons FORWARD_10 = new PlayerIcons(18);
    public static final PlayerIcons DIVIDER_THIN = new PlayerIcons(19);
    public static final PlayerIcons OFF_LABEL = new PlayerIcons(20);
    public static final PlayerIcons ENGLISH_LABEL = new PlayerIcons(21);
    public static final PlayerIcons BACK_NAVIGATION = new PlayerIcons(22);
    public static final PlayerIcons PICTURE_IN_PICTURE = new PlayerIcons(23);
    public static final PlayerIcons EPISODES_LIST = new PlayerIcons(24);
    public static final PlayerIcons SETTINGS = new PlayerIcons(25);
    public static final PlayerIcons REPLAY_10 = new PlayerIcons(26);
    /**
     * The index is fixed at construction and is the only state, so each instance always draws the
     * same content.
     */
    public final int index;

    /**
     * No range check is done here. Any int is accepted, and values other than 0 to 25 end up in
     * the default case.
     */
    public PlayerIcons(int i) {
        this.index = i;
    }

    /**
     * This draws the settings icon for index 25. It is kept apart from invoke but follows the same
     * skip test and build-once cache. It always returns W6.r_2.a, the same value the other
     * branches return.
     */
    private final Object renderSettingsIcon(Object obj, Object obj2) {
        U.q_2 composer = (U.q_2) obj;
        int changed = ((Number) obj2).intValue();
        g0.l modifier = g0.l.t;
        // Skip drawing when nothing changed and the composer allows skipping
        if ((changed & 3) == 2 && composer.B()) {
            composer.P();
        } else {
            t0.e_2 icon = android.support.v4.media.session.b_2.b;
            // The vector is built on first use and kept in a static field, so later calls reuse
            // it. The field is written only after builder.b() returns, so it never holds a partly
            // built icon.
            if (icon == null) {
                t0.d_2 builder = new t0.d_2("Filled.Settings", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                int i = t0.F_2.a;
                n0.U_2 fill = new n0.U_2(n0.t_2.b);
                // All absolute coordinates in these paths fall between 0 and 24, matching the four
                // 24.0f arguments used for every builder in this file.
                D7.p_2 path = new D7.p_2(3);
                path.r(19.14f, 12.94f);
                path.l(0.04f, -0.3f, 0.06f, -0.61f, 0.06f, -0.94f);
                path.l(0.0f, -0.32f, -0.02f, -0.64f, -0.07f, -0.94f);
                path.q(2.03f, -1.58f);
                path.l(0.18f, -0.14f, 0.23f, -0.41f, 0.12f, -0.61f);
                path.q(-1.92f, -3.32f);
                path.l(-0.12f, -0.22f, -0.37f, -0.29f, -0.59f, -0.22f);
                path.q(-2.39f, 0.96f);
                path.l(-0.5f, -0.38f, -1.03f, -0.7f, -1.62f, -0.94f);
                path.p(14.4f, 2.81f);
                path.l(-0.04f, -0.24f, -0.24f, -0.41f, -0.48f, -0.41f);
                path.o(-3.84f);
                path.l(-0.24f, 0.0f, -0.43f, 0.17f, -0.47f, 0.41f);
                path.p(9.25f, 5.35f);
                path.k(8.66f, 5.59f, 8.12f, 5.92f, 7.63f, 6.29f);
                path.p(5.24f, 5.33f);
                path.l(-0.22f, -0.08f, -0.47f, 0.0f, -0.59f, 0.22f);
                path.p(2.74f, 8.87f);
                path.k(2.62f, 9.08f, 2.66f, 9.34f, 2.86f, 9.48f);
                path.q(2.03f, 1.58f);
                path.k(4.84f, 11.36f, 4.8f, 11.69f, 4.8f, 12.0f);
                path.t(0.02f, 0.64f, 0.07f, 0.94f);
                path.q(-2.03f, 1.58f);
                path.l(-0.18f, 0.14f, -0.23f, 0.41f, -0.12f, 0.61f);
                path.q(1.92f, 3.32f);
                path.l(0.12f, 0.22f, 0.37f, 0.29f, 0.59f, 0.22f);
                path.q(2.39f, -0.96f);
                path.l(0.5f, 0.38f, 1.03f, 0.7f, 1.62f, 0.94f);
                path.q(0.36f, 2.54f);
                path.l(0.05f, 0.24f, 0.24f, 0.41f, 0.48f, 0.41f);
                path.o(3.84f);
                path.l(0.24f, 0.0f, 0.44f, -0.17f, 0.47f, -0.41f);
                path.q(0.36f, -2.54f);
                path.l(0.59f, -0.24f, 1.13f, -0.56f, 1.62f, -0.94f);
                path.q(2.39f, 0.96f);
                path.l(0.22f, 0.08f, 0.47f, 0.0f, 0.59f, -0.22f);
                path.q(1.92f, -3.32f);
                path.l(0.12f, -0.22f, 0.07f, -0.47f, -0.12f, -0.61f);
                path.p(19.14f, 12.94f);
                path.j();
                path.r(12.0f, 15.6f);
                path.l(-1.98f, 0.0f, -3.6f, -1.62f, -3.6f, -3.6f);
                path.t(1.62f, -3.6f, 3.6f, -3.6f);
                path.t(3.6f, 1.62f, 3.6f, 3.6f);
                path.s(13.98f, 15.6f, 12.0f, 15.6f);
                path.j();
                t0.d_2.a(builder, path.a, fill);
                t0.e_2 built = builder.b();
                android.support.v4.media.session.b_2.b = built;
                icon = built;
            }
            long tint = n0.t_2.e;
            R.V_2.a(icon, "Settings", androidx.compose.foundation.layout.c_2.j(modifier, 16), tint, composer, 3504, 0);
        }
        return W6.r_2.a;
    }

    /**
     * obj2 is unboxed before the switch, so it must be a non-null Number in every case. obj is
     * cast to U.q_2 inside each branch, so each case assumes the same argument types.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        int changed = ((Number) obj2).intValue();
        g0.l modifier = g0.l.t;
        W6.r_2 unit = W6.r_2.a;
        switch (this.index) {
            case 0:
                U.q_2 composer = (U.q_2) obj;
                if ((changed & 3) == 2 && composer.B()) {
                    composer.P();
                } else {
                    // The Remove and Clear entries share this icon getter but differ in label,
                    // tint and the third argument. Case 11 and case 16 differ only in the integer
                    // 48 versus 3120.
                    t0.e_2 icon = com.google.android.gms.internal.measurement.u1_2.E();
                    long tint = C6.a_2.k;
                    R.V_2.a(icon, "Remove", androidx.compose.foundation.layout.c_2.j(modifier, 14), tint, composer, 432, 0);
                }
                return unit;
            case 1:
                U.q_2 composer2 = (U.q_2) obj;
                if ((changed & 3) == 2 && composer2.B()) {
                    composer2.P();
                } else {
                    t0.e_2 icon = com.google.android.gms.internal.measurement.u1_2.G();
                    long tint = n0.t_2.e;
                    R.V_2.a(icon, "Share", androidx.compose.foundation.layout.c_2.j(modifier, 15), tint, composer2, 3504, 0);
                }
                return unit;
            case 2:
                U.q_2 composer3 = (U.q_2) obj;
                if ((changed & 3) == 2 && composer3.B()) {
                    composer3.P();
                } else {
                    // Every call here that passes null in the third slot passes 4 as the last
                    // argument. Every call that passes a modified value there passes 0. Keep that
                    // pairing when switching one form for the other.
                    R.V_2.a(com.google.android.gms.internal.measurement.u1_2.G(), "Share", null, n0.t_2.e, composer3, 3120, 4);
                }
                return unit;
            case 3:
                U.q_2 composer4 = (U.q_2) obj;
                if ((changed & 3) == 2 && composer4.B()) {
                    composer4.P();
                } else {
                    t0.e_2 icon = Q4.a_2.r();
                    long tint = n0.t_2.e;
                    R.V_2.a(icon, "Back", androidx.compose.foundation.layout.c_2.j(modifier, 16), tint, composer4, 3504, 0);
                }
                return unit;
            case 4:
                U.q_2 composer5 = (U.q_2) obj;
                if ((changed & 3) == 2 && composer5.B()) {
                    composer5.P();
                } else {
                    R.V_2.a(Q4.a_2.r(), "Back", null, C6.a_2.e, composer5, 3120, 4);
                }
                return unit;
            case 5:
                U.q_2 composer6 = (U.q_2) obj;
                if ((changed & 3) == 2 && composer6.B()) {
                    composer6.P();
                } else {
                    t0.e_2 icon = a.a_2.x();
                    long tint = C6.a_2.e;
                    R.V_2.a(icon, "Search", androidx.compose.foundation.layout.c_2.j(modifier, 24), tint, composer6, 432, 0);
                }
                return unit;
            case 6:
                U.q_2 composer7 = (U.q_2) obj;
                if ((changed & 3) == 2 && composer7.B()) {
                    composer7.P();
                } else {
                    // Cases 6, 8 and 9 all draw this same icon with the C6.a_2.k tint, and differ
                    // only in label and the third argument.
                    t0.e_2 icon = com.google.android.gms.internal.measurement.w1_2.q();
                    long tint = C6.a_2.k;
                    R.V_2.a(icon, "Remove all downloads", androidx.compose.foundation.layout.c_2.j(modifier, 16), tint, composer7, 432, 0);
                }
                return unit;
            case 7:
                U.q_2 composer8 = (U.q_2) obj;
                if ((changed & 3) == 2 && composer8.B()) {
                    composer8.P();
                } else {
                    // Cases 7, 17 and 19 make this identical call. Case 12 differs only in its
                    // colour argument, which is built from C6.a_2.d with 0.4f, and in the integer
                    // 196608 instead of 221184.
                    R.c_2.a.a(null, 0.0f, 0.0f, null, n0.t_2.c, composer8, 221184, 15);
                }
                return unit;
            case 8:
                U.q_2 composer9 = (U.q_2) obj;
                if ((changed & 3) == 2 && composer9.B()) {
                    composer9.P();
                } else {
                    R.V_2.a(com.google.android.gms.internal.measurement.w1_2.q(), "Remove episode", null, C6.a_2.k, composer9, 48, 4);
                }
                return unit;
            case 9:
                U.q_2 composer10 = (U.q_2) obj;
                if ((changed & 3) == 2 && composer10.B()) {
                    composer10.P();
                } else {
                    t0.e_2 icon = com.google.android.gms.internal.measurement.w1_2.q();
                    long tint = C6.a_2.k;
                    R.V_2.a(icon, "Remove", androidx.compose.foundation.layout.c_2.j(modifier, 16), tint, composer10, 432, 0);
                }
                return unit;
            case 10:
                U.q_2 composer11 = (U.q_2) obj;
                if ((changed & 3) == 2 && composer11.B()) {
                    composer11.P();
                } else {
                    // Cases 10 and 15 pass null where every other icon call passes a label string.
                    // Apart from that, they differ from each other only in the integer 48 versus
                    // 3120.
                    R.V_2.a(a.a_2.x(), null, null, C6.a_2.d, composer11, 48, 4);
                }
                return unit;
            case 11:
                U.q_2 composer12 = (U.q_2) obj;
                if ((changed & 3) == 2 && composer12.B()) {
                    composer12.P();
                } else {
                    R.V_2.a(com.google.android.gms.internal.measurement.u1_2.E(), "Clear", null, C6.a_2.d, composer12, 48, 4);
                }
                return unit;
            case 12:
                U.q_2 composer13 = (U.q_2) obj;
                if ((changed & 3) == 2 && composer13.B()) {
                    composer13.P();
                } else {
                    R.c_2.a.a(null, 0.0f, 0.0f, null, n0.t_2.b(C6.a_2.d, 0.4f), composer13, 196608, 15);
                }
                return unit;
            case 13:
                U.q_2 composer14 = (U.q_2) obj;
                if ((changed & 3) == 2 && composer14.B()) {
                    composer14.P();
                } else {
                    R.V_2.a(Q4.a_2.r(), "Back", null, C6.a_2.e, composer14, 3120, 4);
                }
                return unit;
            case 14:
                U.q_2 composer15 = (U.q_2) obj;
                if ((changed & 3) == 2 && composer15.B()) {
                    composer15.P();
                } else {
                    // The placeholder ends with a single ellipsis character, not three dots. The
                    // two label cases below pass 0L and 6 where this one passes C6.a_2.d and 390.
                    R.M2_2.b("Titles, genres, moods…", null, C6.a_2.d, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer15, 390, 0, 131066);
                }
                return unit;
            case 15:
                U.q_2 composer16 = (U.q_2) obj;
                if ((changed & 3) == 2 && composer16.B()) {
                    composer16.P();
                } else {
                    R.V_2.a(a.a_2.x(), null, null, C6.a_2.d, composer16, 3120, 4);
                }
                return unit;
            case 16:
                U.q_2 composer17 = (U.q_2) obj;
                if ((changed & 3) == 2 && composer17.B()) {
                    composer17.P();
                } else {
                    R.V_2.a(com.google.android.gms.internal.measurement.u1_2.E(), "Clear", null, C6.a_2.d, composer17, 3120, 4);
                }
                return unit;
            case 17:
                U.q_2 composer18 = (U.q_2) obj;
                if ((changed & 3) == 2 && composer18.B()) {
                    composer18.P();
                } else {
                    R.c_2.a.a(null, 0.0f, 0.0f, null, n0.t_2.c, composer18, 221184, 15);
                }
                return unit;
            case 18:
                U.q_2 composer19 = (U.q_2) obj;
                if ((changed & 3) == 2 && composer19.B()) {
                    composer19.P();
                } else {
                    // The forward icon is cached in x0.c_2.a_3 and is made of three filled shapes
                    // added in order, all with the same fill colour.
                    t0.e_2 icon = x0.c_2.a_3;
                    if (icon == null) {
                        t0.d_2 builder = new t0.d_2("Filled.Forward10", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int i = t0.F_2.a;
                        long fillColor = n0.t_2.b;
                        n0.U_2 fill = new n0.U_2(fillColor);
                        D7.p_2 path = new D7.p_2(3);
                        path.r(18.0f, 13.0f);
                        path.l(0.0f, 3.31f, -2.69f, 6.0f, -6.0f, 6.0f);
                        path.t(-6.0f, -2.69f, -6.0f, -6.0f);
                        path.t(2.69f, -6.0f, 6.0f, -6.0f);
                        path.x(4.0f);
                        path.q(5.0f, -5.0f);
                        path.q(-5.0f, -5.0f);
                        path.x(4.0f);
                        path.l(-4.42f, 0.0f, -8.0f, 3.58f, -8.0f, 8.0f);
                        path.l(0.0f, 4.42f, 3.58f, 8.0f, 8.0f, 8.0f);
                        path.t(8.0f, -3.58f, 8.0f, -8.0f);
                        path.n(18.0f);
                        path.j();
                        t0.d_2.a(builder, path.a, fill);
                        n0.U_2 fill2 = new n0.U_2(fillColor);
                        // This shape is given as a ready list of eight nodes rather than through
                        // D7.p_2. The list goes in the same slot where the other shapes pass
                        // path.a. The capacity of 32 only presizes the list; it does not limit the
                        // node count.
                        ArrayList nodes = new ArrayList<>(32);
                        nodes.add(new t0.m_2(10.86f, 15.94f));
                        nodes.add(new t0.t_2(0.0f, -4.27f));
                        nodes.add(new t0.t_2(-0.09f, 0.0f));
                        nodes.add(new t0.t_2(-1.77f, 0.63f));
                        nodes.add(new t0.t_2(0.0f, 0.69f));
                        nodes.add(new t0.t_2(1.01f, -0.31f));
                        nodes.add(new t0.t_2(0.0f, 3.26f));
                        nodes.add(t0.i_2.c);
                        t0.d_2.a(builder, nodes, fill2);
                        n0.U_2 fill3 = new n0.U_2(fillColor);
                        D7.p_2 path2 = new D7.p_2(3);
                        path2.r(12.25f, 13.44f);
                        path2.x(0.74f);
                        path2.l(0.0f, 1.9f, 1.31f, 1.82f, 1.44f, 1.82f);
                        path2.l(0.14f, 0.0f, 1.44f, 0.09f, 1.44f, -1.82f);
                        path2.x(-0.74f);
                        path2.l(0.0f, -1.9f, -1.31f, -1.82f, -1.44f, -1.82f);
                        path2.k(13.55f, 11.62f, 12.25f, 11.53f, 12.25f, 13.44f);
                        path2.j();
                        path2.r(14.29f, 13.32f);
                        path2.x(0.97f);
                        path2.l(0.0f, 0.77f, -0.21f, 1.03f, -0.59f, 1.03f);
                        path2.l(-0.38f, 0.0f, -0.6f, -0.26f, -0.6f, -1.03f);
                        path2.x(-0.97f);
                        path2.l(0.0f, -0.75f, 0.22f, -1.01f, 0.59f, -1.01f);
                        path2.k(14.07f, 12.3f, 14.29f, 12.57f, 14.29f, 13.32f);
                        path2.j();
                        t0.d_2.a(builder, path2.a, fill3);
                        icon = builder.b();
                        x0.c_2.a_3 = icon;
                    }
                    long tint = n0.t_2.e;
                    // The forward and rewind icons both pass 32 here; every other icon with a
                    // modified value passes between 14 and 24.
                    R.V_2.a(icon, "Forward 10 seconds", androidx.compose.foundation.layout.c_2.j(modifier, 32), tint, composer19, 3504, 0);
                }
                return unit;
            case 19:
                U.q_2 composer20 = (U.q_2) obj;
                if ((changed & 3) == 2 && composer20.B()) {
                    composer20.P();
                } else {
                    R.c_2.a.a(null, 0.0f, 0.0f, null, n0.t_2.c, composer20, 221184, 15);
                }
                return unit;
            case 20:
                U.q_2 composer21 = (U.q_2) obj;
                if ((changed & 3) == 2 && composer21.B()) {
                    composer21.P();
                } else {
                    R.M2_2.b("Off", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer21, 6, 0, 131070);
                }
                return unit;
            case 21:
                U.q_2 composer22 = (U.q_2) obj;
                if ((changed & 3) == 2 && composer22.B()) {
                    composer22.P();
                } else {
                    R.M2_2.b("English", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer22, 6, 0, 131070);
                }
                return unit;
            case 22:
                U.q_2 composer23 = (U.q_2) obj;
                if ((changed & 3) == 2 && composer23.B()) {
                    composer23.P();
                } else {
                    t0.e_2 icon = Q4.a_2.r();
                    long tint = n0.t_2.e;
                    R.V_2.a(icon, "Back", androidx.compose.foundation.layout.c_2.j(modifier, 16), tint, composer23, 3504, 0);
                }
                return unit;
            case 23:
                U.q_2 composer24 = (U.q_2) obj;
                if ((changed & 3) == 2 && composer24.B()) {
                    composer24.P();
                } else {
                    t0.e_2 icon = Q4.a_2.w;
                    if (icon == null) {
                        t0.d_2 builder = new t0.d_2("Filled.PictureInPictureAlt", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int i = t0.F_2.a;
                        n0.U_2 fill = new n0.U_2(n0.t_2.b);
                        D7.p_2 path = new D7.p_2(3);
                        path.r(19.0f, 11.0f);
                        path.o(-8.0f);
                        path.x(6.0f);
                        path.o(8.0f);
                        path.x(-6.0f);
                        path.j();
                        path.r(23.0f, 19.0f);
                        path.p(23.0f, 4.98f);
                        path.k(23.0f, 3.88f, 22.1f, 3.0f, 21.0f, 3.0f);
                        path.p(3.0f, 3.0f);
                        path.l(-1.1f, 0.0f, -2.0f, 0.88f, -2.0f, 1.98f);
                        path.p(1.0f, 19.0f);
                        path.l(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
                        path.o(18.0f);
                        path.l(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                        path.j();
                        path.r(21.0f, 19.02f);
                        path.p(3.0f, 19.02f);
                        path.p(3.0f, 4.97f);
                        path.o(18.0f);
                        path.x(14.05f);
                        path.j();
                        t0.d_2.a(builder, path.a, fill);
                        icon = builder.b();
                        Q4.a_2.w = icon;
                    }
                    long tint = n0.t_2.e;
                    R.V_2.a(icon, "Picture in picture", androidx.compose.foundation.layout.c_2.j(modifier, 15), tint, composer24, 3504, 0);
                }
                return unit;
            case 24:
                U.q_2 composer25 = (U.q_2) obj;
                if ((changed & 3) == 2 && composer25.B()) {
                    composer25.P();
                } else {
                    // S7.HitTestUtils holds two separate cached icons: field a for this list shape
                    // and field b for the rewind shape. Storing into the wrong field would make
                    // every later read show the other shape.
                    t0.e_2 icon = S7.HitTestUtils.a;
                    if (icon == null) {
                        // This is the only builder here given true in this position; every other
                        // icon passes false.
                        t0.d_2 builder = new t0.d_2("AutoMirrored.Filled.List", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, true, 96);
                        int i = t0.F_2.a;
                        n0.U_2 fill = new n0.U_2(n0.t_2.b);
                        D7.p_2 path = new D7.p_2(3);
                        path.r(3.0f, 13.0f);
                        path.o(2.0f);
                        path.x(-2.0f);
                        path.p(3.0f, 11.0f);
                        path.x(2.0f);
                        path.j();
                        path.r(3.0f, 17.0f);
                        path.o(2.0f);
                        path.x(-2.0f);
                        path.p(3.0f, 15.0f);
                        path.x(2.0f);
                        path.j();
                        path.r(3.0f, 9.0f);
                        path.o(2.0f);
                        path.p(5.0f, 7.0f);
                        path.p(3.0f, 7.0f);
                        path.x(2.0f);
                        path.j();
                        path.r(7.0f, 13.0f);
                        path.o(14.0f);
                        path.x(-2.0f);
                        path.p(7.0f, 11.0f);
                        path.x(2.0f);
                        path.j();
                        path.r(7.0f, 17.0f);
                        path.o(14.0f);
                        path.x(-2.0f);
                        path.p(7.0f, 15.0f);
                        path.x(2.0f);
                        path.j();
                        path.r(7.0f, 7.0f);
                        path.x(2.0f);
                        path.o(14.0f);
                        path.p(21.0f, 7.0f);
                        path.p(7.0f, 7.0f);
                        path.j();
                        t0.d_2.a(builder, path.a, fill);
                        t0.e_2 built = builder.b();
                        S7.HitTestUtils.a = built;
                        icon = built;
                    }
                    R.V_2.a(icon, "Episodes", androidx.compose.foundation.layout.c_2.j(modifier, 16), n0.t_2.e, composer25, 3504, 0);
                }
                return unit;
            case 25:
                // The helper's return value is passed straight through, so this case returns the
                // same unit value as the other branches.
                obj = renderSettingsIcon(obj, obj2);
                return obj;
            // Index 26 lands here, and so does any other unmatched value, negatives included. An
            // out-of-range index therefore draws the rewind icon rather than failing.
            default:
                U.q_2 composer26 = (U.q_2) obj;
                if ((changed & 3) == 2 && composer26.B()) {
                    composer26.P();
                } else {
                    t0.e_2 icon = S7.HitTestUtils.b;
                    if (icon == null) {
                        t0.d_2 builder = new t0.d_2("Filled.Replay10", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int i2 = t0.F_2.a;
                        n0.U_2 fill = new n0.U_2(n0.t_2.b);
                        D7.p_2 path = new D7.p_2(3);
                        path.r(11.99f, 5.0f);
                        path.w(1.0f);
                        path.q(-5.0f, 5.0f);
                        path.q(5.0f, 5.0f);
                        path.w(7.0f);
                        path.l(3.31f, 0.0f, 6.0f, 2.69f, 6.0f, 6.0f);
                        path.t(-2.69f, 6.0f, -6.0f, 6.0f);
                        path.t(-6.0f, -2.69f, -6.0f, -6.0f);
                        path.o(-2.0f);
                        path.l(0.0f, 4.42f, 3.58f, 8.0f, 8.0f, 8.0f);
                        path.t(8.0f, -3.58f, 8.0f, -8.0f);
                        path.s(16.41f, 5.0f, 11.99f, 5.0f);
                        path.j();
                        t0.d_2.a(builder, path.a, fill);
                        n0.U_2 fill2 = new n0.U_2(n0.t_2.b);
                        D7.p_2 path2 = new D7.p_2(3);
                        path2.r(10.89f, 16.0f);
                        path2.o(-0.85f);
                        path2.x(-3.26f);
                        path2.q(-1.01f, 0.31f);
                        path2.x(-0.69f);
                        path2.q(1.77f, -0.63f);
                        path2.o(0.09f);
                        path2.w(16.0f);
                        path2.j();
                        t0.d_2.a(builder, path2.a, fill2);
                        n0.U_2 fill3 = new n0.U_2(n0.t_2.b);
                        D7.p_2 path3 = new D7.p_2(3);
                        path3.r(15.17f, 14.24f);
                        path3.l(0.0f, 0.32f, -0.03f, 0.6f, -0.1f, 0.82f);
                        path3.t(-0.17f, 0.42f, -0.29f, 0.57f);
                        path3.t(-0.28f, 0.26f, -0.45f, 0.33f);
                        path3.t(-0.37f, 0.1f, -0.59f, 0.1f);
                        path3.t(-0.41f, -0.03f, -0.59f, -0.1f);
                        path3.t(-0.33f, -0.18f, -0.46f, -0.33f);
                        path3.t(-0.23f, -0.34f, -0.3f, -0.57f);
                        path3.t(-0.11f, -0.5f, -0.11f, -0.82f);
                        path3.w(13.5f);
                        path3.l(0.0f, -0.32f, 0.03f, -0.6f, 0.1f, -0.82f);
                        path3.t(0.17f, -0.42f, 0.29f, -0.57f);
                        path3.t(0.28f, -0.26f, 0.45f, -0.33f);
                        path3.t(0.37f, -0.1f, 0.59f, -0.1f);
                        path3.t(0.41f, 0.03f, 0.59f, 0.1f);
                        path3.l(0.18f, 0.07f, 0.33f, 0.18f, 0.46f, 0.33f);
                        path3.t(0.23f, 0.34f, 0.3f, 0.57f);
                        path3.t(0.11f, 0.5f, 0.11f, 0.82f);
                        path3.w(14.24f);
                        path3.j();
                        path3.r(14.32f, 13.38f);
                        path3.l(0.0f, -0.19f, -0.01f, -0.35f, -0.04f, -0.48f);
                        path3.t(-0.07f, -0.23f, -0.12f, -0.31f);
                        path3.t(-0.11f, -0.14f, -0.19f, -0.17f);
                        path3.t(-0.16f, -0.05f, -0.25f, -0.05f);
                        path3.t(-0.18f, 0.02f, -0.25f, 0.05f);
                        path3.t(-0.14f, 0.09f, -0.19f, 0.17f);
                        path3.t(-0.09f, 0.18f, -0.12f, 0.31f);
                        path3.t(-0.04f, 0.29f, -0.04f, 0.48f);
                        path3.x(0.97f);
                        path3.l(0.0f, 0.19f, 0.01f, 0.35f, 0.04f, 0.48f);
                        path3.t(0.07f, 0.24f, 0.12f, 0.32f);
                        path3.t(0.11f, 0.14f, 0.19f, 0.17f);
                        path3.t(0.16f, 0.05f, 0.25f, 0.05f);
                        path3.t(0.18f, -0.02f, 0.25f, -0.05f);
                        path3.t(0.14f, -0.09f, 0.19f, -0.17f);
                        path3.t(0.09f, -0.19f, 0.11f, -0.32f);
                        path3.t(0.04f, -0.29f, 0.04f, -0.48f);
                        path3.w(13.38f);
                        path3.j();
                        t0.d_2.a(builder, path3.a, fill3);
                        icon = builder.b();
                        S7.HitTestUtils.b = icon;
                    }
                    // Only this branch and the forward case build more than one filled shape per
                    // icon. Here there are three, each added with its own fill object of the same
                    // colour.
                    R.V_2.a(icon, "Rewind 10 seconds", androidx.compose.foundation.layout.c_2.j(modifier, 32), n0.t_2.e, composer26, 3504, 0);
                }
                return unit;
        }
    }
}
