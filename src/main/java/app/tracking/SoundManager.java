/*
 * Registers every music and sound name listed by GameAssets as a SoundTrack, plays tracks by
 * normalized key, and keeps the player's music and sound on/off preferences in step with track
 * volumes. The constructor publishes the object in the static instance field, which SoundTrack
 * reads for the enabled flags, so a manager must exist before any track starts. loadAll registers
 * everything first and then calls restoreSettings. That reads GameData.PlayerStore and runs both
 * toggles, which write the preference back and set each track in that category to volume 1 or 0.
 */
package app.tracking;

import CalmeVo.GameUtils;
import CalmeVo.data.AssetPackManager;
import app.assets.GameAssets;
import data.GameData;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

public class SoundManager {
    /**
     * Set by the constructor, so the most recently constructed manager is the one tracks consult.
     */
    public static  SoundManager instance;
    /**
     * Held as 1 or 0; SoundTrack treats only the value 1 as enabled.
     */
    private int musicEnabled = 0;
    private int soundEnabled = 0;

    /**
     * Maps a key to its type and also guards registration: the first registration of a key wins
     * and later duplicates are ignored, even with another type.
     */
    HashMap<String, Integer> typeByName;
    Array<SoundTrack> musicTracks;
    Array<SoundTrack> soundTracks;
    /**
     * Music keys containing "gp"; these tracks are also in musicTracks.
     */
    Array<SoundTrack> gameplayTracks;

    public SoundManager() {
        instance = this;
        this.typeByName = new HashMap();
        this.musicTracks = new Array();
        this.soundTracks = new Array();
        this.gameplayTracks = new Array();
    }

    // type 1 is music, anything else is a sound effect
    private void register(String key, int type) {
        if (!this.typeByName.containsKey(key)) {
            this.typeByName.put(key, type);
            SoundTrack track = new SoundTrack(key, type);
            if (type == 1) {
                // A music key such as "gp_theme" lands in both gameplayTracks and musicTracks.
                if (type == 1 && key.contains("gp")) {
                    this.gameplayTracks.add(track);
                }

                this.musicTracks.add(track);
            } else {
                this.soundTracks.add(track);
            }
        }

    }

    private SoundTrack findTrack(String key) {
        // Returns null for a key never registered; otherwise looks up its type and scans the
        // matching array.
        return !this.typeByName.containsKey(key) ? null : this.findTrackByType(this.typeByName.get(key), key);
    }

    private SoundTrack findTrackByType(int type, String key) {
        Array<SoundTrack> tracks;
        if (type == 1) {
            tracks = this.musicTracks;
        } else {
            tracks = this.soundTracks;
        }

        // Linear scan that returns the first track whose name equals the key.
        for(int i = 0; i < tracks.size; ++i) {
            if (tracks.get(i).name.equals(key)) {
                return tracks.get(i);
            }
        }

        return null;
    }

    public void play(String key) {
        // Keys pass through AssetPackManager.normalizeKey before lookup, and unknown keys are
        // silently ignored.
        key = AssetPackManager.instance.normalizeKey(key);
        SoundTrack track = this.findTrack(key);
        if (track != null) {
            track.start();
        }

    }

    public void playWithLoop(String key, boolean loop) {
        key = AssetPackManager.instance.normalizeKey(key);
        SoundTrack track = this.findTrack(key);
        if (track != null) {
            // Looping is set before start, but setLoop changes nothing while that category is
            // disabled.
            track.setLoop(loop);
            track.start();
        }

    }

    public void playIndexed(int min, int max, String prefix) {
        // For example, prefix "hit" with a random 2 plays "hit2"; whether max is included depends
        // on GameUtils.randomInt.
        this.play(prefix + GameUtils.randomInt(min, max));
    }

    public void loadAll() {
        int i;
        // Music names register as type 1 and sound names as type 2.
        for(i = 0; i < GameAssets.getMusicNames().size(); ++i) {
            this.register(GameAssets.getMusicNames().get(i), 1);
        }

        for(i = 0; i < GameAssets.getSoundNames().size(); ++i) {
            this.register(GameAssets.getSoundNames().get(i), 2);
        }

        // Runs after registration so the toggles reach the volume of every track.
        this.restoreSettings();
    }

    public int getMusicEnabled() {
        return this.musicEnabled;
    }

    public int getSoundEnabled() {
        return this.soundEnabled;
    }

    public void pauseMusic() {
        // Each track decides for itself, so only looping music that is marked playing actually
        // stops.
        if (this.musicTracks.size > 0) {
            for(int i = 0; i < this.musicTracks.size; ++i) {
                this.musicTracks.get(i).pause();
            }
        }

    }

    public void resumeMusic() {
        if (this.musicTracks.size > 0) {
            for(int i = 0; i < this.musicTracks.size; ++i) {
                this.musicTracks.get(i).resume();
            }
        }

    }

    public void setMusicEnabled(boolean enabled) {
        this.musicEnabled = enabled ? 1 : 0;
    }

    public void setSoundEnabled(boolean enabled) {
        this.soundEnabled = enabled ? 1 : 0;
    }

    public void toggleMusic(boolean enabled) {
        // The preference is saved before the flag and volumes are applied.
        GameData.PlayerStore.setMusicOn(enabled);
        this.setMusicEnabled(enabled);

        for(int i = 0; i < this.musicTracks.size; ++i) {
            // Disabling mutes by volume rather than stopping playback.
            this.musicTracks.get(i).setVolume(enabled ? 1.0F : 0.0F);
        }

    }

    public void toggleSound(boolean enabled) {
        GameData.PlayerStore.setSoundOn(enabled);
        this.setSoundEnabled(enabled);

        for(int i = 0; i < this.soundTracks.size; ++i) {
            this.soundTracks.get(i).setVolume(enabled ? 1.0F : 0.0F);
        }

    }

    public void restoreSettings() {
        // Loads the flags, then feeds them back through the toggles, which rewrite the same values
        // to the store.
        this.setMusicEnabled(GameData.PlayerStore.isMusicOn());
        this.setSoundEnabled(GameData.PlayerStore.isSoundOn());
        this.toggleMusic(this.getMusicEnabled() > 0);
        this.toggleSound(this.getSoundEnabled() > 0);
    }
}
