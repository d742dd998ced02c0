/*
 * Plays one video URL onto this TextureView's surface through an Android MediaPlayer, and reports
 * completion, duration, errors, info events and periodic position to a single listener. Playback
 * needs both a URL from prepare and an available surface texture. Whichever of the two arrives
 * second triggers openVideo, which builds a fresh player and prepares it asynchronously.
 * mCurrentState tracks what the player actually is, while mTargetState records what the caller
 * asked for, so a start or seekTo made before preparation is replayed in onPrepared. A
 * java.util.Timer polls the position on its own background thread while playing.
 */
package com.zenratra.ads;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import com.zenratra.utils.DLog;

import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayerView extends TextureView implements TextureView.SurfaceTextureListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {
    private AdVideoPlayerListener listener;//监听器
    private Timer videoTimer;
    /**
     * Timer delay and period in milliseconds: the first position report comes 500 ms after start,
     * then one every 500 ms.
     */
    private int interval = 500;
    private MediaPlayer mediaPlayer;
    private String url;
    /**
     * Of these states, isInPlaybackState treats ERROR, IDLE and PREPARING as not ready, so player
     * calls are deferred or skipped in them.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;
    /**
     * Seek position in ms, stored when seekTo runs before the player is ready and applied once it
     * is; 0 means no pending seek, so a deferred seek to 0 is never replayed.
     */
    private int mSeekWhenPrepared;
    /**
     * Non-null only between surface availability and destruction; openVideo does nothing while it
     * is null.
     */
    private SurfaceTexture surfaceTexture;

    public VideoPlayerView(Context context) {
        super(context);
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Stored before openVideo because openVideo returns early without a surface, and a
        // prepare(url) made earlier is waiting on it.
        surfaceTexture = surface;
        try {
            openVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // Resumes only when the caller last asked to play; a pending seek is applied before start
        // so playback begins at that position.
        boolean isValidState = (mTargetState == STATE_PLAYING);
        if (mediaPlayer != null && isValidState) {
            if (mSeekWhenPrepared != 0) {
                seekTo(mSeekWhenPrepared);
            }
            start();
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        surfaceTexture = null;
        // Clears the target state too, so when a new surface arrives openVideo prepares again but
        // onPrepared does not auto-start.
        release(true);
        // Returning true lets the TextureView release the SurfaceTexture; the player is released
        // here and a fresh one is built when a new surface arrives.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mCurrentState = STATE_PLAYBACK_COMPLETED;
        if (listener != null) {
            listener.onComplete();
        }
        stopVideoProgressTimer();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mCurrentState = STATE_PREPARED;
        // Keeps the field pointing at the player that finished preparing.
        this.mediaPlayer = mediaPlayer;
        int seekToPosition = mSeekWhenPrepared;  //mSeekWhenPrepared may be changed after seekTo() call
        if (seekToPosition != 0) {
            // The state is already PREPARED here, so seekTo reaches the player and clears
            // mSeekWhenPrepared.
            seekTo(seekToPosition);
        }
        if (mTargetState == STATE_PLAYING) {
            start();
        }

        if (listener != null) {
            // Reported once per preparation, in milliseconds as MediaPlayer.getDuration returns
            // it.
            int duration = this.mediaPlayer.getDuration();
            listener.onDuration(duration);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Setting both states to ERROR makes start, pause and seekTo leave the player untouched
        // until openVideo builds a new one.
        mCurrentState = STATE_ERROR;
        mTargetState = STATE_ERROR;
        DLog.d(Constants.TAG + "Video onError what=" + what + "，extra=" + extra);
        if (listener != null) {
            listener.onError();
        }
        stopVideoProgressTimer();
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        DLog.d(Constants.TAG + "Video onInfo what=" + what + "，extra=" + extra);
        if (listener != null) {
            listener.onInfo();
        }
        return true;
    }

    public void setListener(AdVideoPlayerListener listener) {
        this.listener = listener;
    }

    private void startVideoProgressTimer() {
        // A new Timer each time; start stops the old one first, so only one polling thread runs.
        videoTimer = new Timer();
        TimerTask progressCallback = new TimerTask() {
            @Override
            public void run() {
                try {
                    // Runs on the timer thread; the player can be released on another thread
                    // between the checks and the call, hence the caught exceptions.
                    if (listener != null && isPlaying()) {
                        int pos = getCurrentPosition();
                        listener.onPosition(pos);
                    }
                } catch (IllegalStateException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
        };

        videoTimer.scheduleAtFixedRate(progressCallback, interval, interval);
    }

    public void stopVideoProgressTimer() {
        if (videoTimer != null) {
            videoTimer.cancel();
            videoTimer.purge();
            videoTimer = null;
        }
    }

    public void prepare(String url) {
        // The URL is kept even without a surface, so onSurfaceTextureAvailable can open it later.
        this.url = url;
        openVideo();
    }

    private void openVideo() {
        if (url == null || surfaceTexture == null) {
            // not ready for playback just yet, will try again later
            return;
        }
        try {
            // we shouldn't clear the target state, because somebody might have
            // called start() previously
            release(false);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setDataSource(this.url);
            Surface surface = new Surface(surfaceTexture);
            mediaPlayer.setSurface(surface);
            surface.release();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Preparation finishes later in onPrepared, or in onError on failure.
            mediaPlayer.prepareAsync();
            // we don't set the target state here either, but preserve the
            // target state that was there before.
            mCurrentState = STATE_PREPARING;
        } catch (Exception ex) {
            // Any failure while building or configuring the player puts both states in ERROR.
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            ex.printStackTrace();
        }
    }

    private boolean isInPlaybackState() {
        return (mediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING);
    }

    /**
     * Before preparation this only records the target; onPrepared starts playback later. The timer
     * is restarted regardless, and its task reports nothing until isPlaying is true.
     */
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
        stopVideoProgressTimer();
        startVideoProgressTimer();
    }

    public void pause() {
        if (isInPlaybackState()) {
            // Pauses only a running player, but the PAUSED target is recorded anyway so onPrepared
            // will not auto-start.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mCurrentState = STATE_PAUSED;
            }
        }
        mTargetState = STATE_PAUSED;
        stopVideoProgressTimer();
    }

    public int getDuration() {
        if (isInPlaybackState()) {
            return mediaPlayer.getDuration();
        }
        // -1 signals an unknown duration, while getCurrentPosition falls back to 0.
        return -1;
    }

    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    /**
     * Stops and releases the player and resets both states to IDLE; a later prepare is needed to
     * play again.
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
        stopVideoProgressTimer();
    }

    /**
     * openVideo passes false so a start requested earlier survives the rebuild; surface
     * destruction passes true.
     */
    public void release(boolean cleartargetstate) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            mCurrentState = STATE_IDLE;
        }
        if (cleartargetstate) {
            mTargetState = STATE_IDLE;
        }
        stopVideoProgressTimer();
    }

    public void setVolume(float volume) {
        try {
            // Same volume on both channels; when there is no player the exception is caught and
            // printed, and the call has no effect.
            mediaPlayer.setVolume(volume, volume);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onPosition is called from the timer thread; the other callbacks come from the MediaPlayer
     * listener methods.
     */
    public interface AdVideoPlayerListener {
        void onComplete();

        void onDuration(int duration);

        void onError();

        void onInfo();

        void onPosition(int position);
    }
}
