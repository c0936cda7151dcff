package app.drama.ui;

/**
 * Shared singletons built once at class load from fixed integers and renderer constants. Each
 * entry keeps its own integer, and all callers share the instances.
 */
public abstract class PlayerComposables {
    public static final c0.a_2 backNavigation;
    public static final c0.a_2 offLabel;
    public static final c0.a_2 englishLabel;
    public static final c0.a_2 thinDivider;
    public static final c0.a_2 itemSpacer22;

    static {
        PlayerIcons icon1 = PlayerIcons.BACK_NAVIGATION;
        backNavigation = new c0.a_2(-1892159534, icon1, false);
        PlayerIcons icon2 = PlayerIcons.OFF_LABEL;
        offLabel = new c0.a_2(1884522250, icon2, false);
        PlayerIcons icon3 = PlayerIcons.ENGLISH_LABEL;
        englishLabel = new c0.a_2(227413993, icon3, false);
        PlayerIcons icon4 = PlayerIcons.DIVIDER_THIN;
        thinDivider = new c0.a_2(459132880, icon4, false);
        SlotRenderer renderer = SlotRenderer.ITEM_SPACER_22_DEFAULT;
        itemSpacer22 = new c0.a_2(865264524, renderer, false);
    }
}
