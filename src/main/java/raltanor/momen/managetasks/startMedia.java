package raltanor.momen.managetasks;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import java.io.IOException;

/**
 * One player and one vibrator shared by every alarm service and alarm screen. Both keep going
 * until stop_media() is called.
 */
public class startMedia {

    /**
     * Static, so stop_media from any screen reaches the player that another screen or service
     * started.
     */
    private static MediaPlayer mediaPlayer;
    private static Vibrator vibrator;

    /**
     * Plays the ringtone in a loop on the alarm stream. An empty Uri, e.g. Uri.parse("") when no
     * ringtone was chosen, plays the default alarm sound.
     */
    public static void start_media(Uri uri, Context context) {
        // only one sound at a time
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (uri == null || uri.toString().equalsIgnoreCase("")) {
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(context, uri);
            // Set before prepare. Playing on the alarm stream follows the alarm volume, not the
            // media volume.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            // If the source cannot be read, no sound plays; vibration started separately is not
            // affected.
            e.printStackTrace();
        }
    }

    /**
     * Vibrates one second on, one second off, until stopped.
     */
    public static void start_vibration(Context context) {
        if (vibrator != null) {
            // Ends a pattern already running, so two alarms never stack vibrations.
            vibrator.cancel();
        }
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // No delay, then 1000 ms on and 1000 ms off. Repeat index 0 loops the whole pattern.
            vibrator.vibrate(new long[]{0, 1000, 1000}, 0);
        }
    }

    /**
     * Stops both the sound and the vibration, whichever of them is running.
     */
    public static void stop_media() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }
}
