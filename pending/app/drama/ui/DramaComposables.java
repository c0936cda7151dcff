package app.drama.ui;

import androidx.compose.runtime.internal.ComposableLambda;

/**
 * Shared singletons built once when the class loads, each from a fixed integer and a renderer
 * constant. Every caller gets the same instances, so they keep no per-screen state.
 */
public abstract class DramaComposables {
    public static final ComposableLambda placeholderIcon;
    public static final ComposableLambda searchIcon;
    public static final ComposableLambda backIcon;
    public static final ComposableLambda retryButton;
    public static final ComposableLambda itemSpacer16;
    public static final ComposableLambda fadedDivider;

    static {
        PlaceholderIcons icon = PlaceholderIcons.ICON;
        placeholderIcon = ComposeShims.singleton(1468251396, icon, false);
        PlayerIcons icon1 = PlayerIcons.SEARCH_ICON_ONLY;
        searchIcon = ComposeShims.singleton(907612779, icon1, false);
        PlayerIcons icon2 = PlayerIcons.BACK_ICON_ONLY;
        backIcon = ComposeShims.singleton(150521938, icon2, false);
        SlotRenderer renderer1 = SlotRenderer.RETRY_BUTTON_C;
        retryButton = ComposeShims.singleton(-1251553686, renderer1, false);
        SlotRenderer renderer2 = SlotRenderer.ITEM_SPACER_16_E;
        itemSpacer16 = ComposeShims.singleton(-1616617395, renderer2, false);
        PlayerIcons icon3 = PlayerIcons.DIVIDER_FADED;
        fadedDivider = ComposeShims.singleton(-1929593667, icon3, false);
    }
}
