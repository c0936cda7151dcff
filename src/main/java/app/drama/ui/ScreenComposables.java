package app.drama.ui;

import androidx.compose.runtime.internal.ComposableLambda;

/**
 * Shared singletons built once at class load, one per player control. The Alt entries are separate
 * instances with their own integers, and every caller gets the same objects.
 */
public abstract class ScreenComposables {
    public static final ComposableLambda settings;
    public static final ComposableLambda pictureInPicture;
    public static final ComposableLambda episodesList;
    public static final ComposableLambda replay10;
    public static final ComposableLambda forward10;
    public static final ComposableLambda pictureInPictureAlt;
    public static final ComposableLambda episodesListAlt;
    public static final ComposableLambda settingsAlt;
    public static final ComposableLambda replay10Alt;
    public static final ComposableLambda forward10Alt;

    static {
        PlayerIcons icon1 = PlayerIcons.SETTINGS;
        settings = ComposeShims.singleton(992205137, icon1, false);
        PlayerIcons icon2 = PlayerIcons.PICTURE_IN_PICTURE;
        pictureInPicture = ComposeShims.singleton(92194620, icon2, false);
        PlayerIcons icon3 = PlayerIcons.EPISODES_LIST;
        episodesList = ComposeShims.singleton(-914477801, icon3, false);
        PlayerIcons icon4 = PlayerIcons.REPLAY_10;
        replay10 = ComposeShims.singleton(-730881152, icon4, false);
        PlayerIcons icon5 = PlayerIcons.FORWARD_10;
        forward10 = ComposeShims.singleton(-1302910109, icon5, false);
        PlayerIcons icon6 = PlayerIcons.PICTURE_IN_PICTURE;
        pictureInPictureAlt = ComposeShims.singleton(-64094366, icon6, false);
        PlayerIcons icon7 = PlayerIcons.EPISODES_LIST;
        episodesListAlt = ComposeShims.singleton(-32161721, icon7, false);
        PlayerIcons icon8 = PlayerIcons.SETTINGS;
        settingsAlt = ComposeShims.singleton(645296702, icon8, false);
        PlayerIcons icon9 = PlayerIcons.REPLAY_10;
        replay10Alt = ComposeShims.singleton(-1294251705, icon9, false);
        PlayerIcons icon10 = PlayerIcons.FORWARD_10;
        forward10Alt = ComposeShims.singleton(-1341633403, icon10, false);
    }
}
