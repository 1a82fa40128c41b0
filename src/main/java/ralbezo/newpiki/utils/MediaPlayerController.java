package ralbezo.newpiki.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * The one background-music player of the app: a looping MediaPlayer for the BGM of the contents
 * being read, with audio focus taken while it plays.
 */
public class MediaPlayerController {

    private static final Logger logger = LoggerFactory.getLogger(MediaPlayerController.class);

    private static MediaPlayerController instance;

    private final Context context;
    private final AudioManager audioManager;
    private MediaPlayer player;
    private boolean prepared;
    private Integer postContentsId;
    private int streamType = AudioManager.STREAM_MUSIC;
    private AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener;

    private MediaPlayerController(Context context) {
        this.context = context.getApplicationContext();
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        this.player = new MediaPlayer();
    }

    /**
     * The shared controller; a contents id given here is the contents whose BGM it now plays.
     */
    public static synchronized MediaPlayerController getInstance(Context context, Integer contentsId) {
        if (instance == null) {
            instance = new MediaPlayerController(context);
        }
        if (contentsId != null) {
            instance.postContentsId = contentsId;
        }
        return instance;
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public Integer getPostContentsId() {
        return postContentsId;
    }

    public boolean isPrepare() {
        return prepared;
    }

    public boolean isPlaying() {
        try {
            return prepared && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public int getCurrentPosition() {
        try {
            return prepared ? player.getCurrentPosition() : 0;
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public void setOnAudioFocusChangeListener(AudioManager.OnAudioFocusChangeListener listener) {
        this.onAudioFocusChangeListener = listener;
    }

    /**
     * Loads the BGM file (or URL) of a contents and prepares it to loop; it starts with one of the
     * start calls.
     */
    public void loadingBgmSource(String source, Integer contentsId, Long contentsGetTime) {
        if (contentsId != null) {
            postContentsId = contentsId;
        }
        prepared = false;
        try {
            player.reset();
            player.setAudioStreamType(streamType);
            player.setDataSource(source);
            player.setLooping(true);
            player.setOnPreparedListener(mp -> prepared = true);
            player.setOnErrorListener((mp, what, extra) -> {
                logger.e("bgm error %d/%d", what, extra);
                prepared = false;
                return true;
            });
            player.prepareAsync();
        } catch (Exception e) {
            logger.e(e);
            prepared = false;
        }
    }

    /**
     * Plays while the BGM setting is on.
     */
    public void startPlayer() {
        if (Setting.getBgm(context)) {
            start();
        }
    }

    /**
     * Plays while the BGM setting is on; the stream type applies from the next BGM loaded.
     */
    public void startPlayer(int streamType) {
        this.streamType = streamType;
        startPlayer();
    }

    /**
     * Plays for a curation card, whose own play button decides (not the BGM setting).
     */
    public void startPlayerCuration() {
        start();
    }

    /**
     * startPlayerCuration; the stream type applies from the next BGM loaded.
     */
    public void startPlayerCuration(int streamType) {
        this.streamType = streamType;
        start();
    }

    private void start() {
        if (!prepared || player.isPlaying()) {
            return;
        }
        if (onAudioFocusChangeListener != null && audioManager != null) {
            audioManager.requestAudioFocus(onAudioFocusChangeListener, streamType, AudioManager.AUDIOFOCUS_GAIN);
        }
        player.start();
    }

    public void pausePlayer() {
        if (isPlaying()) {
            player.pause();
        }
    }

    /**
     * Stops the BGM of the contents being left and frees the loaded file.
     */
    public void stopBgmPlay(Integer contentsId, Long contentsGetTime) {
        if (contentsId != null && postContentsId != null && !contentsId.equals(postContentsId)) {
            return;
        }
        try {
            if (isPlaying()) {
                player.stop();
            }
            player.reset();
        } catch (IllegalStateException e) {
            logger.e(e);
        }
        prepared = false;
        if (onAudioFocusChangeListener != null && audioManager != null) {
            audioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }
    }
}
