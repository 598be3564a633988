/*
 * Wraps single Android platform calls in static methods so callers reach newer APIs through one
 * place. It covers keystore key-spec setup for the wallet key, an alarm that may fire while idle,
 * TextView hyphenation and break settings, and the notification-permission rationale check. It
 * also holds a set of StaticLayout.Builder setters used by StaticLayoutFactoryApi23.create. Each
 * builder method changes the builder passed in and ignores the builder's return value, so callers
 * keep their own reference and build it themselves.
 */
package app.compat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.security.keystore.KeyGenParameterSpec;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

public abstract class ApiHelper {
    public static final void setKeySize256(KeyGenParameterSpec.Builder builder) {
        builder.setKeySize(256);
    }

    public static final KeyGenParameterSpec.Builder createWalletMainKeySpecBuilder() {
        // The fixed alias names the key in the Android keystore. Purpose flags 3 are
        // PURPOSE_ENCRYPT (1) plus PURPOSE_DECRYPT (2).
        return new KeyGenParameterSpec.Builder("wallet_segue_main_key", 3);
    }

    public static final void setIdleAlarm(AlarmManager alarmManager, long triggerAtMillis, PendingIntent pi) {
        // Type 0 is AlarmManager.RTC_WAKEUP, so triggerAtMillis is wall-clock time, and the alarm
        // may fire while the device is idle.
        alarmManager.setAndAllowWhileIdle(0, triggerAtMillis, pi);
    }

    // The stories SDK's styled text view (an R8-renamed TextView subclass) is taken as its TextView.
    public static final void disableHyphenation(TextView styledTextView) {
        // Frequency 0 is HYPHENATION_FREQUENCY_NONE.
        styledTextView.setHyphenationFrequency(0);
    }

    public static final void disableViewHyphenation(AppCompatTextView appCompatTextView) {
        appCompatTextView.setHyphenationFrequency(0);
    }

    public static final void resetBreakStrategy(TextView textView) {
        // Strategy 0 is BREAK_STRATEGY_SIMPLE.
        textView.setBreakStrategy(0);
    }

    public static final boolean shouldShowNotificationRationale(AppCompatActivity activity) {
        // The platform returns false both before the user was ever asked and after a permanent
        // denial, so this result alone cannot tell those two apart.
        return activity.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS");
    }

    public static final void clearForeground(AppCompatTextView target) {
        // Passing null removes any foreground drawable.
        target.setForeground(null);
    }

    public static final void applyLineSpacing(StaticLayout.Builder builder, float add, float mult) {
        // The platform takes the spacing add first, then the multiplier. For example, add 4f and
        // mult 1.2f scale each line height by 1.2, then add 4 px.
        builder.setLineSpacing(add, mult);
    }

    public static final void applyIncludePad(StaticLayout.Builder builder, boolean includePad) {
        builder.setIncludePad(includePad);
    }

    public static final void applyMaxLines(StaticLayout.Builder builder, int maxLines) {
        builder.setMaxLines(maxLines);
    }

    public static final void applyHyphenationFrequency(StaticLayout.Builder builder, int hyphenation) {
        builder.setHyphenationFrequency(hyphenation);
    }

    public static final void applyIndents(StaticLayout.Builder builder, int[] leftIndents, int[] rightIndents) {
        builder.setIndents(leftIndents, rightIndents);
    }

    public static final void applyAlignment(StaticLayout.Builder builder, Layout.Alignment align) {
        builder.setAlignment(align);
    }

    public static final void applyEllipsize(StaticLayout.Builder builder, TextUtils.TruncateAt ellipsize) {
        builder.setEllipsize(ellipsize);
    }

    public static final void applyEllipsizedWidth(StaticLayout.Builder builder, int width) {
        builder.setEllipsizedWidth(width);
    }

    public static final void requireUserAuthentication(KeyGenParameterSpec.Builder builder) {
        builder.setUserAuthenticationRequired(true);
    }

    public static final void setAuthValidityDuration(KeyGenParameterSpec.Builder builder) {
        // 172800 seconds is 48 hours of use after each successful authentication. It only applies
        // once requireUserAuthentication has been called on the same builder.
        builder.setUserAuthenticationValidityDurationSeconds(172800);
    }

    public static final void applyEncryptionPaddings(KeyGenParameterSpec.Builder builder, String[] encryptionPaddings) {
        builder.setEncryptionPaddings(encryptionPaddings);
    }

    public static final void applyBlockModes(KeyGenParameterSpec.Builder builder, String[] blockModes) {
        builder.setBlockModes(blockModes);
    }

    public static final void applyBreakStrategy(StaticLayout.Builder builder, int breakStrategy) {
        builder.setBreakStrategy(breakStrategy);
    }
}
