package app.drama.ui;

/**
 * Navigation entry with route "mylist" and label "List". Its two icons come from shared static
 * caches.
 */
public final class VideoLibraryItem extends NavEntry {
    public static final VideoLibraryItem videoLibrary;

    static {
        // Both icons are built on first use and cached in shared static fields.
        t0.e_2 filledIcon = com.google.android.gms.internal.measurement.W1_2.b;
        // Built only while the shared cache is empty. The result is stored back, so later readers
        // reuse the same vector instead of building it again.
        if (filledIcon == null) {
            // 24 by 24 size and viewport, so path coordinates map one to one to icon units.
            t0.d_2 builder = new t0.d_2("Filled.VideoLibrary", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
            int fillType = t0.F_2.a;
            n0.U_2 fill = new n0.U_2(n0.t_2.b);
            D7.p_2 path = new D7.p_2(3);
            path.r(4.0f, 6.0f);
            path.p(2.0f, 6.0f);
            path.x(14.0f);
            path.l(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
            path.o(14.0f);
            path.x(-2.0f);
            path.p(4.0f, 20.0f);
            path.p(4.0f, 6.0f);
            path.j();
            path.r(20.0f, 2.0f);
            path.p(8.0f, 2.0f);
            path.l(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
            path.x(12.0f);
            path.l(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
            path.o(12.0f);
            path.l(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
            path.p(22.0f, 4.0f);
            path.l(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
            path.j();
            // Closed triangle from (12,14.5) to (12,5.5) to (18,10), cut out of the front panel.
            path.r(12.0f, 14.5f);
            path.x(-9.0f);
            path.q(6.0f, 4.5f);
            path.q(-6.0f, 4.5f);
            path.j();
            t0.d_2.a(builder, path.a, fill);
            filledIcon = builder.b();
            com.google.android.gms.internal.measurement.W1_2.b = filledIcon;
        }
        t0.e_2 outlinedIcon = a.a_2.b;
        // Same first two subpaths as the filled icon. Two more follow: an inner frame from 8..20
        // by 4..16, and a triangle through (12,5.5), (12,14.5) and (18,10).
        if (outlinedIcon == null) {
            t0.d_2 builder = new t0.d_2("Outlined.VideoLibrary", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
            int fillType = t0.F_2.a;
            n0.U_2 fill = new n0.U_2(n0.t_2.b);
            D7.p_2 path = new D7.p_2(3);
            path.r(4.0f, 6.0f);
            path.p(2.0f, 6.0f);
            path.x(14.0f);
            path.l(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
            path.o(14.0f);
            path.x(-2.0f);
            path.p(4.0f, 20.0f);
            path.p(4.0f, 6.0f);
            path.j();
            path.r(20.0f, 2.0f);
            path.p(8.0f, 2.0f);
            path.l(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
            path.x(12.0f);
            path.l(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
            path.o(12.0f);
            path.l(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
            path.p(22.0f, 4.0f);
            path.l(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
            path.j();
            path.r(20.0f, 16.0f);
            path.p(8.0f, 16.0f);
            path.p(8.0f, 4.0f);
            path.o(12.0f);
            path.x(12.0f);
            path.j();
            path.r(12.0f, 5.5f);
            path.x(9.0f);
            path.q(6.0f, -4.5f);
            path.j();
            t0.d_2.a(builder, path.a, fill);
            outlinedIcon = builder.b();
            a.a_2.b = outlinedIcon;
        }
        // "mylist" must match the route RegistryAction navigates to in case 4.
        videoLibrary = new VideoLibraryItem("mylist", "List", filledIcon, outlinedIcon);
    }

    public VideoLibraryItem(String name, String label, t0.e_2 filled, t0.e_2 outlined) {
        super(name, label, filled, outlined);
    }
}
