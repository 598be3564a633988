/*
 * Static helpers for Android UI work. They tint compound drawables, switches and a number picker
 * divider, read colors out of the current theme, build themed alert, info and custom dialogs, and
 * make snackbars, a shake animation and spannable text that carries a color or an icon. Dialog
 * builders get their style from getAlertDialogTheme, getDialogTheme or getFullScreenDialogTheme.
 * Those read the dark-mode preference on each call, so a changed preference applies to the next
 * dialog shown. The color helpers all end in getColorFromTheme, and the class keeps no state of
 * its own.
 */
package com.fenmetix.crypto.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.billing.PurchaseActivity;
import com.fenmetix.crypto.billing.PurchaseConstants;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.portfolio.create_update_portfolio.exchange.CreateExchangeActivity;
import com.fenmetix.crypto.portfolio.create_update_portfolio.platform.CreatePlatformActivity;
import com.fenmetix.crypto.portfolio.create_update_portfolio.wallet.CreateWalletActivity;
import com.fenmetix.crypto.widgets.DescMainButton;
import com.google.android.material.snackbar.Snackbar;

public class UiUtils {

    public static void changeTextViewDrawableTintColor(TextView textView, int color) {
        // From API 23 one tint list covers every compound drawable. Older versions instead get an
        // SRC_IN color filter on each of the four relative slots (start, top, end, bottom), and
        // empty slots are skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setCompoundDrawableTintList(ColorStateList.valueOf(color));
        } else {
            Drawable[] compoundDrawablesRelative = textView.getCompoundDrawablesRelative();
            for (Drawable drawable : compoundDrawablesRelative) {
                if (drawable != null) {
                    drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                }
            }
        }
    }

    public static void removeTextViewDrawableTintColor(TextView textView) {
        // Passing null removes the tint list on newer APIs, while older ones clear the color
        // filter on each non-null drawable. This undoes both paths of
        // changeTextViewDrawableTintColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setCompoundDrawableTintList(null);
        } else {
            Drawable[] compoundDrawablesRelative = textView.getCompoundDrawablesRelative();
            for (Drawable drawable : compoundDrawablesRelative) {
                if (drawable != null) {
                    drawable.setColorFilter(null);
                }
            }
        }
    }

    public static void changeButtonDrawableTintColor(Button button, int color) {
        // Same two-path tinting as the TextView version, applied to a Button's compound drawables.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            button.setCompoundDrawableTintList(ColorStateList.valueOf(color));
        } else {
            Drawable[] compoundDrawablesRelative = button.getCompoundDrawablesRelative();
            for (Drawable drawable : compoundDrawablesRelative) {
                if (drawable != null) {
                    drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                }
            }
        }
    }

    public static int getColorFromTheme(Context context, int colorResId) {
        TypedValue typedValue = new TypedValue();
        // Resolves the attribute with references followed, then reads it again through
        // obtainStyledAttributes with typedValue.data as the style argument. If the read throws, 0
        // (fully transparent black) is returned. The finally block recycles the array on both the
        // normal and the exception path.
        context.getTheme().resolveAttribute(colorResId, typedValue, true);
        TypedArray arr = context.obtainStyledAttributes(typedValue.data, new int[]{colorResId});
        try {
            return arr.getColor(0, 0);
        } catch (Exception e) {
            return 0;
        } finally {
            arr.recycle();
        }
    }

    public static int getColorFromTheme(Activity activity, int colorResId) {
        TypedValue typedValue = new TypedValue();
        // Same lookup as the Context overload, which Java selects whenever the argument's static
        // type is Activity.
        activity.getTheme().resolveAttribute(colorResId, typedValue, true);
        TypedArray arr = activity.obtainStyledAttributes(typedValue.data, new int[]{colorResId});
        try {
            return arr.getColor(0, 0);
        } catch (Exception e) {
            return 0;
        } finally {
            arr.recycle();
        }
    }

    public static void showYesNoAlertDialog(Context context, int message, int title,
                                            boolean cancelable, int yes, DialogInterface.OnClickListener onYes,
                                            int no, DialogInterface.OnClickListener onNo) {
        // Both buttons are optional listeners, and the dialog style is picked fresh from the
        // dark-mode preference on every call.
        new AlertDialog.Builder(context, getAlertDialogTheme())
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(yes, onYes)
                .setNegativeButton(no, onNo)
                .show();
    }

    public static void showForceAlertDialog(Context context, int message, int title,
                                            boolean cancelable, int yes, DialogInterface.OnClickListener onYes) {
        // Single-button variant. With cancelable set to false, the positive button is the only way
        // to close it.
        new AlertDialog.Builder(context, getAlertDialogTheme())
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(yes, onYes)
                .show();
    }

    public static void showYesNoAlertDialog(Context context, String message, String title,
                                            boolean cancelable, int yes, DialogInterface.OnClickListener onYes,
                                            int no, DialogInterface.OnClickListener onNo) {
        // String overload of the two-button dialog; the button labels are still resource ids.
        new AlertDialog.Builder(context, getAlertDialogTheme())
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(yes, onYes)
                .setNegativeButton(no, onNo)
                .show();
    }

    public static void showYesNoAlertDialog(Context context, String title, CharSequence items[],
                                            DialogInterface.OnClickListener onClick, int yes, DialogInterface.OnClickListener onYes) {
        // List dialog in which tapping an item calls onClick. The lone button, despite its yes
        // label, is added as the negative button.
        new AlertDialog.Builder(context, getAlertDialogTheme())
                .setTitle(title)
                .setItems(items, onClick)
                .setNegativeButton(yes, onYes)
                .show();
    }

    public static void showInfoDialog(Context context, String title, String message) {
        AlertDialog dialog = new AlertDialog.Builder(context, getAlertDialogTheme())
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.action_ok, null)
                .create();
        // Any exception from show, such as a window token that is no longer valid, is printed and
        // swallowed, so callers never see it.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showInfoDialog(Context context, int title, int message) {
        AlertDialog dialog = new AlertDialog.Builder(context, getAlertDialogTheme())
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.action_ok, null)
                .create();
        // Resource-id twin of the String info dialog, with the same swallowed show failure.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void changeSwitchTintColor(Switch switchObj, int color) {
        // ColorStateList uses the first state set that matches, and the empty set matches
        // everything, so it must come last. Checked gets the given color and every other state
        // gets light gray.
        int[][] colorStates = new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}};
        int[] colors = new int[]{color, Color.LTGRAY};
        ColorStateList colorStateList = new ColorStateList(colorStates, colors);
        // Thumb and track share the same list, so both turn the color when checked and gray when
        // unchecked.
        switchObj.getThumbDrawable().setTintList(colorStateList);
        switchObj.getTrackDrawable().setTintList(colorStateList);
    }

    // NumberPicker has no public setter for the divider, so the private field is replaced via reflection
    public static void setDividerColor(NumberPicker picker, int color) {
        // Scans the declared fields for the exact name. If none matches, the loop ends and the
        // picker is left unchanged. After the first match it stops.
        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException | Resources.NotFoundException | IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    public static int getColorUpToChange(Activity activity, double value) {
        // The static-text-color preference overrides the sign. Otherwise a value below zero is red
        // and zero or above is green, so -0.5 gives red and 0 gives green.
        if (UserPref.isTextColorStatic()) {
            return UiUtils.getColorFromTheme(activity, android.R.attr.textColor);
        } else if (value < 0) {
            return UiUtils.getColorFromTheme(activity, R.attr.colorRed);
        } else {
            return UiUtils.getColorFromTheme(activity, R.attr.colorGreen);
        }
    }

    public static Spannable getColorSpannableText(int color, String text, String colorString) {
        final Spannable spanText = new SpannableString(text);
        // Only the first occurrence of colorString gets the span. For text "Up 5% today" and
        // colorString "5%", it covers indices 3 to 5. If colorString is absent, indexOf gives -1
        // and setSpan throws.
        spanText.setSpan(new ColorSpan(color), text.indexOf(colorString), text.indexOf(colorString) + colorString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    public static int getCoinOrAccentColor(Activity activity, Coin coin) {
        // Coin color is used only when styling is enabled, the coin is non-null and it reports a
        // color. Otherwise the theme accent is used.
        return UserPref.coinStylingEnabled() && coin != null && coin.hasColor() ? coin.getColor() :
                getColorFromTheme(activity, R.attr.colorAccent);
    }

    public static TranslateAnimation requiredFieldErrorAnimation(Context context) {
        // The animation targets 2dp, and CycleInterpolator(7) drives it along a sine wave. The
        // view swings between -2dp and +2dp seven times in 700ms, so each swing takes about 100ms.
        CycleInterpolator cycleInterpolator = new CycleInterpolator(7);
        TranslateAnimation translate = new TranslateAnimation(0, Utils.dpToPx(context, 2), 0,
                0);
        translate.setDuration(700);
        translate.setInterpolator(cycleInterpolator);
        return translate;
    }

    public static int getAlertDialogTheme() {
        // Read on every call, so the alert dialog style follows the current dark-mode preference.
        return UserPref.isDarkMode() ? R.style.AlertDialogStyle_Dark : R.style.AlertDialogStyle_Light;
    }

    public static int getDialogTheme() {
        return UserPref.isDarkMode() ? R.style.AppDialog_Dark : R.style.AppDialog_Light;
    }

    public static int getFullScreenDialogTheme() {
        // Full-screen variant, used by the connect-portfolio dialog.
        return UserPref.isDarkMode() ? R.style.AppDialog_Dark_FullScreen : R.style.AppDialog_Light_FullScreen;
    }

    public static Snackbar initSnackBar(View v, int msgId, int length) {
        Snackbar snack = Snackbar.make(v, msgId, length);
        View view = snack.getView();
        // Background comes from the colorBg theme attribute of the anchor view's context. The
        // snackbar's own text view is then centered and set to 14dp.
        view.setBackgroundColor(getColorFromTheme(v.getContext(), R.attr.colorBg));
        TextView tv = view.findViewById(R.id.snackbar_text);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        return snack;
    }

    public static void showAlert(Context context, String message) {
        showInfoDialog(context, context.getString(R.string.alert), message);
    }

    public static void showTurnOnProDialog(Context context, PurchaseConstants.Source source) {
        // The click on btnTurnPro passes the source through to PurchaseActivity's intent; the
        // cancel icon dismisses the dialog.
        Dialog dialog = new Dialog(context, getDialogTheme());
        dialog.setContentView(R.layout.dialog_turn_on_pro);
        dialog.findViewById(R.id.ivCancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.btnTurnPro).setOnClickListener(v -> {
            context.startActivity(PurchaseActivity.getIntent(context, source));
        });
        dialog.show();
    }

    public static void showEmailVerificationSuccessDialog(Context context) {
        Dialog dialog = new Dialog(context, getDialogTheme());
        // The title feature must be requested before setContentView, or the window raises an
        // error.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_email_verification_success);
        dialog.findViewById(R.id.action_close).setOnClickListener(v -> dialog.dismiss());
        TextView title = dialog.findViewById(R.id.txt_success);
        // Appends "!" to the text inflated from the layout. The view is new for each dialog, so
        // the mark never repeats.
        title.setText(title.getText() + "!");
        dialog.show();
    }

    public static void showEmailVerificationSuccessAndConnectPortfolioDialog(Context context) {
        Dialog dialog = new Dialog(context, getFullScreenDialogTheme());
        // Same no-title ordering as above, but this one uses the full-screen dialog theme.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_email_verification_success_and_connect_portfolio);
        dialog.findViewById(R.id.action_close).setOnClickListener(v -> dialog.dismiss());
        DescMainButton buttonConnectOther = dialog.findViewById(R.id.action_connect_other);
        // Subtitles read as the example label followed by a name, joined by one space.
        buttonConnectOther.setSubtitle(String.format("%s %s", context.getResources().getString(R.string.label_example),
                context.getResources().getString(R.string.label_ledger)));
        buttonConnectOther.setOnClickListener(v -> {
            // Each connect button starts its create activity first and then dismisses the dialog.
            context.startActivity(new Intent(context, CreatePlatformActivity.class));
            dialog.dismiss();
        });
        DescMainButton buttonConnectWallet = dialog.findViewById(R.id.action_connect_wallet);
        buttonConnectWallet.setSubtitle(String.format("%s %s", context.getResources().getString(R.string.label_example),
                "Ethereum Wallet"));
        buttonConnectWallet.setOnClickListener(v -> {
            context.startActivity(new Intent(context, CreateWalletActivity.class));
            dialog.dismiss();
        });
        DescMainButton buttonConnectExchange = dialog.findViewById(R.id.action_connect_exchange);
        buttonConnectExchange.setSubtitle(String.format("%s %s", context.getResources().getString(R.string.label_example),
                "Binance"));
        buttonConnectExchange.setOnClickListener(v -> {
            context.startActivity(new Intent(context, CreateExchangeActivity.class));
            dialog.dismiss();
        });
        TextView title = dialog.findViewById(R.id.txt_success);
        title.setText(title.getText() + "!");
        dialog.show();
    }

    public static Spannable getTextWithProIcon(Context context, String text) {
        String formattedText;
        // Lowercasing lets "%S" match as well. Any other format specifiers in text are processed
        // by String.format too, so a stray % can throw. "Unlock %s" becomes "Unlock <ICON>", and
        // "Export" becomes "Export  <ICON>".
        if (text.toLowerCase().contains("%s")) {
            formattedText = String.format(text, "<ICON>");
        } else {
            formattedText = text + "  <ICON>";
        }
        ImageSpan iconSpawn = new ImageSpan(context, R.drawable.ic_pro, DynamicDrawableSpan.ALIGN_BASELINE);
        final Spannable spanText = new SpannableString(formattedText);
        // The span covers only the first placeholder's six characters, which are drawn as the pro
        // icon aligned to the text baseline.
        spanText.setSpan(iconSpawn, formattedText.indexOf("<ICON>"), formattedText.indexOf("<ICON>")
                + "<ICON>".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

}
