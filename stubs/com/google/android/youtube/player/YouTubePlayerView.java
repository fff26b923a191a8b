// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no registry
// serves; a plain view that plays nothing: initialize() hands over a player that records the video
// it is asked to load.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private String videoId;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new Player(), false);
    }

    /** The video the player was last asked to load. */
    public String getVideoId() {
        return videoId;
    }

    private class Player implements YouTubePlayer {
        @Override
        public void loadVideo(String id) {
            videoId = id;
        }

        @Override
        public void play() {
            // Nothing to play: the stand-in shows no video.
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            // The stand-in draws no controls.
        }
    }
}
