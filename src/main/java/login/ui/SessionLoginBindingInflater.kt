/*
 * Builds the session-login screen's binding from its layout by hand. It inflates without a parent,
 * finds each required view by ID, and throws a NullPointerException with the resource name of the
 * first missing one. No binding is built until every check passes, and the root is cast to
 * ConstraintLayout.
 */
package login.ui

import android.view.LayoutInflater
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.FragmentSessionLoginBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.widgets.AutoScaleEditText

object SessionLoginBindingInflater : (LayoutInflater) -> FragmentSessionLoginBinding {

    override fun invoke(inflater: LayoutInflater): FragmentSessionLoginBinding {
        val rootView = inflater.inflate(R.layout.fragment_session_login, null, false)
        val button_send: Button? = rootView.findViewById(R.id.button_send)
        if (button_send == null) {
            val missingId = rootView.resources.getResourceName(R.id.button_send)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        // The generic type of findViewById is taken from the declared local. A view of another
        // class under this ID fails with ClassCastException at the assignment instead of coming
        // back null.
        val edit_text_uuid: AutoScaleEditText? = rootView.findViewById(R.id.edit_text_uuid)
        if (edit_text_uuid == null) {
            val missingId = rootView.resources.getResourceName(R.id.edit_text_uuid)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val text_view_apple: AppCompatTextView? = rootView.findViewById(R.id.text_view_apple)
        if (text_view_apple == null) {
            val missingId = rootView.resources.getResourceName(R.id.text_view_apple)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        // Required in the layout, but not kept in the binding.
        val text_view_google: AppCompatTextView? = rootView.findViewById(R.id.text_view_google)
        if (text_view_google == null) {
            val missingId = rootView.resources.getResourceName(R.id.text_view_google)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        // The root cast throws if the layout's top view is not a ConstraintLayout. The arguments
        // must keep the constructor's order: send button, UUID field, then the apple text view.
        return FragmentSessionLoginBinding(
            rootView as ConstraintLayout,
            button_send,
            edit_text_uuid,
            text_view_apple,
        )
    }
}
