/*
 * Static helpers the screens share for sizes, short toasts, the soft keyboard, input checks, sort
 * keys, bitmaps, the clipboard, post ages, links, popup menus and a linked terms text. Several
 * build on others: showServerError and openWebPage end in showShortMessage, prepareInput defers to
 * showKeyboard, openChromeTabWebView to openWebPage, showPopupMenu to createPopupMenu, and the int
 * dpToPx to the float one. No state is kept between calls.
 */
package com.fenmetix.crypto.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupMenu;
import android.widget.Toast;

import org.json.JSONObject;

import java.util.Locale;
import java.util.UUID;

/** Small helpers the screens share: messages, keyboard, sizes, links, input checks. */
public final class Utils {

    private Utils() {
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds the float result to the nearest pixel, e.g. 10 dp at density 2.625 gives 26.25,
        // returned as 26.
        return Math.round(dpToPx(context, (float) dp));
    }

    public static float dpToPx(Context context, float dp) {
        // applyDimension multiplies dp by the display density, so the result depends on the device
        // these resources describe.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static boolean isTablet(Context context) {
        // Masks out the size bits of screenLayout; the size constants rise with screen size, so
        // xlarge screens also count as tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
            >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void showShortMessage(Context context, String message) {
        if (context != null && message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showShortMessage(Context context, int messageRes) {
        if (context != null) {
            Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a request's error: the "message" of a JSON error body, or the text itself when it is no
     * JSON; nothing for an empty error.
     */
    public static void showServerError(Context context, String error) {
        if (TextUtils.isEmpty(error)) {
            return;
        }
        String message = error;
        try {
            // A JSON object body gives its message field, or the whole text when that field is
            // absent; text that is not a JSON object makes the constructor throw, and the raw text
            // is kept, e.g. {"message":"Bad key"} shows Bad key while timeout shows timeout.
            message = new JSONObject(error).optString("message", error);
        } catch (Exception e) {
            // plain text
        }
        showShortMessage(context, message);
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // Focus comes first because showSoftInput only opens the keyboard for the view that has
        // focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Focuses the field and opens the keyboard on it once it is laid out. */
    public static void prepareInput(Context context, View view) {
        // Posting runs the call after the current layout pass, once the view is attached and has a
        // window to show the keyboard for.
        view.post(() -> showKeyboard(context, view));
    }

    public static boolean isEmailValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** At least 6 characters (what the server asks of a new password). */
    public static boolean isPasswordValid(String password) {
        return password != null && password.length() >= 6;
    }

    /** Sort key of a portfolio: its UI order, zero-padded, then its id (so equal orders stay apart). */
    public static String createOrderString(String identifier, int order) {
        // Zero-pads the order to 10 digits so that text order matches number order for
        // non-negative orders, e.g. order 5 and id abc give 0000000005_abc.
        return String.format(Locale.US, "%010d_%s", order, identifier);
    }

    public static String generateRandomId() {
        return UUID.randomUUID().toString();
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A bitmap-backed drawable returns its own bitmap, not a copy, so the caller shares it
        // with the drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, and createBitmap rejects sizes below 1,
        // so such drawables are drawn into a 1x1 bitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static String getLastClipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
        // A missing clipboard, no clip or an empty clip all give an empty string; only the first
        // item is read.
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // coerceToText also turns a URI or intent item into text, not only plain text items.
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    /** Age of a post as a short text ("5m", "3h", "2d"), from its time in milliseconds. */
    public static String getNewsSourcesDate(Context context, long postTime) {
        // Whole minutes since the post, floored, and clamped at 0, so a time in the future shows
        // 0m.
        long minutes = Math.max(0, (System.currentTimeMillis() - postTime) / 60000);
        if (minutes < 60) {
            return minutes + "m";
        }
        long hours = minutes / 60;
        if (hours < 24) {
            return hours + "h";
        }
        // Integer division floors each step, e.g. 3000 minutes is 50 hours and shows 2d.
        return hours / 24 + "d";
    }

    public static void openWebPage(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a context that is not an activity needs a new task, or the
        // platform refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // When no app handles the link, the start throws ActivityNotFoundException, and this shows
        // a toast instead of crashing.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showShortMessage(context, "No App Available");
        }
    }

    /** Opens the link in the browser (custom tabs are a browser feature; the view intent reaches it). */
    public static void openChromeTabWebView(Context context, String url) {
        openWebPage(context, url);
    }

    public static PopupMenu createPopupMenu(Context context, View anchor, int menuRes,
                                            PopupMenu.OnMenuItemClickListener listener) {
        PopupMenu menu = new PopupMenu(context, anchor);
        menu.inflate(menuRes);
        menu.setOnMenuItemClickListener(listener);
        return menu;
    }

    public static PopupMenu showPopupMenu(Context context, View anchor, int menuRes,
                                          PopupMenu.OnMenuItemClickListener listener) {
        PopupMenu menu = createPopupMenu(context, anchor, menuRes, listener);
        // Returns the menu after it is already shown, e.g. so it can be dismissed.
        menu.show();
        return menu;
    }

    /**
     * "<text> <terms> & <privacy>" with the two names linked to their pages.
     */
    public static SpannableString createTermsAndPrivacySpannable(Context context, int textRes, int termsRes,
                                                                 String termsUrl, int privacyRes, String privacyUrl) {
        String terms = context.getString(termsRes);
        String privacy = context.getString(privacyRes);
        String text = context.getString(textRes) + " " + terms + " & " + privacy;
        SpannableString spannable = new SpannableString(text);
        // Searching backwards from where " & " begins finds the terms name just before it, not an
        // earlier copy inside the intro text. For example, "Agree to Terms & Privacy" has length
        // 24 and privacy length 7, so the search starts at 14 and finds Terms at 9.
        int termsStart = text.lastIndexOf(terms, text.length() - privacy.length() - 3);
        spannable.setSpan(new URLSpan(termsUrl), termsStart, termsStart + terms.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The privacy name always ends the text, so its span runs from privacy.length() before the
        // end to the end.
        int privacyStart = text.length() - privacy.length();
        spannable.setSpan(new URLSpan(privacyUrl), privacyStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
