/*
 * Wraps one named audio asset from GameAssets, a libGDX Music for type 1 or a Sound for any other
 * type, and tracks its playing, looping and app-paused state. start checks SoundManager.instance's
 * enabled flag for the track's category before playing. pause and resume stop looping music and
 * later restart it through start.
 */
package app.tracking;

import app.assets.GameAssets;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class SoundTrack {
    public String name;
    /**
     * Passed to Sound.play on each start and replaced by setVolume.
     */
    private float volume = 0.7F;
    /**
     * Holds the id returned by the latest Sound.play.
     */
    private long soundId = 0L;
    private boolean looping = false;
    private boolean playing = false;
    /**
     * Set only by pause and cleared by resume, so resume restarts only tracks that pause stopped.
     */
    boolean pausedByApp = false;
    int type;
    private Music music;
    private Sound sound;

    public SoundTrack(String name, int type) {
        this.type = type;
        this.name = name;

        // If loading throws, both handles stay null and later calls touch no audio.
        try {
            if (type == 1) {
                this.music = GameAssets.getMusic(name);
                // Music loops by default; playWithLoop can change that.
                this.music.setLooping(true);
            } else {
                this.sound = GameAssets.getSound(name);
            }
        } catch (Exception ignored) {
        }

    }

    public void start() {
        int musicEnabled;
        int soundEnabled;
        // Music that is already playing is not restarted.
        if (this.music != null && !this.music.isPlaying()) {
            musicEnabled = SoundManager.instance.getMusicEnabled();
            soundEnabled = SoundManager.instance.getSoundEnabled();
            // Type 1 needs the music flag and other types need the sound flag; returning here also
            // skips marking the track playing.
            if (this.type == 1 && musicEnabled != 1) {
                return;
            }

            if (this.type != 1 && soundEnabled != 1) {
                return;
            }

            this.music.play();
        }

        if (this.sound != null) {
            musicEnabled = SoundManager.instance.getMusicEnabled();
            soundEnabled = SoundManager.instance.getSoundEnabled();
            if (this.type == 1 && musicEnabled != 1) {
                return;
            }

            if (this.type != 1 && soundEnabled != 1) {
                return;
            }

            // Each call starts a new sound instance at the stored volume.
            this.soundId = this.sound.play(this.volume);
        }

        // Also reached when the music was already playing or both handles are null.
        this.setPlaying(true);
    }

    public void stop() {
        // Errors from stopping are swallowed, and playing is cleared regardless.
        try {
            if (this.music != null) {
                this.music.stop();
            }

            if (this.sound != null) {
                this.sound.stop();
            }
        } catch (Exception ignored) {
        }

        this.setPlaying(false);
    }

    public boolean isPlaying() {
        return this.playing;
    }

    public void pause() {
        // libGDX Music.stop rewinds, so a resumed track starts again from the beginning.
        if (this.music != null && this.isPlaying() && this.music.isLooping()) {
            this.stop();
            this.pausedByApp = true;
        }

    }

    public void resume() {
        if (this.music != null && this.pausedByApp) {
            // Goes through start, so if music was disabled meanwhile the track stays silent while
            // pausedByApp is still cleared.
            this.start();
            this.pausedByApp = false;
        }

    }

    public void setLoop(boolean isLooping) {
        int musicEnabled = SoundManager.instance.getMusicEnabled();
        int soundEnabled = SoundManager.instance.getSoundEnabled();
        if (this.type == 1 && musicEnabled != 1) {
            return;
        }

        if (this.type != 1 && soundEnabled != 1) {
            return;
        }

        if (this.music != null) {
            this.music.setLooping(isLooping);
        }

        this.setLooping(isLooping);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * Music picks up the volume at once; a Sound uses it only on its next play.
     */
    public void setVolume(float volume) {
        this.volume = volume;
        if (this.music != null) {
            this.music.setVolume(volume);
        }

    }
}
