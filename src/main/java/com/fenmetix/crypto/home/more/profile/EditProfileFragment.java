/*
 * Lets the user edit a profile: change the username, view the read-only email, replace or delete
 * the avatar, fetch a personal QR code and open the change-password screen. onViewCreated fills
 * the fields from UserHelper, routes all clicks to one onClick that dispatches by view id, and
 * hides the password option for social logins. Every server call goes through RequestManager. On
 * success the new values are written back to UserHelper, saved, and announced with a
 * PROFILE_UPDATE broadcast. Photo capture runs through the Camera singleton, whose results arrive
 * in mCameraListener.
 */
package com.fenmetix.crypto.home.more.profile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.account.AccountHelper;
import com.fenmetix.crypto.authorization.UserHelper;
import com.fenmetix.crypto.home.BaseHomeFragment;
import com.fenmetix.crypto.home.HomeActivity;
import com.fenmetix.crypto.server.RequestManager;
import com.fenmetix.crypto.util.UiUtils;
import com.fenmetix.crypto.util.UserPref;
import com.fenmetix.crypto.util.Utils;
import com.fenmetix.crypto.util.camera.Camera;
import com.fenmetix.crypto.util.camera.CameraListener;
import com.fenmetix.crypto.util.picasso.CircleTransformation;
import com.fenmetix.crypto.util.picasso.PicassoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileFragment extends BaseHomeFragment implements View.OnClickListener {

    /**
     * Intent action of the broadcast that sendUpdateBroadcast sends after a successful username
     * change, photo upload or photo delete.
     */
    public static final String PROFILE_UPDATE = "PROFILE_UPDATE";

    private TextView mLabelChangePassword;
    private TextView mLabelQrCode;
    private EditText mInputUsername;
    private Button mActionSave;
    private ImageView mImageView;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: init assigns the view fields that initListeners and checkForSocialLogin
        // then use, so calling either of them first would hit null fields.
        init(view);
        initListeners();
        checkForSocialLogin();
    }

    private void init(View view) {
        mLabelChangePassword = view.findViewById(R.id.label_fragment_profile_change_password);
        mLabelQrCode = view.findViewById(R.id.label_fragment_profile_qr_code);
        mInputUsername = view.findViewById(R.id.input_fragment_profile_username);
        mActionSave = view.findViewById(R.id.action_save);
        mImageView = view.findViewById(R.id.profile_image);

        mInputUsername.setText(UserHelper.INSTANCE.getUsername());

        EditText email = view.findViewById(R.id.input_fragment_profile_email);
        // we don't allow user to change the email
        email.setKeyListener(null);
        email.setText(UserHelper.INSTANCE.getEmail());

        loadImage(UserHelper.INSTANCE.getImageUrl());
    }

    /**
     * Returns without doing anything when the fragment has no context, for example when a callback
     * arrives after the fragment is detached. Accepts either a local file path or a server URL.
     * The placeholder avatar depends on the dark-mode setting, and the image goes through a
     * CircleTransformation given 2 dp converted to pixels and the strokeColor colour.
     */
    private void loadImage(String absolutePath) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        PicassoUtil.loadOffline(absolutePath,
                UserPref.isDarkMode() ? R.drawable.ic_avatar : R.drawable.avatar_light,
                new CircleTransformation(
                        Utils.dpToPx(context, 2),
                        ContextCompat.getColor(context, R.color.strokeColor)),
                mImageView);
    }

    private void initListeners() {
        mActionSave.setOnClickListener(this);
        mLabelChangePassword.setOnClickListener(this);
        mLabelQrCode.setOnClickListener(this);
        mImageView.setOnClickListener(this);
    }

    private void checkForSocialLogin() {
        // For social logins the change-password label is hidden, so its case in onClick cannot be
        // reached by a tap.
        if (UserHelper.INSTANCE.isSocial()) {
            mLabelChangePassword.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_save:
                // The progress dialog is shown before updateUserData runs, and updateUserData
                // hides it on every path, including the empty-username path.
                activity.showProgressDialog();
                Utils.hideKeyboard(activity, v);
                updateUserData();
                break;
            case R.id.label_fragment_profile_change_password:
                // Only a HomeActivity host opens the password screen; with any other host the tap
                // does nothing.
                if (activity instanceof HomeActivity) {
                    activity.openFragment(R.id.content, new ChangePasswordFragment());
                }
                break;
            case R.id.label_fragment_profile_qr_code:
                getUserQrCode();
                break;
            case R.id.profile_image:
                addPhoto();
                break;
        }
    }

    private void addPhoto() {
        if (getContext() != null) {
            // Delete photo is offered only when a profile image URL exists, so the list has either
            // two or three entries.
            CharSequence[] choiceItems =
                    UserHelper.INSTANCE.getImageUrl() != null ?
                            new CharSequence[]{getString(R.string.take_photo), getString(R.string.upload), getString(R.string.delete_photo)} :
                            new CharSequence[]{getString(R.string.take_photo), getString(R.string.upload)};

            UiUtils.showYesNoAlertDialog(
                    activity,
                    activity.getString(R.string.change_profile_picture),
                    choiceItems,
                    (dialog, which) -> {
                        // The chosen entry is matched by its label text rather than by index,
                        // because the list length depends on whether a photo exists.
                        if (choiceItems[which].equals(getString(R.string.take_photo))) {
                            // Camera.initialize, which receives the activity and mCameraListener,
                            // runs before getInstance is configured. The image format is then set
                            // to JPG and the source to the native camera before the capture
                            // starts.
                            Camera.initialize(activity, mCameraListener);
                            Camera.getInstance().setImageFormat(Camera.ImageFormat.JPG);
                            Camera.getInstance().setImageSource(Camera.ImageSource.NATIVE_CAMERA);
                            Camera.getInstance().takePicture();
                        } else if (choiceItems[which].equals(getString(R.string.upload))) {
                            // Same sequence as the camera branch, but the image source is the
                            // gallery.
                            Camera.initialize(activity, mCameraListener);
                            Camera.getInstance().setImageFormat(Camera.ImageFormat.JPG);
                            Camera.getInstance().setImageSource(Camera.ImageSource.GALLERY);
                            Camera.getInstance().takePicture();
                        } else if (choiceItems[which].equals(getString(R.string.delete_photo))) {
                            deleteUserPhoto();
                        }
                    },
                    R.string.action_search_cancel,
                    (dialog, which) -> dialog.dismiss());
        }
    }

    /**
     * Receives the Camera results. onStart shows the progress dialog and each other callback hides
     * it, so the dialog does not stay on screen after success, cancel or failure.
     */
    private CameraListener mCameraListener = new CameraListener() {

        @Override
        public void onStart() {
            activity.showProgressDialog();
        }

        @Override
        public void onSuccess(Uri value) {
            activity.hideProgressDialog();
            // The local file is shown at once and then uploaded. After a successful upload,
            // loadImage runs again with the server URL.
            final String absolutePath = value.getPath();
            loadImage(absolutePath);
            uploadUserPhoto(absolutePath);
        }

        @Override
        public void onCancel() {
            activity.hideProgressDialog();
        }

        @Override
        public void onFailure() {
            activity.hideProgressDialog();
        }
    };


    /**
     * Runs without a progress dialog. A reply counts only when its status is success; the returned
     * data.imageUrl then replaces the cached URL, is saved, broadcast and loaded. A reply with any
     * other status changes nothing and shows nothing, and a parse failure is only logged.
     */
    private void uploadUserPhoto(String absolutePath) {
        RequestManager.getInstance().uploadImage(absolutePath, new RequestManager.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.has("status") && "success".equals(object.getString("status"))) {
                        JSONObject data = object.getJSONObject("data");
                        String imageUrl = data.getString("imageUrl");
                        UserHelper.INSTANCE.setImageUrl(imageUrl);
                        UserHelper.INSTANCE.saveCurrentUser();
                        sendUpdateBroadcast();
                        loadImage(imageUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String response) {
                Utils.showServerError(activity, response);
            }
        });
    }

    /**
     * On a success status the cached URL is removed and the user is saved. The avatar is then
     * reset directly to the dark-mode-dependent placeholder, without going through loadImage,
     * before the update is broadcast.
     */
    private void deleteUserPhoto() {
        RequestManager.getInstance().deleteProfilePic(new RequestManager.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.has("status") && "success".equals(object.getString("status"))) {
                        UserHelper.INSTANCE.removeImageUrl();
                        UserHelper.INSTANCE.saveCurrentUser();
                        int avatarRes = UserPref.isDarkMode() ? R.drawable.ic_avatar : R.drawable.avatar_light;
                        mImageView.setImageResource(avatarRes);
                        sendUpdateBroadcast();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String response) {
                Utils.showServerError(activity, response);
            }
        });
    }

    /**
     * The progress dialog is hidden on every path: after the QR activity starts, after a JSON
     * parse failure (because the hide call follows the catch), and on a server error. The qr
     * string is passed to MyQrCodeActivity under the extra key qr.code.
     */
    private void getUserQrCode() {
        activity.showProgressDialog();
        RequestManager.getInstance().getUserQrCode(new RequestManager.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String qrCode = object.getString("qr");

                    Intent intent = new Intent(activity, MyQrCodeActivity.class);
                    intent.putExtra("qr.code", qrCode);

                    startActivity(intent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                activity.hideProgressDialog();
            }

            @Override
            public void onError(String response) {
                activity.hideProgressDialog();
            }
        });
    }

    /**
     * The intent carries only its action and no extras; the updated values are already saved in
     * UserHelper when it is sent.
     */
    private void sendUpdateBroadcast() {
        Intent intent = new Intent(PROFILE_UPDATE);
        activity.sendBroadcast(intent);
    }

    // User data
    //
    //--------------------------------------------------------------------------------

    private void updateUserData() {
        mInputUsername.clearFocus();
        // Only the username is sent. An empty field skips the request and shows a message instead.
        if (!TextUtils.isEmpty(mInputUsername.getText())) {
            RequestManager.getInstance().changeUserData(mInputUsername.getText().toString(), new RequestManager.OnStringResponse() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        JSONObject data = object.getJSONObject("data");

                        // optString returns an empty string for a missing key, so a reply without
                        // email or displayName clears those cached values. Only a missing data
                        // object throws JSONException.
                        String username = data.optString("username");
                        String email = data.optString("email");
                        String displayName = data.optString("displayName");

                        UserHelper.INSTANCE.setUsername(username);
                        UserHelper.INSTANCE.setEmail(email);
                        UserHelper.INSTANCE.setDisplayName(displayName);
                        // The user is saved before AccountHelper.updateAccount and the broadcast
                        // run, and the screen closes last.
                        UserHelper.INSTANCE.saveCurrentUser();

                        AccountHelper.updateAccount(activity);
                        sendUpdateBroadcast();
                        activity.hideProgressDialog();
                        onBackPressed();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        activity.hideProgressDialog();
                        Utils.showShortMessage(activity, "Failed to update user's data");
                    }
                }

                @Override
                public void onError(String response) {
                    activity.hideProgressDialog();
                    Utils.showShortMessage(activity, "Failed to update user's data");
                }
            });

        } else {
            // This branch must hide the dialog that onClick showed before calling updateUserData.
            activity.hideProgressDialog();
            Utils.showShortMessage(activity, "Please enter valid fields");
        }
    }

    /**
     * Factory that creates the fragment with no arguments.
     */
    public static EditProfileFragment newInstance() {
        return new EditProfileFragment();
    }
}
