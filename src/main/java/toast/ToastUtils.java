package toast;

import java.util.ArrayList;

/** Process-wide cache: names of the known apps found installed (AnalyticsTracker.sendUserProperties fills it once). */
public final class ToastUtils {

    public static ArrayList<String> installedAppNames;

    private ToastUtils() {
    }
}
