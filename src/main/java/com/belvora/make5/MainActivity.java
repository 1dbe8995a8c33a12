package com.belvora.make5;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {

    private AudioManager audioManager;
    private boolean isAudioMuted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Can be null, which is why both stream calls check it first.
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // IMMERSIVE MODE: Hide status bar and navigation bar
        getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
    }

    /**
     * Called when the app is backgrounded (user pressed home or switched apps).
     * Mutes all WebView audio so game sounds stop right away.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Lifecycle callbacks run on the UI thread, so this lambda runs at once, before
        // isAudioMuted is set below.
        runOnUiThread(() -> {
            WebView webView = getBridge().getWebView();
            // Skipped when already muted, so a repeated pause does not re-run the script. Only
            // contexts the page has registered in window.__audioContexts are suspended.
            if (webView != null && !isAudioMuted) {
                // Mute all Web Audio API contexts and Howler.js / Tone.js instances
                webView.evaluateJavascript(
                    "(function() {" +
                    "try {" +
                    "// Mute Howler.js audio\n" +
                    "if (typeof Howler !== 'undefined') { Howler.mute(true); }" +
                    "// Pause all <audio> and <video> elements\n" +
                    "document.querySelectorAll('audio, video').forEach(el => el.pause());" +
                    "// Suspend Web Audio API contexts\n" +
                    "if (typeof AudioContext !== 'undefined' || typeof webkitAudioContext !== 'undefined') {" +
                    "const contexts = window.__audioContexts || [];" +
                    "contexts.forEach(ctx => { if (ctx && ctx.suspend) ctx.suspend(); });" +
                    "}" +
                    "// Pause Tone.js transport if present\n" +
                    "if (typeof Tone !== 'undefined' && Tone.Transport) { window.__toneWasStarted = Tone.Transport.state === 'started'; Tone.Transport.pause(); }" +
                    "} catch (e) { console.error('Error muting audio:', e); }" +
                    "})()",
                    null
                );
            }
        });
        // Also mute the media stream via AudioManager
        if (audioManager != null) {
            // The music stream is muted device-wide, so game sounds stop at once, until onStop
            // (game hidden, other apps may play) or onResume unmutes it.
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }
        // Set even when there is no WebView, so the next onResume still unmutes the stream.
        isAudioMuted = true;
    }

    /**
     * Called when the app is no longer visible. The page stays muted by the script, so the
     * music stream is unmuted for other apps.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (audioManager != null) {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
    }

    /**
     * Called when the app is foregrounded again.
     * Unmute audio so music can resume when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        runOnUiThread(() -> {
            WebView webView = getBridge().getWebView();
            // False on the first resume after launch, so the Tone.js transport is not started
            // before any pause has stopped it.
            if (webView != null && isAudioMuted) {
                webView.evaluateJavascript(
                    "(function() {" +
                    "try {" +
                    "// Unmute Howler.js audio\n" +
                    "if (typeof Howler !== 'undefined') { Howler.mute(false); }" +
                    "// Resume Web Audio API contexts\n" +
                    "if (typeof AudioContext !== 'undefined' || typeof webkitAudioContext !== 'undefined') {" +
                    "const contexts = window.__audioContexts || [];" +
                    "contexts.forEach(ctx => { if (ctx && ctx.resume) ctx.resume(); });" +
                    "}" +
                    "// Resume Tone.js transport if present and the pause stopped it\n" +
                    "if (typeof Tone !== 'undefined' && Tone.Transport && window.__toneWasStarted) { Tone.Transport.start(); }" +
                    "} catch (e) { console.error('Error resuming audio:', e); }" +
                    "})()",
                    null
                );
            }
        });
        if (audioManager != null) {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
        isAudioMuted = false;
    }
}
