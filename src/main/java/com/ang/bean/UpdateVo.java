/*
 * Holds a version record read from JSON: field names follow the snake_case keys, and with no
 * setters or constructor the values arrive only through reflective field filling such as Gson's.
 * UpdateUtil compares version_code with the installed version code and uses version_name, content,
 * download_url and is_force to build the update dialog.
 */
package com.ang.bean;

/**
 * The server's version record: the app release on offer and the settings sent with it.
 */
public class UpdateVo {

    private int version_code;
    private String version_name;
    private String content;
    private String download_url;
    private boolean is_force;
    private boolean is_on_open;
    private int db_version;
    private int live_coupon_wait;
    private int ocean_rate;
    private int kuaishou_rate;
    private String review_version;

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getContent() {
        return content;
    }

    public String getDownload_url() {
        return download_url;
    }

    /**
     * True makes the update dialog non-cancelable and drops its put-off button.
     */
    public boolean isIs_force() {
        return is_force;
    }

    public boolean isIs_on_open() {
        return is_on_open;
    }

    public int getDb_version() {
        return db_version;
    }

    public int getLive_coupon_wait() {
        return live_coupon_wait;
    }

    public int getOcean_rate() {
        return ocean_rate;
    }

    public int getKuaishou_rate() {
        return kuaishou_rate;
    }

    public String getReview_version() {
        return review_version;
    }
}
