package app.drama.ui;

/**
 * Shared singletons built once when the class loads, each from a fixed integer and a renderer
 * constant. Every caller gets the same instances, so they keep no per-screen state.
 */
public abstract class DramaComposables {
    public static final c0.a_2 placeholderIcon;
    public static final c0.a_2 searchIcon;
    public static final c0.a_2 backIcon;
    public static final c0.a_2 retryButton;
    public static final c0.a_2 itemSpacer16;
    public static final c0.a_2 fadedDivider;

    static {
        PlaceholderIcons icon = PlaceholderIcons.ICON;
        placeholderIcon = new c0.a_2(1468251396, icon, false);
        PlayerIcons icon1 = PlayerIcons.SEARCH_ICON_ONLY;
        searchIcon = new c0.a_2(907612779, icon1, false);
        PlayerIcons icon2 = PlayerIcons.BACK_ICON_ONLY;
        backIcon = new c0.a_2(150521938, icon2, false);
        SlotRenderer renderer1 = SlotRenderer.RETRY_BUTTON_C;
        retryButton = new c0.a_2(-1251553686, renderer1, false);
        SlotRenderer renderer2 = SlotRenderer.ITEM_SPACER_16_E;
        itemSpacer16 = new c0.a_2(-1616617395, renderer2, false);
        PlayerIcons icon3 = PlayerIcons.DIVIDER_FADED;
        fadedDivider = new c0.a_2(-1929593667, icon3, false);
    }
}
