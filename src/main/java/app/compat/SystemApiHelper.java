/*
 * Wraps API 30 platform calls: IME visibility and insets, historical process exit reasons, cached
 * shortcuts, the SDK extension level for R, and translucency for the paywall activity.
 */
package app.compat;

import android.app.ActivityManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Insets;
import android.os.ext.SdkExtensions;
import android.view.WindowInsets;

import com.dornetia.sdk.paywall.view.DornetiaPaywallActivity;

import java.util.List;

public abstract class SystemApiHelper {
    public static final boolean isImeVisible(WindowInsets windowInsets) {
        // 8 is WindowInsets.Type.ime(), so this checks whether the soft keyboard is shown.
        return windowInsets.isVisible(8);
    }

    public static final Insets getImeInsets(WindowInsets windowInsets) {
        return windowInsets.getInsets(8);
    }

    public static final List getProcessExitReasons(ActivityManager activityManager) {
        // A null package means the caller's own package, and pid 0 with max 0 asks for every
        // recorded reason.
        return activityManager.getHistoricalProcessExitReasons(null, 0, 0);
    }

    public static final List getCachedShortcuts(ShortcutManager shortcutManager) {
        // 8 is ShortcutManager.FLAG_MATCH_CACHED.
        return shortcutManager.getShortcuts(8);
    }

    public static final void checkShortcutCached(ShortcutInfo shortcutInfo) {
        shortcutInfo.isCached();
    }

    public static final int getSdkExtensionVersion() {
        // 30 is Build.VERSION_CODES.R. The result is that extension's level, or 0 when absent.
        return SdkExtensions.getExtensionVersion(30);
    }

    public static final void makeActivityTranslucent(DornetiaPaywallActivity activity) {
        activity.setTranslucent(true);
    }
}
