/*
 * Robolectric tests drive MainActivity through its lifecycle with an ActivityController and
 * inspect the shadow of the bridge's WebView and the system music stream. The helpers read the
 * last evaluated script and the stream mute flag, so each test only chains lifecycle calls and
 * asserts. The checks cover immersive full-screen flags at launch, no script on first resume, a
 * Howler mute on pause, and an unmute on stop or resume.
 */
package com.belvora.make5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    /**
     * JUnit builds a new test instance for each test, so each test drives a fresh activity that
     * has not yet been created.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);

    private ShadowWebView webView() {
        return shadowOf(controller.get().getBridge().getWebView());
    }

    private boolean musicMuted() {
        AudioManager audio = (AudioManager) controller.get().getSystemService(Context.AUDIO_SERVICE);
        return audio.isStreamMute(AudioManager.STREAM_MUSIC);
    }

    @Test
    public void launchShowsWebContentFullScreen() {
        MainActivity activity = controller.setup().get();
        // Masking keeps only the six immersive bits, so extra flags are ignored, but each of the
        // six must be set.
        assertEquals(IMMERSIVE, activity.getWindow().getDecorView().getSystemUiVisibility() & IMMERSIVE);
        assertTrue(webView().getLastLoadDataWithBaseURL().data.contains(activity.getString(R.string.app_name)));
        assertEquals(activity.getString(R.string.title_activity_main), activity.getTitle().toString());
    }

    @Test
    public void firstResumeRunsNoScript() {
        controller.setup();
        // setup() already runs onResume, so null here means that the first resume evaluated no
        // script at all.
        assertNull(webView().getLastEvaluatedJavascript());
    }

    @Test
    public void pauseMutesPageAndMusic() {
        controller.setup().pause();
        assertTrue(webView().getLastEvaluatedJavascript().contains("Howler.mute(true)"));
        assertTrue(musicMuted());
    }

    @Test
    public void stopAfterPauseUnmutesMusicForOtherApps() {
        controller.setup().pause().stop();
        assertFalse(musicMuted());
    }

    @Test
    public void repeatedPauseRunsMuteScriptOnce() {
        controller.setup().pause();
        // The marker overwrites the last evaluated script; if the second pause ran the mute script
        // again, that script would replace the marker.
        controller.get().getBridge().getWebView().evaluateJavascript("marker", null);
        controller.pause();
        assertEquals("marker", webView().getLastEvaluatedJavascript());
    }

    @Test
    public void resumeAfterPauseUnmutesPageAndMusic() {
        controller.setup().pause().resume();
        assertTrue(webView().getLastEvaluatedJavascript().contains("Howler.mute(false)"));
        assertFalse(musicMuted());
    }
}
