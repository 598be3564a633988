/*
 * Chooses the process-wide StaticLayoutFactory once, when the class is initialized: the
 * builder-based factory from SDK 23, the reflective one below that.
 */
package app.compat;

import android.os.Build;

public abstract class StaticLayoutFactoryProvider {
    public static final StaticLayoutFactory factory = Build.VERSION.SDK_INT >= 23
            ? new StaticLayoutFactoryApi23()
            : new ReflectiveStaticLayoutFactory();
}
