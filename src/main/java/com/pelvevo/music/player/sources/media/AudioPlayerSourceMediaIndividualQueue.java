/*
 * Plays one URL at a time with Android MediaPlayer and lets a new request replace a player that is
 * still preparing. Each playWithUrl call builds a fresh player, gives it the next session number
 * and keeps it in the players map under that number. If the previous player has already finished
 * preparing, it is released at once. If it is still preparing, its callbacks are handed to
 * MediaPlayerResetListener, which releases it and removes it from the map once it finishes or
 * fails.
 */
package com.pelvevo.music.player.sources.media;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.util.Log;

import igmmo.NativeBridge;

import java.io.IOException;
import java.util.HashMap;

public class AudioPlayerSourceMediaIndividualQueue extends AudioPlayerSourceMediaIndividual {

    private static final String TAG = "";
    /**
     * Every player created and not yet released, keyed by session number; this includes superseded
     * players that are still preparing.
     */
    private HashMap<Integer, MediaPlayer> players;
    /**
     * Incremented before each new player is built, so the first player gets 1; the value is both
     * the session id given to the player and its key in players.
     */
    private int lastSessionId;
    public AudioPlayerSourceMediaIndividualQueue() {
        super();
        // Starting true sends the first playWithUrl down the release branch, where player is still
        // null and nothing happens.
        this.isReady = true;

        this.players = new HashMap<Integer, MediaPlayer>();
        this.lastSessionId = 0;

        this.initTimer();
    }

    @Override
    public boolean isPlaying(){
        return player != null && player.isPlaying();
    }

    private void resetPlayer(){
        if(isPlaying()) player.stop();
        if(players.containsKey(lastSessionId)){
            Log.d(NativeBridge.decrypt(""), NativeBridge.decrypt("")+lastSessionId);
            // The callbacks are replaced rather than the player released, so a preparing player is
            // torn down only when its own onPrepared or onError fires.
            MediaPlayerResetListener listener = new MediaPlayerResetListener();
            players.get(lastSessionId).setOnPreparedListener(listener);
            players.get(lastSessionId).setOnErrorListener(listener);
        }else{
            Log.w(NativeBridge.decrypt(""), NativeBridge.decrypt("")+lastSessionId);
        }
    }
    @Override
    public void playWithUrl(String path) {

        this.status = NativeBridge.decrypt("");
        this.listener.onLoading();

        // isReady false means the last player was left mid-prepareAsync, so it is handed to
        // resetPlayer instead of being released here.
        if(!this.isReady){
            Log.e(NativeBridge.decrypt(""), NativeBridge.decrypt(""));
            this.resetPlayer();
        }else{
            if(player != null) {
                // The session id must be read before release, because the released player can no
                // longer be queried.
                int id = player.getAudioSessionId();
                player.release();
                player = null;

                if(players.containsKey(id)){
                    players.remove(id);
                    Log.d(NativeBridge.decrypt(""), NativeBridge.decrypt("")+id+ NativeBridge.decrypt("")+players.size());
                }
            }
        }

        lastSessionId++;
        MediaPlayer playerTmp = new MediaPlayer();
        // Reusing the counter as the session id lets MediaPlayerResetListener find the map entry
        // again through getAudioSessionId.
        playerTmp.setAudioSessionId(lastSessionId);
        playerTmp.setWakeMode(this.context, PowerManager.PARTIAL_WAKE_LOCK);
        playerTmp.setAudioStreamType(AudioManager.STREAM_MUSIC);

        playerTmp.setOnBufferingUpdateListener(this);
        playerTmp.setOnPreparedListener(this);
        playerTmp.setOnCompletionListener(this);
        playerTmp.setOnErrorListener(this);

        this.isReady = false;
        try {
            playerTmp.setDataSource(path);
            playerTmp.prepareAsync();
        } catch (IOException e) {
            Log.e(NativeBridge.decrypt(""), NativeBridge.decrypt("") , e);
            // The failed player never reaches players or the player field, so nothing is left for
            // resetPlayer to find under this session number.
            this.release();
            playerTmp.release();
            this.listener.onError();
            return;
        }

        players.put(lastSessionId, playerTmp);
        player = playerTmp;
    }

    // Releases a superseded player as soon as it finishes preparing.
    public class MediaPlayerResetListener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // The id is kept before release so the map entry can still be removed afterwards.
            Integer id = mp.getAudioSessionId();
            mp.stop();
            mp.release();
            Log.d(NativeBridge.decrypt(""), NativeBridge.decrypt("")+id);

            if(players.containsKey(id)){
                players.remove(id);
                Log.d(NativeBridge.decrypt(""), NativeBridge.decrypt("")+id+NativeBridge.decrypt("")+players.size());
            }else{
                Log.w(NativeBridge.decrypt(""), NativeBridge.decrypt("")+id+ NativeBridge.decrypt("")+players.size());
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            players.remove(mp.getAudioSessionId());
            mp.release();
            // Returning true marks the error as handled, so MediaPlayer does not go on to call an
            // OnCompletionListener for it.
            return true;
        }
    }
}
