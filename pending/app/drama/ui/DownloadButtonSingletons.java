package app.drama.ui;

/**
 * These are static fields, so each instance is created once when the class loads and is shared by
 * every caller.
 */
public abstract class DownloadButtonSingletons {

    public static final c0.a_2 downloadOfflineIcon = new c0.a_2(-887958066, 
        SlotRenderer.RETRY_BUTTON, false);

    public static final c0.a_2 removeDownloadIcon = new c0.a_2( 1104404726, 
        SlotRenderer.ITEM_SPACER_16, false);

    public static final c0.a_2 downloadIcon = new c0.a_2(-808432143, 
        SlotRenderer.ITEM_SECTION_16,  false);
}
