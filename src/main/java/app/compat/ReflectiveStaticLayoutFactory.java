/*
 * Builds a StaticLayout below SDK 23, where StaticLayout.Builder does not exist. It looks up, by
 * reflection, a 13-argument StaticLayout constructor that also takes text direction and maximum
 * lines. The constructor is cached in static fields shared by every instance, and the public
 * 11-argument constructor is used whenever reflection yields nothing. The lookup runs at most once
 * per process, because the done flag is set before the attempt and any failure clears the cached
 * constructor.
 */
package app.compat;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import android.util.Log;

public final class ReflectiveStaticLayoutFactory implements StaticLayoutFactory {
    /**
     * Set on the first create call even if the lookup then fails, so a missing constructor is not
     * searched for again.
     */
    public static boolean constructorLookupDone;
    /**
     * Null before the lookup, after a failed lookup, or after any failed call. It is non-null only
     * while reflection is working.
     */
    public static Constructor<StaticLayout> staticLayoutConstructor;

    @Override
    public final boolean shouldUseLineSpacingFromFallbacks(StaticLayout staticLayout, boolean fallbackEnabled) {
        // Always false on this path, whatever flag is passed in.
        return false;
    }

    @Override
    public StaticLayout create(StaticLayoutParams staticLayoutParams) {
        Constructor<StaticLayout> constructor;
        StaticLayout createdLayout = null;
        try {
            // The hidden constructor is looked up only once; on failure the public constructor is used below.
            if (constructorLookupDone) {
                constructor = staticLayoutConstructor;
            } else {
                // Set before getConstructor, so a NoSuchMethodException still counts as a
                // completed lookup.
                constructorLookupDone = true;
                staticLayoutConstructor = StaticLayout.class.getConstructor(
                        CharSequence.class,
                        Integer.TYPE,
                        Integer.TYPE,
                        TextPaint.class,
                        Integer.TYPE,
                        Layout.Alignment.class,
                        TextDirectionHeuristic.class,
                        Float.TYPE,
                        Float.TYPE,
                        Boolean.TYPE,
                        TextUtils.TruncateAt.class,
                        Integer.TYPE,
                        Integer.TYPE
                );
                constructor = staticLayoutConstructor;
            }
            if (constructor != null) {
                // Primitive values are boxed because Constructor.newInstance takes Object
                // arguments.
                createdLayout = constructor.newInstance(
                        staticLayoutParams.text,
                        Integer.valueOf(staticLayoutParams.start),
                        Integer.valueOf(staticLayoutParams.end),
                        staticLayoutParams.paint,
                        Integer.valueOf(staticLayoutParams.width),
                        staticLayoutParams.alignment,
                        staticLayoutParams.textDirection,
                        Float.valueOf(staticLayoutParams.lineSpacingMultiplier),
                        Float.valueOf(staticLayoutParams.lineSpacingAdd),
                        Boolean.valueOf(staticLayoutParams.includePad),
                        staticLayoutParams.ellipsize,
                        Integer.valueOf(staticLayoutParams.ellipsizedWidth),
                        Integer.valueOf(staticLayoutParams.maxLines)
                );
            }
        } catch (IllegalAccessException e) {
            // Clearing the constructor after a failed call sends this call and every later one
            // through the public constructor, since createdLayout stays null.
            staticLayoutConstructor = null;
            Log.w("StaticLayoutFactory", "unable to call constructor");
        } catch (InstantiationException e2) {
            staticLayoutConstructor = null;
            Log.w("StaticLayoutFactory", "unable to call constructor");
        } catch (InvocationTargetException e3) {
            staticLayoutConstructor = null;
            Log.w("StaticLayoutFactory", "unable to call constructor");
        } catch (NoSuchMethodException e4) {
            staticLayoutConstructor = null;
            Log.w("StaticLayoutFactory", "unable to collect necessary constructor.");
        }
        // The public constructor has no text-direction or max-lines parameter, so those two params
        // are not applied on this path, while start and end still limit the range.
        return createdLayout != null ? createdLayout : new StaticLayout(
                staticLayoutParams.text,
                staticLayoutParams.start,
                staticLayoutParams.end,
                staticLayoutParams.paint,
                staticLayoutParams.width,
                staticLayoutParams.alignment,
                staticLayoutParams.lineSpacingMultiplier,
                staticLayoutParams.lineSpacingAdd,
                staticLayoutParams.includePad,
                staticLayoutParams.ellipsize,
                staticLayoutParams.ellipsizedWidth
        );
    }
}
