/*
 * Composable slot lambdas that draw a fixed-size spacer; three shared instances cover 22, 16 and
 * 32 dp.
 */
package app.drama.ui;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Spacer slots of the composable singletons (PlayerComposables): an empty square of the given size
 * in dp, so it spaces a row and a column alike.
 */
public final class SlotRenderer implements Function2 {
    public static final SlotRenderer ITEM_SPACER_22 = new SlotRenderer(22.0f);
    public static final SlotRenderer ITEM_SPACER_16 = new SlotRenderer(16.0f);
    public static final SlotRenderer ITEM_SPACER_32 = new SlotRenderer(32.0f);
    public final float size;

    public SlotRenderer(float size) {
        this.size = size;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // When the low two bits of the changed int equal 2 and the composer is skipping, the group
        // is skipped and the spacer already drawn stays. Example: 6 & 3 = 2 skips, while 7 & 3 = 3
        // draws.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            ComposeShims.playerSpacer(this.size, composer, 0);
        }
        return Unit.INSTANCE;
    }
}
