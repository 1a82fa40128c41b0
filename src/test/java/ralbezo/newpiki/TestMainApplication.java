package ralbezo.newpiki;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import ralbezo.newpiki.persistence.SQLiteHelper;
import ralbezo.newpiki.persistence.ServiceConfigDAO;
import stubs.server.BackendServer;

/**
 * The host's part of the start (robolectric.properties names this class): starts the replacement backend on 127.0.0.1
 * and stores it as the app's server setting (api.root.url) before MainApplication starts.
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        String url = BackendServer.startOnFreePort();
        SQLiteHelper.prepare(this);
        ServiceConfigDAO.getInstance().saveApiRootUrl(url);
        knowSounds();
        super.onCreate();
    }

    /** As a device's, the media player knows the app's own sounds (res/raw) and their length, so MediaPlayer.create plays them. */
    private void knowSounds() {
        for (Field f : R.raw.class.getFields()) {
            try (InputStream in = new BufferedInputStream(getResources().openRawResource(f.getInt(null)))) {
                AudioFileFormat sound = AudioSystem.getAudioFileFormat(in);
                int ms = (int) (sound.getFrameLength() * 1000L / sound.getFormat().getFrameRate());
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + getPackageName() + "/" + f.getInt(null)),
                        new ShadowMediaPlayer.MediaInfo(ms, 0));
            } catch (UnsupportedAudioFileException notASound) {
                // a key store or a data file
            } catch (IOException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
