package app.media;

import android.media.AudioAttributes;

public abstract class AudioAttributesApi29 {
    /**
     * Sets the allowed capture policy, an API 29 call (R8's app.slots.HeaderViewHolder.configureAudio is
     * AudioAttributes.Builder.setAllowedCapturePolicy).
     */
    public static void applyAttributes(AudioAttributes.Builder builder, int i) {
        builder.setAllowedCapturePolicy(i);
    }
}
