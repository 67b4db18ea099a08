/*
 * Tests the MediaPlayer-based sources under Robolectric's ShadowMediaPlayer. Each source is given
 * the recording listener and the application context before use, and time only moves forward when
 * the main looper is idled. Idling a set number of milliseconds lets each test land exactly before
 * or after preparation and completion. The listener's calls list records the order of callbacks;
 * progress updates are ignored.
 */
package com.pelvevo.music.player.sources.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.pelvevo.music.MainApplication;
import com.pelvevo.music.player.sources.AudioPlayerSourceListener;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerSourceTest {
    /**
     * Two fake URLs whose timings are registered in setUp; nothing is fetched over the network.
     */
    private static final String SONG = "http://localhost/song.mp3";
    private static final String NEXT = "http://localhost/next.mp3";

    private final List<String> calls = new ArrayList<>();
    private final AudioPlayerSourceListener listener = new AudioPlayerSourceListener() {
        public void onReady() { calls.add("ready"); }
        public void onLoading() { calls.add("loading"); }
        public void onComplete() { calls.add("complete"); }
        public void onBuffering() { calls.add("buffering"); }
        public void onError() { calls.add("error"); }
        public void onUpdateTime() { }
    };

    @Before
    public void setUp() {
        // MediaInfo takes a duration and a preparation delay: SONG lasts 180000 ms and prepares in
        // 100 ms, NEXT lasts 1000 ms and prepares in 500 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG), new MediaInfo(180000, 100));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(NEXT), new MediaInfo(1000, 500));
    }

    /**
     * Sets the listener and context that every source needs before playWithUrl, and returns the
     * same source typed as the subclass passed in.
     */
    private <T extends AudioPlayerSourceMedia> T source(T source) {
        source.setListener(listener);
        source.setContext(MainApplication.getInstance());
        return source;
    }

    /**
     * Advances the main looper clock, which runs the shadow player's timed preparation and
     * completion callbacks.
     */
    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void mediaSourcePlaysPausesResumesSeeksAndStops() {
        AudioPlayerSourceMedia source = source(new AudioPlayerSourceMedia());
        source.playWithUrl(SONG);
        assertEquals(List.of("loading"), calls);
        // Duration stays 0 until preparation ends, and becomes 180000 once the 100 ms delay has
        // passed.
        assertEquals(0, source.getDuration());
        idle(100);
        assertEquals(List.of("loading", "ready"), calls);
        assertTrue(source.isPlaying());
        assertEquals(180000, source.getDuration());

        source.pause();
        assertFalse(source.isPlaying());
        calls.clear();
        // A seek far past the end is clamped to the 180000 ms duration. The source reports loading
        // and then ready around the seek, even while paused.
        source.seekTo(999999);
        idle(0);
        assertEquals(List.of("loading", "ready"), calls);
        assertEquals(180000, source.getCurrentPosition());
        source.resume();
        assertTrue(source.isPlaying());
        source.stop();
        // Reads the source's player field directly, which shows that stop leaves the player in
        // STOPPED rather than released.
        assertEquals(State.STOPPED, shadowOf(source.player).getState());
    }

    @Test
    public void completionAndErrorsReachTheListener() {
        AudioPlayerSourceMedia source = source(new AudioPlayerSourceMedia());
        source.playWithUrl(NEXT);
        // 500 ms to prepare plus 1000 ms of playback is 1500 ms, so 1600 ms is past completion.
        idle(1600);
        assertEquals("complete", calls.get(calls.size() - 1));
        // An error raised on the current player must reach the listener as an error callback.
        shadowOf(source.player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        assertEquals("error", calls.get(calls.size() - 1));

        ShadowMediaPlayer.addException(DataSource.toDataSource("http://localhost/missing.mp3"), new IOException());
        // setDataSource throws for this URL. The source reports an error, drops its player, and
        // reads as stopped with zero duration.
        source.playWithUrl("http://localhost/missing.mp3");
        assertEquals("error", calls.get(calls.size() - 1));
        assertNull(source.player);
        assertFalse(source.isPlaying());
        assertEquals(0, source.getDuration());
        // The same source must play again after a failure, so the failure leaves no stuck state.
        source.playWithUrl(SONG);
        idle(100);
        assertTrue(source.isPlaying());
    }

    @Test
    public void individualSourceReleasesThePlayerOfTheLastSong() {
        AudioPlayerSourceMediaIndividual source = source(new AudioPlayerSourceMediaIndividual());
        source.playWithUrl(SONG);
        MediaPlayer first = source.player;
        source.playWithUrl(NEXT);
        // The first player is released to END at once, before NEXT has been prepared.
        assertEquals(State.END, shadowOf(first).getState());
        // 500 ms matches NEXT's preparation delay, after which it plays with its 1000 ms duration.
        idle(500);
        assertTrue(source.isPlaying());
        assertEquals(1000, source.getDuration());
    }

    @Test
    public void queueSourceReleasesASupersededPlayerOnceItIsPrepared() {
        AudioPlayerSourceMediaIndividualQueue source = source(new AudioPlayerSourceMediaIndividualQueue());
        // NEXT takes 500 ms to prepare, while SONG, requested next, takes 100 ms.
        source.playWithUrl(NEXT);
        MediaPlayer superseded = source.player;
        source.playWithUrl(SONG);
        idle(100);
        assertTrue(source.isPlaying());
        // At 100 ms SONG is already playing, but the superseded player is still preparing and is
        // not released yet.
        assertEquals(State.PREPARING, shadowOf(superseded).getState());
        idle(400);
        // At 500 ms in total, the superseded player finishes preparing and is released, while SONG
        // keeps playing.
        assertEquals(State.END, shadowOf(superseded).getState());
        assertTrue(source.isPlaying());
        assertEquals(180000, source.getDuration());
    }

    @Test
    public void queueSourceDropsFailedPlayersAndPlaysOn() {
        AudioPlayerSourceMediaIndividualQueue source = source(new AudioPlayerSourceMediaIndividualQueue());
        source.playWithUrl(NEXT);
        MediaPlayer superseded = source.player;
        source.playWithUrl(SONG);
        // An error on the superseded player releases it without ending the current song, so no
        // completion is reported.
        shadowOf(superseded).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertFalse(calls.contains("complete"));
        assertEquals(State.END, shadowOf(superseded).getState());

        ShadowMediaPlayer.addException(DataSource.toDataSource("http://localhost/missing.mp3"), new IOException());
        source.playWithUrl("http://localhost/missing.mp3");
        // A failing URL reports an error and leaves nothing playing. A later SONG request then
        // plays normally.
        assertEquals("error", calls.get(calls.size() - 1));
        assertFalse(source.isPlaying());
        source.playWithUrl(SONG);
        idle(100);
        assertTrue(source.isPlaying());
    }
}
