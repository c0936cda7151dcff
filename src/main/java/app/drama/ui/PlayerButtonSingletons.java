/*
 * Holds five ComposableLambda constants. Each is created once at class load by
 * ComposeShims.singleton from a fixed key, a renderer value from SlotRenderer or PlayerIcons, and
 * false. Because each is static and final, every caller shares one object.
 */
package app.drama.ui;

import androidx.compose.runtime.internal.ComposableLambda;

public abstract class PlayerButtonSingletons {

    public static final ComposableLambda playIcon = ComposeShims.singleton(1621051245, 
        SlotRenderer.ITEM_SPACER_16,
        false);

    public static final ComposableLambda pauseIcon =  ComposeShims.singleton(-2065317905, 
        SlotRenderer.ITEM_SPACER_32, 
        false);

    public static final ComposableLambda nextIcon = ComposeShims.singleton(-1111142834, 
        PlayerIcons.REMOVE,
        false);

    public static final ComposableLambda previousIcon  = ComposeShims.singleton(-1644736999, 
        PlayerIcons.SHARE,
        false);

    public static final ComposableLambda closeIcon =  ComposeShims.singleton(239078293, 
        PlayerIcons.SHARE_ICON_ONLY, 
        false);

}
