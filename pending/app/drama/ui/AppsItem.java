package app.drama.ui;

/**
 * Navigation entry with route "providers" and label "Sources". Its icons come from shared static
 * caches.
 */
public final class AppsItem extends NavEntry {
    public static final AppsItem apps;

    static {
        // Both icons are built on first use and cached in shared static fields.
        t0.e_2 filledIcon = android.support.v4.media.session.b_2.a_3;
        // Built only while the shared cache is empty, then stored back for reuse.
        if (filledIcon == null) {
            t0.d_2 builder = new t0.d_2("Filled.Apps", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
            int fillType = t0.F_2.a;
            n0.U_2 fill = new n0.U_2(n0.t_2.b);
            D7.p_2 path = new D7.p_2(3);
            // Nine 4 by 4 squares at x and y of 4, 10 and 16, with 2-unit gaps. For example, the
            // first square spans 4..8 by 4..8 and the second spans 10..14 by 16..20.
            path.r(4.0f, 8.0f);
            path.o(4.0f);
            path.p(8.0f, 4.0f);
            path.p(4.0f, 4.0f);
            path.x(4.0f);
            path.j();
            path.r(10.0f, 20.0f);
            path.o(4.0f);
            path.x(-4.0f);
            path.o(-4.0f);
            path.x(4.0f);
            path.j();
            path.r(4.0f, 20.0f);
            path.o(4.0f);
            path.x(-4.0f);
            path.p(4.0f, 16.0f);
            path.x(4.0f);
            path.j();
            path.r(4.0f, 14.0f);
            path.o(4.0f);
            path.x(-4.0f);
            path.p(4.0f, 10.0f);
            path.x(4.0f);
            path.j();
            path.r(10.0f, 14.0f);
            path.o(4.0f);
            path.x(-4.0f);
            path.o(-4.0f);
            path.x(4.0f);
            path.j();
            path.r(16.0f, 4.0f);
            path.x(4.0f);
            path.o(4.0f);
            path.p(20.0f, 4.0f);
            path.o(-4.0f);
            path.j();
            path.r(10.0f, 8.0f);
            path.o(4.0f);
            path.p(14.0f, 4.0f);
            path.o(-4.0f);
            path.x(4.0f);
            path.j();
            path.r(16.0f, 14.0f);
            path.o(4.0f);
            path.x(-4.0f);
            path.o(-4.0f);
            path.x(4.0f);
            path.j();
            path.r(16.0f, 20.0f);
            path.o(4.0f);
            path.x(-4.0f);
            path.o(-4.0f);
            path.x(4.0f);
            path.j();
            t0.d_2.a(builder, path.a, fill);
            filledIcon = builder.b();
            android.support.v4.media.session.b_2.a_3 = filledIcon;
        }
        t0.e_2 outlinedIcon = Q4.a_2.x;
        // Path data is identical to the filled icon. Only the icon name and the cache field
        // differ, so a shape change must be made in both blocks.
        if (outlinedIcon == null) {
            t0.d_2 builder = new t0.d_2("Outlined.Apps", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
            int fillType = t0.F_2.a;
            n0.U_2 fill = new n0.U_2(n0.t_2.b);
            D7.p_2 path = new D7.p_2(3);
            path.r(4.0f, 8.0f);
            path.o(4.0f);
            path.p(8.0f, 4.0f);
            path.p(4.0f, 4.0f);
            path.x(4.0f);
            path.j();
            path.r(10.0f, 20.0f);
            path.o(4.0f);
            path.x(-4.0f);
            path.o(-4.0f);
            path.x(4.0f);
            path.j();
            path.r(4.0f, 20.0f);
            path.o(4.0f);
            path.x(-4.0f);
            path.p(4.0f, 16.0f);
            path.x(4.0f);
            path.j();
            path.r(4.0f, 14.0f);
            path.o(4.0f);
            path.x(-4.0f);
            path.p(4.0f, 10.0f);
            path.x(4.0f);
            path.j();
            path.r(10.0f, 14.0f);
            path.o(4.0f);
            path.x(-4.0f);
            path.o(-4.0f);
            path.x(4.0f);
            path.j();
            path.r(16.0f, 4.0f);
            path.x(4.0f);
            path.o(4.0f);
            path.p(20.0f, 4.0f);
            path.o(-4.0f);
            path.j();
            path.r(10.0f, 8.0f);
            path.o(4.0f);
            path.p(14.0f, 4.0f);
            path.o(-4.0f);
            path.x(4.0f);
            path.j();
            path.r(16.0f, 14.0f);
            path.o(4.0f);
            path.x(-4.0f);
            path.o(-4.0f);
            path.x(4.0f);
            path.j();
            path.r(16.0f, 20.0f);
            path.o(4.0f);
            path.x(-4.0f);
            path.o(-4.0f);
            path.x(4.0f);
            path.j();
            t0.d_2.a(builder, path.a, fill);
            outlinedIcon = builder.b();
            Q4.a_2.x = outlinedIcon;
        }
        // "providers" must match the route RegistryAction navigates to in case 3.
        apps = new AppsItem("providers", "Sources", filledIcon, outlinedIcon);
    }

    public AppsItem(String name, String label, t0.e_2 filled, t0.e_2 outlined) {
        super(name, label, filled, outlined);
    }
}
