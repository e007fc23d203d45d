/*
 * Static settings for the app: share, user-agreement and privacy-policy addresses, plus the WeChat
 * app id.
 */
package com.solrino.zebra.app;

public class AppConfig {

    /**
     * Not final, so it can be reassigned at runtime.
     */
    public static String shareUrl = "https://www.learner.example/share.html";

    public static final String USER_AGREEMENT_URL = "https://www.learner.example/agreement/user.html";

    public static final String PRIVACY_POLICY_URL = "https://www.learner.example/agreement/privacy.html";

    /**
     * The app's id on the WeChat open platform, for login and pay.
     */
    public static final String WX_APP_ID = "wx5f0b3c1d2e4a6b78";
}
