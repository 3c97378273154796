/*
 * Gathers fixed configuration constants: mode switches, web and contact strings, a 960 by 640
 * design size with a 60-frame target, and two timing values in milliseconds.
 */
package com.almetro.blackjack;

public class GameConfig {
    public static final boolean TEST_MODE = false;
    public static final boolean SOUND_ENABLED = true;

    // links and contact addresses
    public static final String WEBSITE_URL = "http://www.cardstudio.example/cardgame/#android";
    public static final String FACEBOOK_URL = "https://www.facebook.com/CardStudioGame";
    public static final String PLAY_STORE_URL = "http://play.google.com/store/apps/details?id=YOUR_APP_PACKAGE_ID";
    public static final String ICON_URL = "http://cdn.cardstudio.example/icons/icon.png";
    public static final String SUPPORT_EMAIL = "support@cardstudio.example";
    public static final String INFO_EMAIL = "info@cardstudio.example";

    public static final boolean SCREEN_SCALING = true;
    public static final float DESIGN_WIDTH = 960.0f;
    public static final float DESIGN_HEIGHT = 640.0f;
    public static final int TARGET_FPS = 60;

    /**
     * 5 * 15 * 10000 = 750000 ms, which is 750 seconds or 12.5 minutes; the product is computed in
     * int, where it fits, before widening to long.
     */
    public static final long REWARD_INTERVAL_MS = 5 * 15 * 10000;

    public static final int DENSITY_DPI = 96;

    /**
     * 10 * 1000 = 10000 ms, that is ten seconds.
     */
    public static final long TIMEOUT_MS = 10 * 1000;
}
