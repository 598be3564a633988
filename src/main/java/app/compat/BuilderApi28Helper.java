/*
 * Sets StaticLayout.Builder's fallback-font line-spacing flag, an API 28 method that
 * StaticLayoutFactoryApi23.create calls only on SDK 28 and above.
 */
package app.compat;

import android.text.StaticLayout;

public abstract class BuilderApi28Helper {
    public static final void applyLineSpacingFromFallbacks(StaticLayout.Builder builder, boolean useFallbackLineSpacing) {
        builder.setUseLineSpacingFromFallbacks(useFallbackLineSpacing);
    }
}
