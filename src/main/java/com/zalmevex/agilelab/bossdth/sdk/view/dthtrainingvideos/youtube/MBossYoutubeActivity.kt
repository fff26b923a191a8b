/*
 * Plays one YouTube video full screen, taking its id from the launching intent's "video_id" extra.
 * onCreate sets up the window and starts player initialization, and the library then calls back
 * onInitializationSuccess or onInitializationFailure. A recoverable failure shows an error dialog
 * with request code 1. When that dialog's result comes back, onActivityResult initializes the
 * player again through the same view.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.dthtrainingvideos.youtube

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast

import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.StringResources
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView

class MBossYoutubeActivity : YouTubeBaseActivity(), YouTubePlayer.OnInitializedListener {

    /**
     * Starts as an empty string but becomes null if the intent has no extras or no "video_id"
     * entry.
     */
    private var videoId: String? = ""
    private var youtubePlayerView: YouTubePlayerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(LayoutRes.activity_mboss_youtube)
        videoId = intent.extras?.getString("video_id")

        youtubePlayerView = findViewById<View>(ViewIds.youtube_view) as YouTubePlayerView?
        youtubePlayerView?.initialize("YOUR_YOUTUBE_API_KEY", this)
    }

    /**
     * Only request code 1, the code given to getErrorDialog, starts a retry; resultCode is not
     * checked, so a cancelled dialog also retries.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1) {
            // Retry initialization if user performed a recovery action
            getPlayerProvider().initialize("YOUR_YOUTUBE_API_KEY", this)
        }
    }

    private fun getPlayerProvider(): YouTubePlayer.Provider {
        // Looks up the same view found in onCreate; the cast throws if that view is not a
        // Provider.
        return findViewById<View>(ViewIds.youtube_view) as YouTubePlayer.Provider
    }

    override fun onInitializationFailure(
        provider: YouTubePlayer.Provider,
        result: YouTubeInitializationResult
    ) {
        if (result.isUserRecoverableError) {
            result.getErrorDialog(this, 1).show()
        } else {
            // The error_player format string receives the result's toString text.
            val errorMessage: String =
                String.format(getString(StringResources.error_player), result.toString())
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
        }

    }

    override fun onInitializationSuccess(
        provider: YouTubePlayer.Provider,
        player: YouTubePlayer,
        wasRestored: Boolean
    ) {
        // A fresh player loads the video and sets its style, while a restored player keeps its
        // earlier video, so it only resumes playback.
        if (!wasRestored) {
            player.loadVideo(videoId)
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT)
        } else {
            player.play()
        }
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {

    }
}
