/*
 * Defines the For You navigation entry as one shared instance with route "foryou".
 */
package app.drama.ui;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.PlayCircleKt;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class ForYouTab extends NavEntry {
    /**
     * The filled PlayCircle vector is passed as both image vectors given to NavEntry.
     */
    public static final ForYouTab forYou = new ForYouTab("foryou", "For You", PlayCircleKt.getPlayCircle(Icons.Filled.INSTANCE), PlayCircleKt.getPlayCircle(Icons.Filled.INSTANCE));

    public ForYouTab(String str, String str2, ImageVector imageVector, ImageVector imageVector2) {
        super(str, str2, imageVector, imageVector2);
    }
}
