/*
 * Shows a screen of three tasks that can earn unlimited access: following on Facebook, following
 * on Twitter and referring friends. Tapping a task row opens the matching page, records the task
 * in UserPref and reports the follow to the server through RequestManager, whose JSON reply may
 * switch unlimited access on. Each onResume reads the stored flags and the invited-friend count
 * back, shows a check icon for each finished task and writes the number finished into the header.
 * The view fields are bound by init in onViewCreated, and onResume reads them afterwards.
 */
package com.fenmetix.crypto.home.more;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenmetix.crypto.AppLog;
import com.fenmetix.crypto.Constants;
import com.fenmetix.crypto.R;
import com.fenmetix.crypto.home.BaseHomeFragment;
import com.fenmetix.crypto.server.RequestManager;
import com.fenmetix.crypto.util.Config;
import com.fenmetix.crypto.util.UserPref;
import com.fenmetix.crypto.util.Utils;
import com.fenmetix.crypto.util.widgets.MyBottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUnlimitedFreeFragment extends BaseHomeFragment {

    private static final String TAG = GetUnlimitedFreeFragment.class.getSimpleName();

    private LinearLayout fbLikeLayout, twitterLikeLayout, friendReferLayout;

    private TextView getUnlimitedFreeTextView, friendReferTextView;

    private ImageView fbLikedIcon, twitterLikedIcon, friendReferIcon;

    /**
     * Shared by both follow reports. Only a JSON object whose unlimitedAccessGranted key is true
     * turns unlimited access on. A false value, a missing key or text that fails to parse leaves
     * the stored flag unchanged, and an error reply does nothing.
     */
    private RequestManager.OnStringResponse mOnFollowResponse = new RequestManager.OnStringResponse() {
        @Override
        public void onResponse(@Nullable String response) {
            try {
                JSONObject object = new JSONObject(response);
                if (object.has("unlimitedAccessGranted") && object.getBoolean("unlimitedAccessGranted")){
                    UserPref.setUnlimitedAccess(true);
                }
            } catch (JSONException ex) {
                //DO NOTHING 
            }
        }

        @Override
        public void onError(@Nullable String errorMessage) {
            //Nothing
        }
    };

    /**
     * One listener serves all three rows and dispatches on the view id. The follow rows mark their
     * task done locally without waiting for the server reply, so the check icon appears on the
     * next onResume whatever the server answers.
     */
    private View.OnClickListener mOnClickListener = view -> {
        switch (view.getId()) {
            case R.id.free_unlimited_fb_layout:
                openFb();
                RequestManager.getInstance().userFollowedUs("facebook", mOnFollowResponse);
                UserPref.setFBLiked(true);
                break;
            case R.id.free_unlimited_twitter_layout:
                openWeb(Constants.TWITTER_URL);
                UserPref.setTwitterLiked(true);
                RequestManager.getInstance().userFollowedUs("twitter", mOnFollowResponse);
                break;
            case R.id.free_unlimited_refer_layout:
                generateReferralLink();
                break;
        }
    };

    private void generateReferralLink() {
    }

    /**
     * Builds a three-entry sheet: entry 0 is the label with the link on a second line, entry 1
     * copies and entry 2 shares. Tapping the label entry also shares, just as entry 2 does, and
     * any other position is only logged.
     */
    private void showBottomSheet(String link) {
        List<String> bottomSheetData = new ArrayList<>();
        bottomSheetData.add(getString(R.string.label_refer_a_friend) + "\n" + link);
        bottomSheetData.add(getString(R.string.copy));
        bottomSheetData.add(getString(R.string.label_share));

        MyBottomSheetDialog.createDefaultDialog(activity, bottomSheetData, new MyBottomSheetDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:
                    case 2:
                        actionShare(link);
                        break;
                    case 1:
                        actionCopy(link);
                        break;
                    default:
                        AppLog.i(TAG, " on Click position = " + position);
                        break;
                }
            }
        }).show();
    }

    /**
     * An empty link returns early, so the clipboard stays untouched and no message is shown.
     */
    private void actionCopy(String link) {
        if (link.isEmpty()) {
            return;
        }

        ClipboardManager clipboardManager =
                (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The link serves as both the clip label and the copied text.
        ClipData copyData = ClipData.newPlainText(link, link);
        clipboardManager.setPrimaryClip(copyData);
        Utils.showShortMessage(activity, R.string.label_text_copied);
    }

    /**
     * Wraps the link in the formatted invite message and sends it as plain text with ACTION_SEND,
     * so the receiving app is left to the system.
     */
    private void actionShare(String link) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.format_invite_friend_message, link));
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_get_unlimited_free, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        initListeners();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Counts from 0 to 3, one for each finished task. For example, Facebook done, Twitter not
        // done and 4 invited friends gives 2, and the header reads the label followed by "(2
        // done)" in the localized done word.
        int tasksDone = 0;

        if (UserPref.isFBLiked()) {
            fbLikedIcon.setVisibility(View.VISIBLE);
            tasksDone++;
        }

        if (UserPref.isTwitterLiked()) {
            twitterLikedIcon.setVisibility(View.VISIBLE);
            tasksDone++;
        }

        if (UserPref.getInvitedFriendsCount() >= 3) {
            friendReferIcon.setVisibility(View.VISIBLE);
            tasksDone++;
        }

        getUnlimitedFreeTextView.setText(getString(R.string.label_unlomited_access_requests)
                + " (" + tasksDone + " " + getString(R.string.action_done) + ")");

        // The format string receives the required referral number first and the current invited
        // count second.
        friendReferTextView.setText(String.format(activity.getString(R.string.format_refer_friends), Config.INSTANCE.referralRequiredNumber(), UserPref.getInvitedFriendsCount()));
    }

    private void initListeners() {
        fbLikeLayout.setOnClickListener(mOnClickListener);
        twitterLikeLayout.setOnClickListener(mOnClickListener);
        friendReferLayout.setOnClickListener(mOnClickListener);
    }

    private void init(View view) {
        getUnlimitedFreeTextView = view.findViewById(R.id.get_unlimited_free_text);

        fbLikeLayout = view.findViewById(R.id.free_unlimited_fb_layout);
        fbLikedIcon = view.findViewById(R.id.fb_liked_check_icon);

        twitterLikeLayout = view.findViewById(R.id.free_unlimited_twitter_layout);
        twitterLikedIcon = view.findViewById(R.id.twitter_liked_check_icon);

        friendReferLayout = view.findViewById(R.id.free_unlimited_refer_layout);
        friendReferTextView = view.findViewById(R.id.free_unlimited_refer_text_view);
        friendReferIcon = view.findViewById(R.id.refer_liked_check_icon);
    }

    /**
     * ActivityNotFoundException is caught, so when nothing can open the URI only a stack trace is
     * printed. openFb then returns normally and the click listener still reports and records the
     * follow.
     */
    private void openFb() {
        Intent facebookIntent;
        try {
            facebookIntent = new Intent(Intent.ACTION_VIEW);
            String facebookUrl = getFacebookPageURL();
            facebookIntent.setData(Uri.parse(facebookUrl));
            startActivity(facebookIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getFacebookPageURL() {
        PackageManager packageManager = activity.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) {
                return "fb://facewebmodal/f?href=https://www.facebook.com/ExamplePage-100000000000001/";
            } else {
                return "fb://page/100000000000001";
            }
        } catch (PackageManager.NameNotFoundException e) {
            return "https://www.facebook.com/ExamplePage-100000000000001/";
        }
    }

    private void openWeb(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }
}
