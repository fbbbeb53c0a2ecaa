/*
 * Creates an AudioFocusRequest.Builder for the given focus gain value, with nothing else set.
 */
package app.audio;

import android.media.AudioFocusRequest;

public final class AudioFocusBuilders {
    public static AudioFocusRequest.Builder newFocusBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }
}
