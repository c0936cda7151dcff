package app.drama.ui;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The two constructors fill different fields. The string form sets name, label, filled and
 * outlined. The other leaves name and filled null, puts a ConcurrentHashMap in label, and stores
 * its argument in outlined.
 */
public abstract class NavEntry implements com.unity3d.scar.adapter.common.d_2 {
    public final Serializable label;
    public final Object outlined;
    public Object name;
    public Object filled;

    public NavEntry(String name, String label, t0.e_2 filled, t0.e_2 outlined) {
        this.name = name;
        this.label = label;
        this.filled = filled;
        this.outlined = outlined;
    }

    public NavEntry(com.unity3d.scar.adapter.common.c_2 common) {
        this.label = new ConcurrentHashMap<>();
        this.outlined = common;
    }
}
