package com.quararex.recommend.data;

/**
 * The ids the host app gives the SDK: app and channel (RecommendAPI.init / startService), the
 * user's sdid and phone number, and which list screen was opened last.
 */
public final class RecommendConfig {
    private static final RecommendConfig instance = new RecommendConfig();

    public String appId = "";
    public String channelId = "";
    public String sdid = "";
    public String phoneNum = "";
    public boolean html5 = false;

    private RecommendConfig() {
    }

    public static RecommendConfig getInstance() {
        return instance;
    }

    /**
     * Forgets the ids, as when the SDK is closed.
     */
    public void reset() {
        appId = "";
        channelId = "";
        sdid = "";
        phoneNum = "";
        html5 = false;
    }
}
