/*
 * Builds the referral screen. When the view is created, it caches the bound views, asks the link
 * library for a short referral link and requests the user's referrals from the server. Both
 * results arrive in callbacks that write into the cached views, so initView must run before either
 * request starts. The share and copy buttons later read the link from mLinkLabel. The source enum
 * from the arguments tags their analytics events.
 */
package com.fenmetix.crypto.referrals;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.authorization.UserHelper;
import com.fenmetix.crypto.databinding.FragmentReferralsBindingImpl;
import com.fenmetix.crypto.home.BaseHomeFragment;
import com.fenmetix.crypto.models.Referral;
import com.fenmetix.crypto.server.RequestManager;
import com.fenmetix.crypto.util.AnalyticsUtil;
import com.fenmetix.crypto.util.ColorSpan;
import com.fenmetix.crypto.util.DateFormatter;
import com.fenmetix.crypto.util.UiUtils;
import com.fenmetix.crypto.util.UserPref;
import com.fenmetix.crypto.util.Utils;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the user's referral link, their referred users and the remaining pro time earned from
 * referrals.
 */
// The screen reaches its host through BaseHomeFragment.mActivity (the base types `activity` as
// HomeActivity, null in ReferralsActivity).
public class ReferralsFragment extends BaseHomeFragment implements View.OnClickListener {

    /**
     * Bundle key under which newInstance stores the source enum that onCreate reads back.
     */
    private static final String KEY_SOURCE = "KEY_SOURCE";

    private LinearLayout mReferralsContainer;
    private TextView mLinkLabel;
    private TextView mMonthsLabel;
    private TextView mDaysLabel;
    private Group mExpirationGroup;
    private Group mReferralsContainerGroup;

    /**
     * Kept only when the fragment has no arguments, because newInstance always supplies a source.
     */
    private ReferralsUtils.Source mSource = ReferralsUtils.Source.settings;

