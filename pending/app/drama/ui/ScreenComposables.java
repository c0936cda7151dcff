package app.drama.ui;

/**
 * Shared singletons built once at class load, one per player control. The Alt entries are separate
 * instances with their own integers, and every caller gets the same objects.
 */
public abstract class ScreenComposables {
    public static final c0.a_2 settings;
    public static final c0.a_2 pictureInPicture;
    public static final c0.a_2 episodesList;
    public static final c0.a_2 replay10;
    public static final c0.a_2 forward10;
    public static final c0.a_2 pictureInPictureAlt;
    public static final c0.a_2 episodesListAlt;
    public static final c0.a_2 settingsAlt;
    public static final c0.a_2 replay10Alt;
    public static final c0.a_2 forward10Alt;

    static {
        PlayerIcons icon1 = PlayerIcons.SETTINGS;
        settings = new c0.a_2(992205137, icon1, false);
        PlayerIcons icon2 = PlayerIcons.PICTURE_IN_PICTURE;
        pictureInPicture = new c0.a_2(92194620, icon2, false);
        PlayerIcons icon3 = PlayerIcons.EPISODES_LIST;
        episodesList = new c0.a_2(-914477801, icon3, false);
        PlayerIcons icon4 = PlayerIcons.REPLAY_10;
        replay10 = new c0.a_2(-730881152, icon4, false);
        PlayerIcons icon5 = PlayerIcons.FORWARD_10;
        forward10 = new c0.a_2(-1302910109, icon5, false);
        PlayerIcons icon6 = PlayerIcons.PICTURE_IN_PICTURE_ALT;
        pictureInPictureAlt = new c0.a_2(-64094366, icon6, false);
        PlayerIcons icon7 = PlayerIcons.EPISODES_LIST_ALT;
        episodesListAlt = new c0.a_2(-32161721, icon7, false);
        PlayerIcons icon8 = PlayerIcons.SETTINGS_ALT;
        settingsAlt = new c0.a_2(645296702, icon8, false);
        PlayerIcons icon9 = PlayerIcons.REPLAY_10_ALT;
        replay10Alt = new c0.a_2(-1294251705, icon9, false);
        PlayerIcons icon10 = PlayerIcons.FORWARD_10_ALT;
        forward10Alt = new c0.a_2(-1341633403, icon10, false);
    }
}
