package app.media;

import android.media.AudioAttributes;

import audiocompat.AudioBuilderHelper;

public abstract class AudioAttributesApi21 {
    /**
     * Forwards the builder and the value i unchanged to AudioBuilderHelper.applySetting.
     */
    public static void setUsage(AudioAttributes.Builder builder, int i) {
        AudioBuilderHelper.applySetting(builder, i);
    }
}
