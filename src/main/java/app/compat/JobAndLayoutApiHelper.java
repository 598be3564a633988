/*
 * Static wrappers for API 26 calls: StaticLayout justification, autofill exclusion, the app's push
 * notification channel, and JobInfo battery and storage constraints. noOp has no effect.
 */
package app.compat;

import android.app.NotificationChannel;
import android.app.job.JobInfo;
import android.text.StaticLayout;
import android.view.View;

public abstract class JobAndLayoutApiHelper {
    public static final void noOp() {
    }

    public static final void applyJustificationMode(StaticLayout.Builder builder, int justificationMode) {
        // Called from StaticLayoutFactoryApi23.create only on SDK 26 and above.
        builder.setJustificationMode(justificationMode);
    }

    public static final void disableAutofillImportance(View view) {
        // Excludes the view and its descendants from autofill.
        view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
    }

    public static final NotificationChannel createPushNotificationChannel() {
        // The same string is both the channel ID and its user-visible name. Importance 4 is
        // IMPORTANCE_HIGH. The channel takes effect only once it is passed to
        // NotificationManager.createNotificationChannel.
        return new NotificationChannel("push_notification_channel", "push_notification_channel", 4);
    }

    public static final void applyRequiresBatteryNotLow(JobInfo.Builder builder, boolean requiresBatteryNotLow) {
        // When true, the job waits until the battery is not low.
        builder.setRequiresBatteryNotLow(requiresBatteryNotLow);
    }

    public static final void applyRequiresStorageNotLow(JobInfo.Builder builder, boolean requiresStorageNotLow) {
        builder.setRequiresStorageNotLow(requiresStorageNotLow);
    }
}
