/*
 * Stand-in for UMeng share's image (sharing is not rebuilt): an image resource of the app.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    /**
     * Keeps neither argument, so no image is ever shared.
     */
    public UMImage(Context context, int resId) {
    }
}
