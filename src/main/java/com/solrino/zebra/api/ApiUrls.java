/*
 * Holds the backend, CDN and media base addresses, plus the relative endpoint paths that
 * ApiRepository joins to apiHost through buildUrl. All fields are public, static and non-final, so
 * code can reassign them at runtime.
 */
package com.solrino.zebra.api;

public class ApiUrls {

    public static String apiHost = "https://api.learner.example";

    public static String wsHost = "ws://www.learner.example:1234";

    /**
     * The media paths below are computed from cdnHost once, at class initialisation, so
     * reassigning cdnHost later leaves them on the old host.
     */
    public static String cdnHost = "https://cdn.learner.example";
    public static String picturePath = cdnHost + "/media/picture/";
    public static String videoPath = cdnHost + "/media/video/";
    public static String knackPath = cdnHost + "/media/knack/";
    public static String questionAudioPath = cdnHost + "/media/audio/question/";
    public static String knackAudioPath = cdnHost + "/v2/audio/knack/";
    public static String tipPicPath = cdnHost + "/media/tips/pic/";
    public static String tipCoverPath = cdnHost + "/media/tips/cover/";

    public static String mediaHost = "http://media.learner.example";
    /**
     * Built from mediaHost once in the same way, so they do not follow a later change to
     * mediaHost.
     */
    public static String skillMediaPath = mediaHost + "/skill/";
    public static String liveMediaPath = mediaHost + "/live/";

    public static String sampleVideoUrl = "http://cloud.video.taobao.com/play/u/null/p/1/e/6/t/1/421071863747.mp4";

    public static String ipLookupUrl = "https://whois.pconline.com.cn/ipJson.jsp?json=true";


    /**
     * Each relative path starts with a slash because buildUrl places it directly after apiHost.
     */
    public static String versionPath = "/version";
    public static String tokenRefreshPath = "/token/refresh";
    public static String tokenTempPath = "/token/temp";
    public static String wechatLoginPath = "/user/login/wechat";
    public static String logoffPath = "/user/logoff";
    public static String userProfilePath = "/user/profile";
    /**
     * Same string as userProfilePath; ApiRepository reads it with GET and updates it with PUT.
     */
    public static String userProfileUpdatePath = "/user/profile";

    public static String vipPlanPath = "/vip/plan";
    public static String vipCouponPath = "/vip/coupon";
    public static String vipOrderPath = "/vip/order";
    public static String feedbackPath = "/feedback";
    public static String oceanVerifyPath = "/listen/ocean/verify";

    public static String skillPath = "/skill";
    public static String livePath = "/live";
    public static String coursePath = "/course";
    public static String tipPath = "/tip";



    /**
     * Ends with a slash because syncQuestionDb appends the local version number directly.
     */
    public static String questionUpdatePath = "/question/update/";
}