    /**
     * The canonical id and the deviceId metadata are both the Android id, while userId is added
     * only for a signed-in user. The short URL is generated asynchronously: on success it replaces
     * the link label text, and on error a toast shows the message while the label keeps its
     * earlier text, which share and copy then use.
     */
    private void generateReferralLink() {
        BranchUniversalObject object = new BranchUniversalObject()
                .setCanonicalIdentifier(UserPref.getAndroidId());

        ContentMetadata meta = new ContentMetadata();
        if (UserHelper.INSTANCE.isExist()) {
            meta.addCustomMetadata("userId", UserHelper.INSTANCE.getUserId());
        }
        meta.addCustomMetadata("deviceId", UserPref.getAndroidId());

        object.setContentMetadata(meta);

        LinkProperties linkProperties = new LinkProperties()
                .setFeature("referral")
                .setChannel("playStore")
                .addControlParameter("$android_url", "https://play.google.com/store/apps/details?id=com.fenmetix.crypto.portfolio");

        object.generateShortUrl(mActivity, linkProperties, (url, error) -> {
            if (error != null) {
                Toast.makeText(mActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                mLinkLabel.setText(url);
            }
        });
    }

    /**
     * proExpireDate is optional, but referrals and each item's state, name and date are required.
     * A missing required key throws JSONException, which is only logged, so the expiry may already
     * be shown while no referral rows are added. onError does nothing and leaves the views
     * untouched.
     */
    private void getReferrals() {
        RequestManager.getInstance().getReferrals(new RequestManager.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("proExpireDate")) {
                        showDate(DateFormatter.getParsedDate(jsonObject.getString("proExpireDate")));
                    }
                    List<Referral> referrals = new ArrayList<>();
                    JSONArray array = jsonObject.getJSONArray("referrals");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject referralObject = array.getJSONObject(i);
                        referrals.add(new Referral(
                                referralObject.getString("state"),
                                referralObject.getString("name"),
                                referralObject.getString("date")
                        ));
                    }
                    showReferrals(referrals);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMessage) {

            }
        });
    }

    /**
     * Colors the first occurrence of each of two substrings of the description in the theme accent
     * color. Both substrings must appear in the description; otherwise indexOf returns -1 and
     * setSpan rejects the negative start with an exception.
     */
    private Spannable getSpannableTermsTexts() {
        String description = mActivity.getString(R.string.label_referrals_refer_a_friend);
        int color = UiUtils.getColorFromTheme(mActivity, R.attr.colorAccent);

        Spannable spannable = new SpannableString(description);
        String spanText1 = mActivity.getString(R.string.label_refferals_fenmetix_pro);
        String spanText2 = mActivity.getString(R.string.label_refferals_3_months);

        spannable.setSpan(
                new ColorSpan(color),
                description.indexOf(spanText1),
                description.indexOf(spanText1) + spanText1.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(
                new ColorSpan(color),
                description.indexOf(spanText2),
                description.indexOf(spanText2) + spanText2.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    /**
     * The views are kept in fields because the async callbacks and onClick use them after
     * onCreateView returns.
     */
    private void initView(FragmentReferralsBindingImpl binding) {
        mExpirationGroup = binding.groupReferralExpiration;
        mReferralsContainerGroup = binding.groupReferralsContainer;
        mLinkLabel = binding.labelReferralLinkUser;
        mReferralsContainer = binding.viewReferralsContainer;
        mMonthsLabel = binding.labelReferralExpireMonths;
        mDaysLabel = binding.labelReferralExpireDays;

        binding.labelReferralsDescription.setText(getSpannableTermsTexts());
    }

    /**
     * The source is stored as a Serializable in the arguments, so the platform restores it when it
     * recreates the fragment.
     */
    public static ReferralsFragment newInstance(ReferralsUtils.Source source) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_SOURCE, source);
        ReferralsFragment fragment = new ReferralsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null date leaves the expiration group as it was. A past date gives a negative diff: for 10
     * days ago, monthsNumber truncates toward zero to 0 and daysNumber is -10, which the clamp
     * shows as 00. Partial days are dropped, so 1.5 days left shows 01, and %02d pads single
     * digits.
     */
    private void showDate(Date date) {
        if (date != null) {
            mExpirationGroup.setVisibility(View.VISIBLE);
            long diff = date.getTime() - System.currentTimeMillis();
            // 30-day months; days are counted past the whole months
            long monthsNumber = diff / 2592000000L;
            // The whole months are subtracted before dividing by one day, so 75 days left shows
            // 2 months and 15 days.
            long daysNumber = (diff - monthsNumber * 2592000000L) / 86400000L;
            mMonthsLabel.setText(String.format(Locale.getDefault(), "%02d", monthsNumber < 0 ? 0 : monthsNumber));
            mDaysLabel.setText(String.format(Locale.getDefault(), "%02d", daysNumber < 0 ? 0 : daysNumber));
        }
    }

    /**
     * Hides the list group when there are no referrals. Rows are appended to the container, and
     * each onCreateView supplies a freshly inflated container, so each referral is listed once per
     * view.
     */
    private void showReferrals(List<Referral> referrals) {
        mReferralsContainerGroup.setVisibility(referrals.isEmpty() ? View.GONE : View.VISIBLE);
        LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
        for (Referral referral : referrals) {
            // Inflated with attachToRoot false so that the container's layout params apply; the
            // row is then added explicitly at the end of the loop.
            View referralView = layoutInflater.inflate(R.layout.item_referral, mReferralsContainer, false);
            ((TextView) referralView.findViewById(R.id.label_item_referral_username)).setText(referral.getEmail());
            TextView labelStatus = referralView.findViewById(R.id.label_item_referral_status);
            // Subscribed referrals get the accent color and a success icon at the end. Pending
            // ones keep the default text style.
            if (referral.isSubscribed()) {
                labelStatus.setText(R.string.label_subscribed);
                labelStatus.setTextColor(UiUtils.getColorFromTheme(mActivity, R.attr.colorAccent));
                labelStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_success, 0);
            } else {
                labelStatus.setText(R.string.label_pending);
            }
            ((TextView) referralView.findViewById(R.id.label_item_referral_date)).setText(
                    DateFormatter.formatDateAndTimeReferral(DateFormatter.getParsedDate(referral.getDate())));
            mReferralsContainer.addView(referralView);
        }
    }

    /**
     * Registered through binding.setClickHandler, so the layout routes the share and copy buttons
     * here, and they are told apart by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_referrals_share:
                // The share text is the share label, a newline, then the current link label text.
                String message = String.format("%s\n%s", mActivity.getString(R.string.label_refferal_share_text),
                        mLinkLabel.getText().toString());
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                startActivity(Intent.createChooser(sendIntent, getString(R.string.label_share)));
                // The event carries the source from the arguments, so each share is tied to the
                // screen that opened this fragment.
                AnalyticsUtil.trackReferralsShared(mSource);
                break;
            case R.id.action_referrals_copy:
                ClipboardManager clipboardManager = (ClipboardManager) mActivity
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // The link serves as both the clip label and the copied text.
                clipboardManager.setPrimaryClip(ClipData.newPlainText(mLinkLabel.getText().toString(),
                        mLinkLabel.getText().toString()));
                Utils.showShortMessage(mActivity, R.string.copied);
                AnalyticsUtil.trackReferralsCopied(mSource);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If arguments exist but lack the key, getSerializable returns null and mSource becomes
        // null; newInstance always sets the key.
        if (getArguments() != null) {
            mSource = (ReferralsUtils.Source) getArguments().getSerializable(KEY_SOURCE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The click handler and view fields are set before the link and referral requests start,
        // because the callbacks of those requests write into mLinkLabel and the containers.
        FragmentReferralsBindingImpl binding = DataBindingUtil.inflate(
                inflater, R.layout.fragment_referrals, container, false);
        binding.setClickHandler(this);
        initView(binding);
        generateReferralLink();
        getReferrals();
        return binding.getRoot();
    }

}
