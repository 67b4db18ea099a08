/*
 * Runs music playback as an Android bound service: it drives an audio source, mirrors its state
 * into a media session and a foreground notification, and forwards source, audio-focus and
 * media-button events to one AudioPlayerListener. Clients bind through LocalBinder, then call
 * setListener and setContext; setContext creates the main-thread handler that loaded artwork needs
 * before it can be applied. play, pause, resume, stop and playWithData each change status and then
 * call updateUI. updateUI either removes the notification and deactivates the session, or loads
 * artwork and rebuilds the session state and the notification. Artwork is fetched with Fresco,
 * copied, and applied on the main thread, which triggers another refresh.
 */
package com.pelvevo.music.player.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.KeyEvent;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.pelvevo.music.MainActivity;
import com.pelvevo.music.R;
import com.pelvevo.music.player.receiver.NoisyAudioReceiver;
import com.pelvevo.music.player.receiver.PlayerIntentReceiver;
import com.pelvevo.music.player.receiver.RemoteControlReceiver;
import com.pelvevo.music.player.sources.AudioPlayerSourceInterface;
import com.pelvevo.music.player.sources.AudioPlayerSourceListener;
import com.pelvevo.music.player.sources.media.AudioPlayerSourceMediaIndividual;

import igmmo.NativeBridge;

