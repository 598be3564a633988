/*
 * Shows a cancelable dialog fragment that lists what changed in a release. onCreate sets the
 * style, onCreateView inflates the layout, and onViewCreated fills it in. It fills the version
 * label from a format string, hooks up the dismiss action, and highlights the wallet name and the
 * social account in the description text.
 */
package com.fenmetix.crypto.widgets;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fenmetix.crypto.R;
import com.walletconnect.DialogDismissListener;
import com.walletconnect.SocialLinks;

import kotlin.text.StringsKt;
import util.ThemeUtils;

import java.util.Arrays;

public final class WhatsNewDialog extends DialogFragment {

    public static final int defaultValue = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style must be set in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, ThemeUtils.getDialogTheme());
        setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view itself.
        return inflater.inflate(R.layout.dialog_whats_new, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView versionLabel = view.findViewById(R.id.label_whats_new_version);
        String versionLabelFormat = getString(R.string.label_version);
        // Arrays.copyOf on a one-element array just forms the varargs array for String.format.
        String versionLabelText = String.format(versionLabelFormat, Arrays.copyOf(
                new Object[]{"5.6.0"}, 1));
        versionLabel.setText(versionLabelText);

        TextView gotItLabel = view.findViewById(R.id.label_whats_new_got_it);
        gotItLabel.setOnClickListener(new DialogDismissListener(this, 15));

        TextView descriptionLabel = view.findViewById(R.id.label_whats_new_description);

        String descriptionText = getString(R.string.label_whats_new_description);
        String walletName = "Northwind Pocket";
        // A case-insensitive replace of the name with itself rewrites any other casing to the
        // exact casing; lengths stay the same, so later indices still line up.
        descriptionText = StringsKt.replace(descriptionText, walletName, walletName, true);
        String twitterAccount = "Twitter @" + SocialLinks.INSTANCE.getTwitterHandle();
        descriptionText = StringsKt.replace(descriptionText, twitterAccount, twitterAccount, true);
        SpannableString spannableString = new SpannableString(descriptionText);
        // indexOf with ignoreCase true finds only the first match, so only that occurrence is
        // styled; -1 means the name is absent.
        final int firstIndex =
                StringsKt.indexOf(descriptionText, walletName, 0, true);
        final int secondIndex =
                StringsKt.indexOf(descriptionText, twitterAccount, 0, true);
        final int twitterAccountLength = twitterAccount.length();

        // With a name starting at index 4 and 16 characters long, both spans cover 4 to 20.
        if (firstIndex >= 0) {
            spannableString.setSpan(new ForegroundColorSpan(
                    ThemeUtils.getThemeColor(getContext(), android.R.attr.textColor)),
                    firstIndex, firstIndex + walletName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TypefaceSpan("sans-serif-medium"),
                    firstIndex, firstIndex + walletName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Styled on its own, so a missing account string leaves the wallet name styling in place.
        if (secondIndex >= 0) {
            spannableString.setSpan(new ForegroundColorSpan(
                            ThemeUtils.getThemeColor(getContext(), android.R.attr.textColor)),
                    secondIndex, secondIndex + twitterAccountLength,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TypefaceSpan("sans-serif-medium"),
                    secondIndex, secondIndex + twitterAccountLength,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        descriptionLabel.setText(spannableString);
    }
}
