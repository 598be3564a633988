/*
 * Inflates the notification-permission screen and resolves its close image, title, description and
 * two buttons by id. The constructor is private and called only from inflate, so inflate is how
 * this class builds the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.fenmetix.crypto.R;

/** View binding of fragment_notification_permission (the notification-permission screen). */
public final class FragmentNotificationPermissionBinding implements ViewBinding {
    public final View rootView;
    public final ImageView closeButton;
    public final TextView titleView;
    public final TextView descriptionView;
    public final Button allowButton;
    public final Button laterButton;

    /**
     * Each lookup runs once here. In Java, a missing id leaves its field null instead of failing,
     * and nothing checks for that.
     */
    private FragmentNotificationPermissionBinding(View rootView) {
        this.rootView = rootView;
        closeButton = rootView.findViewById(R.id.image_notification_permission_close);
        titleView = rootView.findViewById(R.id.label_notification_permission_title);
        descriptionView = rootView.findViewById(R.id.label_notification_permission_description);
        allowButton = rootView.findViewById(R.id.action_notification_permission_allow);
        laterButton = rootView.findViewById(R.id.action_notification_permission_later);
    }

    /**
     * Uses a null parent with no attach, so the root's layout_ attributes are ignored and the
     * caller must attach the view itself.
     */
    public static FragmentNotificationPermissionBinding inflate(LayoutInflater inflater) {
        return new FragmentNotificationPermissionBinding(
                inflater.inflate(R.layout.fragment_notification_permission, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
