package app.drama.ui;

import icons.MaterialIcons;
import vector.ImageVector;

public final class ForYouTab extends NavEntry {
    /**
     * The same icon function supplies both the third and fourth arguments.
     */
    public static final ForYouTab forYou = new ForYouTab("foryou", "For You", MaterialIcons.forYouIcon(), MaterialIcons.forYouIcon());

    public ForYouTab(String str, String str2, ImageVector imageVector, ImageVector imageVector2) {
        super(str, str2, imageVector, imageVector2);
    }
}