public class AudioPlayerService extends Service implements
        AudioPlayerSourceListener, AudioManager.OnAudioFocusChangeListener {
    
    /**
     * Counts KEYCODE_HEADSETHOOK presses inside one 500 ms window for the second media-button
     * branch. The delayed task reads the count and resets it to 0. The field is static, so every
     * instance of the service shares it.
     */
    static int playPauseClickCount = 0;
    /**
     * Counts presses the same way as playPauseClickCount, but for the branch that handles any
     * other intent action, so the two branches never mix their tallies.
     */
    static int secondaryPlayPauseClickCount = 0;

    /**
     * onBind returns this binder, so an in-process client gets this service instance directly and
     * calls it without any IPC.
     */
    public class LocalBinder extends Binder {
        public AudioPlayerService getService() {
            return AudioPlayerService.this;
        }
    }

    /**
     * Passed to every startForeground call, so each rebuilt notification replaces the one before
     * it instead of adding a new one.
     */
    private static final int FOREGROUND_ID = 9999999;
    private static final String TAG = "";

    private final IBinder localBinder = new LocalBinder();
    /**
     * Set by play, pause, resume, stop and playWithData. updatePlaybackState, buildNotification
     * and the headset handlers compare it against a decoded constant to choose between playing and
     * paused behavior.
     */
    private String status = NativeBridge.decode("");
    private ReadableMap currentSong;
    private AudioPlayerListener listener;

    /**
     * onCreate gives this source the service as its context and listener, so the service receives
     * the onComplete, onReady, onUpdateTime and other callbacks below.
     */
    private AudioPlayerSourceInterface player = new AudioPlayerSourceMediaIndividual();
    /**
     * Both filters are registered with their receivers in onCreate and unregistered in onDestroy,
     * so they stay active for the whole life of the service.
     */
    private IntentFilter noisyIntentFilter = new IntentFilter(NativeBridge.decode(""));
    private IntentFilter remoteControlIntentFilter = new IntentFilter(NativeBridge.decode(""));
    private NoisyAudioReceiver noisyAudioStreamReceiver = new NoisyAudioReceiver();
    private RemoteControlReceiver remoteControlReceiver = new RemoteControlReceiver();
    private AudioManager audioManager;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notification;
    private MediaSessionCompat mediaSession;
    private MediaSessionCompat.Callback mediaSessionCallback;
    private WifiManager.WifiLock wifiLock;
    private Handler mainHandler;
    /**
     * currentImage is the artwork shown by the session and the notification, and defaultImage is
     * the placeholder decoded in listenImageLoad. lastImageUrl lets loadImage skip fetching a URL
     * it has already requested.
     */
    private Bitmap currentImage;
    private Bitmap defaultImage;
    private String lastImageUrl;
    private Context context;
    /**
     * Holds the latest Fresco fetch. The subscriber closes it once a result arrives, which
     * releases the pipeline's reference to it.
     */
    private DataSource<CloseableReference<CloseableImage>> dataSource;
    private BaseBitmapDataSubscriber imageRequest;

    /**
     * Builds the callback at construction, before onCreate, so it already exists when
     * updatePlaybackControls attaches it to the session.
     */
    public AudioPlayerService() {
        // this is needed to handle remote control events
        this.buildSessionCallback();
    }

    /**
     * Removes the foreground notification when the app's task is removed. It does not stop the
     * player.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.w(NativeBridge.decode(""), NativeBridge.decode(""));
        this.hideNotification();
        super.onTaskRemoved(rootIntent);
    }

    /// BINDER METHODS - -START
    // return the binder
    @Override
    public IBinder onBind(Intent intent) {
        // The same binder is returned to every client.
        return localBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(NativeBridge.decode(""), NativeBridge.decode(""));
        return super.onUnbind(intent);
    }

    /**
     * Undoes the registrations made in onCreate. unregisterReceiver throws for a receiver that was
     * never registered, so this relies on onCreate having run.
     */
    @Override
    public void onDestroy() {
        Log.d(NativeBridge.decode(""), NativeBridge.decode(""));
        this.hideNotification();
        unregisterReceiver(noisyAudioStreamReceiver);
        unregisterReceiver(remoteControlReceiver);
        if (this.mediaSession != null) {
            this.mediaSession.release();
        }
        // WifiLock is reference-counted by default and play and resume acquire it on each call, so
        // the loop releases every outstanding acquisition, not just one.
        while (this.wifiLock.isHeld()) {
            this.wifiLock.release();
        }
        this.audioManager.abandonAudioFocus(this);
        super.onDestroy();
    }

    /**
     * Wires the player first, then gets the system services and registers the receivers.
     * listenImageLoad must run before any updateUI, because buildNotification dereferences
     * currentImage, which is first set there.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        this.player.setContext(this);
        this.player.setListener(this);
        this.audioManager = (AudioManager) getSystemService(NativeBridge.decode(""));
        this.notificationManager = (NotificationManager) getSystemService(NativeBridge.decode(""));
        WifiManager wm = (WifiManager) this.getApplicationContext().getSystemService("");
        this.wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, NativeBridge.decode(""));
        registerReceiver(noisyAudioStreamReceiver, noisyIntentFilter);
        registerReceiver(remoteControlReceiver, remoteControlIntentFilter);
        this.listenImageLoad();
    }

    /*
    *   METHODS IMPLEMENATION OF REMOTE CONTROL API
    */
    private void buildSessionCallback() {
        // Dispatches on the intent action. The first decoded action only reports an interruption
        // to the listener. The second reads a KeyEvent and maps media keys to listener calls. Any
        // other action handles only the headset hook. Only ACTION_DOWN is acted on, so the
        // matching key-up does not fire a second time. Unhandled keys fall through to the
        // superclass result at the end. listener is dereferenced without a null check, so
        // setListener must already have been called.
        this.mediaSessionCallback = new MediaSessionCompat.Callback() {
            @Override
            public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
                Log.d(NativeBridge.decode(""), NativeBridge.decode(""));
                boolean consummed = true;

                String intentAction = mediaButtonEvent.getAction();
                if (NativeBridge.decode("").equals(intentAction)) {
                    listener.onAudioInterruptionTypeBegan();
                }

                else if (NativeBridge.decode("").equals(intentAction)) {
                    KeyEvent event = mediaButtonEvent.getParcelableExtra(NativeBridge.decode(""));
                    //get default consummed
                    if (event == null) {
                        // Without a KeyEvent extra there is nothing to map, so the default
                        // handling decides whether the event is consumed.
                        return super.onMediaButtonEvent(mediaButtonEvent);
                    }

                    int keycode = event.getKeyCode();
                    int action = event.getAction();
                    if (action == KeyEvent.ACTION_DOWN) {
                        switch (keycode) {
                            case KeyEvent.KEYCODE_MEDIA_NEXT:
                                listener.onRemoteControlNext();
                                return consummed;
                            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                                listener.onRemoteControlPrev();
                                return consummed;
                            case KeyEvent.KEYCODE_HEADSETHOOK:
                                // The first press schedules the task and later presses only raise
                                // the count. After 500 ms the count chooses the action: 1 toggles
                                // by status, 2 skips to next, 3 goes to previous, and 4 or more
                                // does nothing. Example: three quick presses leave the count at 3,
                                // so onRemoteControlPrev runs once and the count returns to 0.
                                playPauseClickCount++;

                                if(playPauseClickCount == 1) {
                                    // new Handler() binds to the looper of the thread that
                                    // delivers the button event, and the delayed task runs on that
                                    // thread.
                                    Handler handler = new Handler();
                                    Runnable clickTask = new Runnable() {
                                        @Override
                                        public void run() {
                                            if(playPauseClickCount == 1){
                                                if (status != null && status.equals(NativeBridge.decode(""))) {
                                                    listener.onRemoteControlPause();
                                                } else {
                                                    listener.onRemoteControlPlay();
                                                }
                                            } else if (playPauseClickCount == 2) {
                                                listener.onRemoteControlNext();
                                            } else if(playPauseClickCount == 3) {
                                                listener.onRemoteControlPrev();
                                            }
                                            playPauseClickCount = 0;
                                        }
                                    };
                                    handler.postDelayed(clickTask, 500);
                                }
                                return consummed;
                            case KeyEvent.KEYCODE_MEDIA_PLAY:
                                listener.onRemoteControlPlay();
                                return consummed;
                            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                                listener.onRemoteControlPause();
                                return consummed;
                            // Action du bouton stop et des bouttons casques
                            case KeyEvent.KEYCODE_MEDIA_STOP:
                                listener.onRemoteControlStop();
                                return consummed;
                            // The toggle decides from status at the moment of the press, not from
                            // the player itself.
                            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                                // verify again media status to determine action
                                if (status != null && status.equals(NativeBridge.decode(""))) {
                                    listener.onRemoteControlPause();
                                } else {
                                    listener.onRemoteControlPlay();
                                }
                                return consummed;
                            default:
                                break;
                        }
                    }
                } else {
                    // This branch handles only the headset hook, using its own counter so that
                    // presses from the two branches are never counted together.
                    KeyEvent event = mediaButtonEvent.getParcelableExtra(NativeBridge.decode(""));
                    //get default consummed
                    if (event == null) {
                        return super.onMediaButtonEvent(mediaButtonEvent);
                    }

                    int keycode = event.getKeyCode();
                    int action = event.getAction();
                    if (action == KeyEvent.ACTION_DOWN) {
                        switch (keycode) {
                            case KeyEvent.KEYCODE_HEADSETHOOK:
                                secondaryPlayPauseClickCount++;

                                if(secondaryPlayPauseClickCount == 1) {
                                    Handler handler = new Handler();
                                    Runnable clickTask = new Runnable() {
                                        @Override
                                        public void run() {
                                            if(secondaryPlayPauseClickCount == 1){
                                                if (status != null && status.equals(NativeBridge.decode(""))) {
                                                    listener.onRemoteControlPause();
                                                } else {
                                                    listener.onRemoteControlPlay();
                                                }
                                            } else if (secondaryPlayPauseClickCount == 2) {
                                                listener.onRemoteControlNext();
                                            } else if(secondaryPlayPauseClickCount == 3) {
                                                listener.onRemoteControlPrev();
                                            }
                                            secondaryPlayPauseClickCount = 0;
                                        }
                                    };
                                    handler.postDelayed(clickTask, 500);
                                }
                                return consummed;
                            default:
                                break;
                        }

                    }
                }
                // Reached for key-up events and for unmapped keys, which then get the default
                // media-button handling.
                consummed = super.onMediaButtonEvent(mediaButtonEvent);
                return consummed;
            }
        };
    }

    /**
     * Creates the session once, naming RemoteControlReceiver as its media-button receiver. It
     * activates the session on every call because hidePlaybackControls deactivates it. The
     * callback is attached only on Lollipop and later. The session must exist before
     * updatePlaybackState and updatePlaybackMetaData run, since both write to it.
     */
    private void updatePlaybackControls() {
        // Instancie le mediaSession
        if (this.mediaSession == null) {
            ComponentName receiver = new ComponentName(getPackageName(), RemoteControlReceiver.class.getName());
            this.mediaSession = new MediaSessionCompat(this, NativeBridge.decode(""), receiver, null);
            this.mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        }
        this.mediaSession.setActive(true);
        // Traite les events du remote control
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.mediaSession.setCallback(this.mediaSessionCallback);
        }

        this.updatePlaybackState();
        this.updatePlaybackMetaData();
    }

    /**
     * Requires a non-null currentSong and an existing session. If there is no usable bitmap, it
     * starts loadImage and publishes the placeholder for now. The subscriber later calls
     * updateControls again with the loaded image.
     */
    private void updatePlaybackMetaData() {
        // Remplie les controles de lecture
        MediaMetadataCompat.Builder mediaMetaBuilder = new MediaMetadataCompat.Builder()
                .putString(NativeBridge.decode(""), currentSong.getString(NativeBridge.decode("")))
                .putString(NativeBridge.decode(""), currentSong.getString(NativeBridge.decode("")))
                .putString(NativeBridge.decode(""), currentSong.getString(NativeBridge.decode("")))
                .putString(NativeBridge.decode(""), currentSong.getString(NativeBridge.decode("")))
                .putString(NativeBridge.decode(""), currentSong.getString(NativeBridge.decode("")))
                .putLong(NativeBridge.decode(""), player.getDuration());

        // A recycled bitmap cannot be drawn, so it is treated the same as no image.
        if (this.currentImage != null && false == this.currentImage.isRecycled()) {
            mediaMetaBuilder.putBitmap(NativeBridge.decode(""), this.currentImage);
            mediaMetaBuilder.putBitmap(NativeBridge.decode(""), this.currentImage);
        } else {
            this.loadImage();
            mediaMetaBuilder.putBitmap(NativeBridge.decode(""), this.defaultImage);
            mediaMetaBuilder.putBitmap(NativeBridge.decode(""), this.defaultImage);
        }

        MediaMetadataCompat metaData = mediaMetaBuilder.build();
        this.mediaSession.setMetadata(metaData);
    }

    /**
     * Maps status to the session state and to the playback speed: 1.0 while the status matches,
     * 0.0 otherwise. On Lollipop and later the state is always set to STATE_PLAYING, and only the
     * speed still follows status. The position comes from the player at call time, and the actions
     * list is the same in every state.
     */
    private void updatePlaybackState() {
        // Remplie les actions de lecture avec le status
        int statePlayback;
        if (this.status.equals(NativeBridge.decode(""))) {
            statePlayback = PlaybackStateCompat.STATE_PLAYING;
        } else {
            statePlayback = PlaybackStateCompat.STATE_PAUSED;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statePlayback = PlaybackStateCompat.STATE_PLAYING;
        }

        float playbackSpeed;

        if (this.status.equals(NativeBridge.decode(""))) {
            playbackSpeed = 1.0f;
        } else {
            playbackSpeed = 0.0f;
        }

        PlaybackStateCompat playbackState = new PlaybackStateCompat.Builder()
                .setState(statePlayback, this.player.getCurrentPosition(), playbackSpeed)
                .setActions(
                        PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE |
                                PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_STOP |
                                PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                )
                .build();

        this.mediaSession.setPlaybackState(playbackState);
    }

    /**
     * Clears lastImageUrl as well, so the next loadImage always reassigns currentImage before
     * buildNotification can read it.
     */
    private void emptyData() {
        this.currentSong = null;
        this.currentImage = null;
        this.lastImageUrl = null;
    }

    /**
     * With no song it removes the notification and deactivates the session. Otherwise it may start
     * an artwork fetch and then refresh the session and the notification. Exceptions on the hide
     * path are logged, not thrown.
     */
    private void updateUI() {
        Log.d(NativeBridge.decode(""), "");

        if (this.currentSong == null) {
            try {
                hideNotification();
                this.hidePlaybackControls();
            } catch (Exception e) {
                Log.e(NativeBridge.decode(""), "", e);
            }
        } else {
            // Runs before updateControls so that currentImage already holds the placeholder for a
            // new URL when the notification is built.
            this.loadImage();
            //update notification
            this.updateControls();
        }
    }

    /**
     * Catches and logs every exception, so a failure in the session or the notification never
     * reaches the play or pause callers. The session is updated first because buildNotification
     * reads its token.
     */
    private void updateControls() {
        Log.d(NativeBridge.decode(""), "");

        try {
            // update playback state and meta data
            this.updatePlaybackControls();
            // update the notification to current state
            this.updateNotification();
        } catch (Exception e) {
            Log.e(NativeBridge.decode(""), "", e);
        }

    }

    /**
     * Requests permanent focus on the music stream each time playback starts or resumes. A refusal
     * is only logged, and playback continues anyway.
     */
    private void initAudioFocus() {
        try {
            // request for the audio focus
            int result = this.audioManager.requestAudioFocus(this,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Log.w(NativeBridge.decode(""), NativeBridge.decode(""));
            }
        } catch (Exception e) {
            Log.d(NativeBridge.decode(""), NativeBridge.decode(""));
        }
    }

    /**
     * Every kind of loss, including the one that allows ducking, is reported as an interruption
     * beginning, and a gain is reported as it ending. With no listener set, the change is ignored.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // resume playback
                Log.i(NativeBridge.decode(""), NativeBridge.decode(""));
                if (listener != null) {
                    listener.onAudioInterruptionTypeEnded();
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                // Lost focus for an unbounded amount of time
                Log.i(NativeBridge.decode(""), NativeBridge.decode(""));
                if (listener != null) {
                    listener.onAudioInterruptionTypeBegan();
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Lost focus for a short time
                Log.i(NativeBridge.decode(""), NativeBridge.decode(""));
                if (listener != null) {
                    listener.onAudioInterruptionTypeBegan();
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lost focus for a short time
                Log.i(NativeBridge.decode(""), NativeBridge.decode(""));
                if (listener != null) {
                    listener.onAudioInterruptionTypeBegan();
                }
                break;

            default:
                break;
        }

    }

    /**
     * Public entry point that makes the notification and the session match the current song and
     * status, for example right after a client binds.
     */
    public void init() {
        this.updateUI();
    }

    /**
     * startForeground with the fixed id both shows and replaces the notification. It does nothing
     * until buildNotification has created a builder.
     */
    private void showNotificationPlayer() {
        try {
            if (this.notification != null) {
                Notification notificationBuild = this.notification.build();
                this.startForeground(FOREGROUND_ID, notificationBuild);
            }
        } catch (Exception e) {
            Log.e(NativeBridge.decode(""), "", e);
        }
    }

    /**
     * stopForeground(true) also removes the notification. The notificationManager check skips this
     * before onCreate has set it. Failures are logged, not thrown.
     */
    private void hideNotification() {
        Log.d(NativeBridge.decode(""), NativeBridge.decode(""));
        try {
            if (this.notificationManager != null) {
                this.stopForeground(true);
            }
        } catch (Exception e) {
            Log.e(NativeBridge.decode(""), NativeBridge.decode(""), e);
        }
    }

    /**
     * Deactivating the session removes its controls. updatePlaybackControls reactivates it on the
     * next refresh.
     */
    private void hidePlaybackControls() {
        Log.d(NativeBridge.decode(""), NativeBridge.decode(""));
        try {
            if (this.mediaSession != null) {
                this.mediaSession.setActive(false);
            }
        } catch (Exception e) {
            Log.e(NativeBridge.decode(""), NativeBridge.decode(""), e);
        }
    }

    /**
     * Builds a new builder each time so that the play/pause action icon and intent match the
     * current status, then sets title and text from the song and posts the result.
     */
    private void updateNotification() {
        Log.d(NativeBridge.decode(""), "");
        // construct the notification
        this.buildNotification();
        // update notification
        this.notification.setContentTitle(currentSong.getString(NativeBridge.decode("")));
        this.notification.setContentText(currentSong.getString(NativeBridge.decode("")));
        // Send notification
        this.showNotificationPlayer();
    }

    /**
     * Each PendingIntent is a broadcast to PlayerIntentReceiver with request code 0 and no flags.
     * Intents that differ in action are not equal for PendingIntent matching, so each action gets
     * its own PendingIntent.
     */
    private PendingIntent buildIntent(Context context, String action) {
        Intent intent = new Intent(context, PlayerIntentReceiver.class);
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    /**
     * Adds four actions in this order: previous, play/pause, next and stop. The compact view shows
     * indices 0 to 2. Tapping the notification opens MainActivity with CLEAR_TOP. setOngoing keeps
     * the notification from being swiped away, and the delete and cancel buttons send broadcasts
     * to the receiver instead.
     */
    private void buildNotification() {
        Log.d(NativeBridge.decode(""), NativeBridge.decode(""));

        // Chooses both the icon and the intent action of the middle button.
        boolean isPlaying = this.status.equals(NativeBridge.decode(""));


        Intent resultIntent;
        resultIntent = new Intent(this, MainActivity.class);

        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        this.notification = new android.support.v7.app.NotificationCompat.Builder(this)
                // Show controls on lock screen even when user hides sensitive content.
                // Add media control buttons that invoke intents in your media service
                // Show our playback controls in the compat view

                .setSmallIcon(R.drawable.control_play)
                .setContentIntent(resultPendingIntent)
                .setDeleteIntent(this.buildIntent(this, NativeBridge.decode("")))

                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

                .addAction(R.drawable.control_prev, NativeBridge.decode(""), this.buildIntent(this, NativeBridge.decode("")))
                .addAction(isPlaying ? R.drawable.control_pause : R.drawable.control_play, NativeBridge.decode(""), this.buildIntent(this, isPlaying ? NativeBridge.decode("") : NativeBridge.decode("")))
                .addAction(R.drawable.control_next, NativeBridge.decode(""), this.buildIntent(this, NativeBridge.decode("")))
                .addAction(R.drawable.control_stop, NativeBridge.decode(""), this.buildIntent(this, NativeBridge.decode("")))

                .setOngoing(true)
                .setAutoCancel(false)
                .setShowWhen(false)
                .setPriority(NotificationCompat.PRIORITY_MAX);

        // currentImage must be non-null here. listenImageLoad and loadImage both assign it, and
        // emptyData nulls it only on the path where updateUI hides the notification instead of
        // building one.
        if (false == this.currentImage.isRecycled()) {
            this.notification.setLargeIcon(this.currentImage);
        } else {
            this.notification.setLargeIcon(this.defaultImage);
        }

        // MediaStyle links the notification to the session token. The session is non-null because
        // updateControls runs updatePlaybackControls first. If styling fails, the error is logged
        // and the notification is posted without the style.
        try {
            android.support.v7.app.NotificationCompat.MediaStyle style = new android.support.v7.app.NotificationCompat.MediaStyle();
            style.setMediaSession(this.mediaSession.getSessionToken());
            // for compat view
            style.setShowActionsInCompactView(0, 1, 2);
            style.setShowCancelButton(true);
            style.setCancelButtonIntent(this.buildIntent(this, NativeBridge.decode("")));

            this.notification.setStyle(style);
        } catch (Exception e) {
            Log.e(NativeBridge.decode(""), NativeBridge.decode(""), e);
        }
    }

    /**
     * Decodes the placeholder and creates a single subscriber that every fetch reuses. A result is
     * copied and posted to mainHandler, so currentImage changes and controls refresh only on the
     * main thread. If setContext was never called, mainHandler is null and the result is dropped.
     */
    private void listenImageLoad() {
        this.defaultImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.artist_placeholder);
        this.currentImage = this.defaultImage;
        this.imageRequest = new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (mainHandler != null) {
                    // the pipeline recycles its bitmap once this method returns
                    final Bitmap image = bitmap != null ? bitmap.copy(bitmap.getConfig(), false) : null;
                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A null decode result falls back to the placeholder, so the
                                // session and the notification always have an image.
                                currentImage = image != null ? image : defaultImage;
                                // update notification
                                updateControls();

                            } catch (Exception e) {
                                Log.w(NativeBridge.decode(""), NativeBridge.decode("") + e.getMessage());
                            }
                        }
                    };
                    mainHandler.post(myRunnable);

                    // Closes the source that the field currently holds once the result has been
                    // handed off, which releases the pipeline's reference.
                    if (dataSource != null && false == dataSource.isClosed()) {
                        dataSource.close();
                    }

                    Log.d(NativeBridge.decode(""), NativeBridge.decode(""));
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                if (dataSource != null && false == dataSource.isClosed()) {
                    dataSource.close();
                }

                Log.d(NativeBridge.decode(""), NativeBridge.decode(""));
            }
        };
    }

    /**
     * Requires a non-null currentSong. An empty or missing URL uses the placeholder. A new URL is
     * recorded, the placeholder is shown while a fetch starts, and the result arrives through
     * imageRequest. A URL equal to lastImageUrl does nothing, which keeps the image already
     * loaded. Example: calling this twice for the same song fetches only once.
     */
    private void loadImage() {

        String imageUrl = currentSong.getString(NativeBridge.decode(""));

        if (imageUrl == null || imageUrl.isEmpty()) {
            this.currentImage = this.defaultImage;
        } else if (this.lastImageUrl == null || false == this.lastImageUrl.equals(imageUrl)){
            this.lastImageUrl = imageUrl;
            this.currentImage = this.defaultImage;

            Log.d(NativeBridge.decode(""), NativeBridge.decode("") + imageUrl);
            try {
                Uri uri = Uri.parse(imageUrl);
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                        .setProgressiveRenderingEnabled(false)
                        .build();

                // CallerThreadExecutor delivers the subscriber callbacks on whichever thread the
                // pipeline completes on, which is why the result is posted to mainHandler.
                dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, this);
                dataSource.subscribe(imageRequest, CallerThreadExecutor.getInstance());
            } catch (Exception e) {
                // Ignore
                Log.w(NativeBridge.decode(""), NativeBridge.decode(""), e);
            }
        }

    }

    public ReadableMap getCurrentSong() {
        return currentSong;
    }

    /**
     * Returns a map with the buffered percentage only while the player reports playing. When
     * paused, stopped or on error it returns null, so callers must handle null.
     */
    public ReadableMap getPlayerBuffering() {
        try {
            if (this.player != null && this.player.isPlaying()) {
                WritableMap data = new WritableNativeMap();

                data.putInt(NativeBridge.decode(""), this.player.getBufferedPercentage());
                
                return data;
            }
        } catch (Exception exception) {
            Log.d(NativeBridge.decode(""), NativeBridge.decode(""), exception);
        }
        return null;
    }
    
    /**
     * Returns duration, current position and the current wall-clock milliseconds as a string, only
     * while playing; otherwise it returns null, as getPlayerBuffering does.
     */
    public ReadableMap getPlayerProgress() {
        try {
            if (this.player != null && this.player.isPlaying()) {
                WritableMap data = new WritableNativeMap();

                data.putInt(NativeBridge.decode(""), this.player.getDuration());
                data.putInt(NativeBridge.decode(""), this.player.getCurrentPosition());
                data.putString("", String.valueOf(System.currentTimeMillis()));
                return data;
            }
        } catch (Exception exception) {
            Log.d(NativeBridge.decode(""), NativeBridge.decode(""), exception);
        }
        return null;
    }
    
    /**
     * Passes the value straight to the player, in whatever units the player uses for position.
     */
    public void seekTo(int progress) {
        this.player.seekTo(progress);
    }

    /**
     * Clears the song before updateUI, so updateUI takes the branch that removes the notification
     * and the session controls. WifiLock.release throws when the lock is not held, and that
     * exception is ignored.
     */
    public void stop() {
        this.emptyData();
        this.player.stop();
        this.status = NativeBridge.decode("");
        this.updateUI();
        try {
            this.wifiLock.release();
        } catch (Exception e) {

        }
    }

    /**
     * Keeps currentSong, so the notification stays and its middle button switches to the play
     * action. The lock release follows the same rule as in stop.
     */
    public void pause() {
        this.player.pause();
        this.status = NativeBridge.decode("");
        this.updateUI();
        try {
            this.wifiLock.release();
        } catch (Exception e) {

        }
    }

    /**
     * Each call acquires the lock again, and onDestroy releases all of them. Audio focus is
     * requested before the UI refresh.
     */
    public void play() {
        this.player.play();
        this.status = NativeBridge.decode("");
        this.initAudioFocus();
        this.updateUI();
        try {
            this.wifiLock.acquire();
        } catch (Exception e) {

        }
    }

    /**
     * Does the same as play, but continues the current track instead of starting it over.
     */
    public void resume() {
        this.player.resume();
        this.status = NativeBridge.decode("");
        this.initAudioFocus();
        this.updateUI();
        try {
            this.wifiLock.acquire();
        } catch (Exception e) {

        }
    }
    
    public String getStatus() {
        return status;
    }

    /**
     * Synchronized so that two concurrent calls cannot interleave their currentSong and player
     * updates. The listener's progress is reset to 0,0 first. The stream URL comes from the "url"
     * key. Unlike play and resume, this method does not acquire the Wi-Fi lock.
     */
    public synchronized void playWithData(ReadableMap data) {
        if (this.listener != null) {
            this.listener.onAudioPlayerProgress(0, 0);
        }

        this.currentSong = data;
        String url = data.getString("url");

        Log.i(NativeBridge.decode(""), url);
        this.player.playWithUrl(url);
        this.status = NativeBridge.decode("");
        this.initAudioFocus();

        this.updateUI();
    }

    /**
     * Each source callback below forwards to the listener, or logs a warning when no listener is
     * set.
     */
    @Override
    public void onComplete() {
        if (this.listener != null) {
            this.listener.onAudioPlayerFinished();
        } else {
            Log.w(NativeBridge.decode(""), NativeBridge.decode(""));
        }
    }

    @Override
    public void onLoading() {
        if (this.listener != null) {
            this.listener.onAudioPlayerLoading();
        } else {
            Log.w(NativeBridge.decode(""), NativeBridge.decode(""));
        }
    }

    @Override
    public void onError() {
        if (this.listener != null) {
            this.listener.onAudioPlayerError();
        } else {
            Log.w(NativeBridge.decode(""), NativeBridge.decode(""));
        }
    }

    @Override
    public void onReady() {
        if (this.listener != null) {
            this.listener.onAudioPlayerPlaying();
        } else {
            Log.w(NativeBridge.decode(""), NativeBridge.decode(""));
        }
    }

    @Override
    public void onBuffering() {
        if (this.listener != null) {
            // The percentage is read from the player when the callback fires, not passed in by the
            // source.
            this.listener.onAudioPlayerBuffering(this.player.getBufferedPercentage());
        } else {
            Log.w(NativeBridge.decode(""), NativeBridge.decode(""));
        }
    }
    
    /**
     * Called on each time tick. The session position is refreshed even when there is no listener.
     * While the position is at most 2, the metadata, including the player's duration, is published
     * again, so the first ticks of a track resend it.
     */
    @Override
    public void onUpdateTime() {
        this.updatePlaybackState();
        if (this.listener != null) {
            this.listener.onAudioPlayerProgress(this.player.getDuration(), this.player.getCurrentPosition());
            if (this.player.getCurrentPosition() <= 2) {
                this.updatePlaybackMetaData();
            }
        } else {
            Log.w(NativeBridge.decode(""), NativeBridge.decode(""));
        }
    }

    // Getters and Setters

    public AudioPlayerListener getListener() {
        return listener;
    }

    /**
     * Must be set before any media-button event arrives, because the session callback calls the
     * listener without a null check.
     */
    public void setListener(AudioPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Creates mainHandler on the given context's main looper. Until this has been called, artwork
     * results are dropped.
     */
    public void setContext(Context context) {
        this.context = context;
        this.mainHandler = new Handler(this.context.getMainLooper());
    }
}
