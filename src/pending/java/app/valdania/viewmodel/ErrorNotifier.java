package app.valdania.viewmodel;

import androidx.camera.core.impl.E0_2;
import androidx.lifecycle.N_2;

import app.analytics.AnalyticsEvent;
import app.config.LinkSharingViewModel;

public abstract class ErrorNotifier {

    /**
     * Casts the stored option to String, so a non-String value throws ClassCastException.
     */
    public static String readStringSetting(LinkSharingViewModel viewModel, String key) {
        return (String) viewModel.retrieveOption(LinkSharingViewModel.settingKey, key);
    }

    public static String readStringFromConfig(E0_2 config) {
        return (String) config.x(LinkSharingViewModel.settingKey);
    }

    /**
     * Wraps the message in an AnalyticsEvent and hands it to holder.
     */
    public static void postErrorMessage(String message, N_2 holder) {
        holder.l(new AnalyticsEvent(message));
    }
}
