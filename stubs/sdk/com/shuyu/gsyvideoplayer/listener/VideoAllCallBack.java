/*
 * Stand-in for GSYVideoPlayer's playback callback type; the app only ever clears it.
 */
package com.shuyu.gsyvideoplayer.listener;

/**
 * Declares none of the library interface's playback callbacks.
 */
public interface VideoAllCallBack {
}
