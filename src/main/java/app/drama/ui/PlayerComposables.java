package app.drama.ui;

import androidx.compose.runtime.internal.ComposableLambda;

/**
 * Shared singletons built once at class load from fixed integers and renderer constants. Each
 * entry keeps its own integer, and all callers share the instances.
 */
public abstract class PlayerComposables {
    public static final ComposableLambda backNavigation;
    public static final ComposableLambda offLabel;
    public static final ComposableLambda englishLabel;
    public static final ComposableLambda thinDivider;
    public static final ComposableLambda itemSpacer22;

    static {
        PlayerIcons icon1 = PlayerIcons.BACK_NAVIGATION;
        backNavigation = ComposeShims.singleton(-1892159534, icon1, false);
        PlayerIcons icon2 = PlayerIcons.OFF_LABEL;
        offLabel = ComposeShims.singleton(1884522250, icon2, false);
        PlayerIcons icon3 = PlayerIcons.ENGLISH_LABEL;
        englishLabel = ComposeShims.singleton(227413993, icon3, false);
        PlayerIcons icon4 = PlayerIcons.DIVIDER_THIN;
        thinDivider = ComposeShims.singleton(459132880, icon4, false);
        SlotRenderer renderer = SlotRenderer.ITEM_SPACER_22;
        itemSpacer22 = ComposeShims.singleton(865264524, renderer, false);
    }
}
