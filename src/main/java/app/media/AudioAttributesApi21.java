package app.media;

import android.media.AudioAttributes;

public abstract class AudioAttributesApi21 {
    /**
     * Sets the usage on the builder (R8's audiocompat.AudioBuilderHelper.applySetting is AudioAttributes.Builder.setUsage).
     */
    public static void setUsage(AudioAttributes.Builder builder, int i) {
        builder.setUsage(i);
    }
}
