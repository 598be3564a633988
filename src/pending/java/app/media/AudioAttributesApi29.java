package app.media;

import app.slots.HeaderViewHolder;

import android.media.AudioAttributes;

public abstract class AudioAttributesApi29 {
    /**
     * Forwards the builder and the value i unchanged to HeaderViewHolder.configureAudio.
     */
    public static void applyAttributes(AudioAttributes.Builder builder, int i) {
        HeaderViewHolder.configureAudio(builder, i);
    }
}
