/*
 * Drives the player inside a VideoAdView. prepare parses videoUrl, sets a system proxy for HTTP
 * when ApnHelper reports one, and opens the video. start plays it and runs a one-second countdown
 * Timer, and release stops playback and closes the ad view.
 */
package com.valnorix.winadsbanner.banner.ads;

import android.net.Uri;
import android.view.View;

import java.util.Properties;
import java.util.Timer;

final class VideoPlaybackController implements VideoPlayerListener {
    private VideoAdView adView;

    VideoPlaybackController(VideoAdView adView) {
        this.adView = adView;
    }

    @Override
    public final void prepare() {
        VideoPlayerView videoView = this.adView.videoView;
        Uri uri = videoView.videoUri = Uri.parse(this.adView.videoUrl);
        // Each prepare starts playback from the beginning.
        videoView.seekPosition = 0;
        // On a network that needs the WAP gateway, route HTTP through its proxy
        if ("http".equals(videoView.videoUri.getScheme().toLowerCase())
                && ApnHelper.getProxy(videoView.getContext(), uri.toString()) != null) {
            Properties properties = System.getProperties();
            // The proxy properties are written only if proxySet is absent, so a proxy already set
            // process-wide is not overwritten.
            if (!properties.containsKey("proxySet")) {
                properties.put("proxySet", "true");
                properties.put("proxyHost", "10.0.0.172");
                properties.put("proxyPort", "80");
            }
        }
        videoView.openVideo();
        videoView.requestLayout();
        videoView.invalidate();
    }

    @Override
    public final void start() {
        VideoPlayerView videoView = this.adView.videoView;
        int duration;
        // When the player is not in a playback state, the duration is stored as -1, and the
        // whole-second count below then comes out as 0.
        if (videoView.isInPlaybackState()) {
            if (videoView.duration > 0) {
                duration = videoView.duration;
            } else {
                videoView.duration = videoView.mediaPlayer.getDuration();
                duration = videoView.duration;
            }
        } else {
            videoView.duration = -1;
            duration = videoView.duration;
        }
        // Countdown length in whole seconds
        this.adView.durationSeconds = (int) Math.ceil(duration / 1000.0);
        this.adView.videoView.start();
        // Any running countdown is cancelled before the new Timer is created, so two tasks never
        // tick at once.
        this.adView.cancelCountdown();
        this.adView.countdownTask = new CountdownTask(this.adView, this.adView.durationSeconds);
        (this.adView.countdownTimer = new Timer()).schedule(this.adView.countdownTask, 0L, 1000L);
        this.adView.showCountdown();
        this.adView.loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void release() {
        // Playback is stopped before the ad view closes.
        this.adView.videoView.stopPlayback();
        this.adView.close();
    }
}
