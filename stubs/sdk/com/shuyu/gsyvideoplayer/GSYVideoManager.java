/*
 * Stand-in for GSYVideoPlayer's manager: releases every player that is set up.
 */
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class GSYVideoManager {

    private static final List<StandardGSYVideoPlayer> PLAYERS = new ArrayList<>();

    public static void register(StandardGSYVideoPlayer player) {
        if (!PLAYERS.contains(player)) {
            PLAYERS.add(player);
        }
    }

    public static void unregister(StandardGSYVideoPlayer player) {
        PLAYERS.remove(player);
    }

    /**
     * Releases each view that setUp registered, where the library releases its one shared media
     * player.
     */
    public static void releaseAllVideos() {
        for (StandardGSYVideoPlayer player : new ArrayList<>(PLAYERS)) {
            player.release();
        }
    }
}
