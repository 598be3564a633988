/*
 * Strategy for building a StaticLayout from StaticLayoutParams and for reporting fallback line
 * spacing. StaticLayoutFactoryProvider picks one implementation by SDK level.
 */
package app.compat;

import android.text.StaticLayout;

public interface StaticLayoutFactory {
    boolean shouldUseLineSpacingFromFallbacks(StaticLayout staticLayout, boolean useFallbackLineSpacing);
    StaticLayout create(StaticLayoutParams staticLayoutParams);
}
