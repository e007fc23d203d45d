/*
 * Holds one video as parsed from JSON, read through getters only. SimplePlayer.videoUrl turns fid
 * into a playable address.
 */
package com.solrino.zebra.model.vo;

/**
 * A skill or live video: fid is a full URL or a file id under the media path; duration is in
 * seconds.
 */
public class SkillVideoVo {

    private int id;
    private boolean vip;
    private int duration;
    /**
     * Must be non-null: the URL builder calls startsWith on it.
     */
    private String fid;
    private String title;
    private String cover;

    public int getId() {
        return id;
    }

    public boolean isVip() {
        return vip;
    }

    public int getDuration() {
        return duration;
    }

    public String getFid() {
        return fid;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }
}
