/*
 * Holds three ComposableLambda constants. Each is created once at class load by
 * ComposeShims.singleton from a fixed key, a SlotRenderer value and false, and every caller shares
 * it.
 */
package app.drama.ui;

import androidx.compose.runtime.internal.ComposableLambda;

public abstract class DownloadButtonSingletons {

    public static final ComposableLambda downloadOfflineIcon = ComposeShims.singleton(-887958066, 
        SlotRenderer.RETRY_BUTTON, false);

    public static final ComposableLambda removeDownloadIcon = ComposeShims.singleton( 1104404726, 
        SlotRenderer.ITEM_SPACER_16, false);

    public static final ComposableLambda downloadIcon = ComposeShims.singleton(-808432143, 
        SlotRenderer.ITEM_SECTION_16,  false);
}
