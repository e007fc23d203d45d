/*
 * Stand-in for UMeng share's web page (sharing is not rebuilt): the link with its title and
 * description.
 */
package com.umeng.socialize.media;

public class UMWeb {

    private final String url;
    private String title;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The thumbnail is dropped, and toText has no counterpart in UMeng's UMWeb.
     */
    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The text a plain share carries.
     */
    public String toText() {
        return title + "\n" + description + "\n" + url;
    }
}
