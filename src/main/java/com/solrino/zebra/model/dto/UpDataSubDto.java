/*
 * Carries content, forceUpdate, url and versionCode strings through getters and setters, and is
 * Serializable so it can pass through Java serialization.
 */
package com.solrino.zebra.model.dto;

import java.io.Serializable;

public class UpDataSubDto implements Serializable {
    private String content;

    /**
     * forceUpdate and versionCode are Strings, so callers compare or parse them themselves; no
     * numeric check is done here.
     */
    private String forceUpdate;
    private String url;
    private String versionCode;

    public String getContent() {
        return content;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
