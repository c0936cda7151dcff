package app.drama.ui;

/**
 * Static fields, so each button wrapper is created once with its fixed key when the class loads
 * and is shared by every use.
 */
public abstract class PlayerButtonSingletons {

    public static final c0.a_2 playIcon = new c0.a_2(1621051245, 
        SlotRenderer.ITEM_SPACER_16_B,
        false);

    public static final c0.a_2 pauseIcon =  new c0.a_2(-2065317905, 
        SlotRenderer.ITEM_SPACER_32, 
        false);

    public static final c0.a_2 nextIcon = new c0.a_2(-1111142834, 
        PlayerIcons.REMOVE,
        false);

    public static final c0.a_2 previousIcon  = new c0.a_2(-1644736999, 
        PlayerIcons.SHARE,
        false);

    public static final c0.a_2 closeIcon =  new c0.a_2(239078293, 
        PlayerIcons.SHARE_ICON_ONLY, 
        false);

}
