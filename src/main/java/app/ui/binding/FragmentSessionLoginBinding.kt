package app.ui.binding

import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.widgets.AutoScaleEditText

/**
 * Views of fragment_session_login (the session sign-in dialog), in the order
 * login.ui.SessionLoginBindingInflater passes them: the send button, the session field
 * (edit_text_uuid) and the label above it.
 */
class FragmentSessionLoginBinding(
    val rootView: ConstraintLayout,
    val buttonSend: Button,
    val sessionInput: AutoScaleEditText,
    val textViewApple: AppCompatTextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
