/*
 * Looks up every view of the sign-in/up layout once, while the binding is being built, and keeps
 * the results as fields. The lookups run in declaration order during construction, so every field
 * refers to a view inside the root given to the constructor. Only inflate can create a binding,
 * because the constructor is private.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/** Views of fragment_sign_in_up.xml (SignInFragment, SignUpFragment; fields named from their callers). */
class FragmentSignInUpBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Each lookup searches rootView and its descendants by id, so every field points into this one
     * inflated tree; a new inflate gives new views.
     */
    val actionClose: View = rootView.findViewById(R.id.action_sign_in_up_close)
    val labelTitle: TextView = rootView.findViewById(R.id.label_sign_in_up_title)
    val containerOptions: View = rootView.findViewById(R.id.container_sign_in_up_options)
    val actionEmail: View = rootView.findViewById(R.id.action_sign_in_up_email)
    val actionFacebook: View = rootView.findViewById(R.id.action_sign_in_up_facebook)
    val actionTwitter: View = rootView.findViewById(R.id.action_sign_in_up_twitter)
    val actionCoinbase: View = rootView.findViewById(R.id.action_sign_in_up_coinbase)
    val actionWallet: View = rootView.findViewById(R.id.action_sign_in_up_wallet)
    val containerEmail: View = rootView.findViewById(R.id.container_sign_in_up_email)
    val inputEmail: EditText = rootView.findViewById(R.id.input_sign_in_up_email)
    /** The email's check mark (FieldTextWatcher kind 9 shows it while the address is valid). */
    val imageCheckEmail: ImageView = rootView.findViewById(R.id.image_sign_in_up_check_email)
    /** The email's warning (PriceLimitFocusListener kind 9 hides it when the email gains focus). */
    val labelEmailSecurityCheck: TextView = rootView.findViewById(R.id.label_email_security_check)
    val inputPassword: EditText = rootView.findViewById(R.id.input_sign_in_up_password)
    val imageCheckPassword: ImageView = rootView.findViewById(R.id.image_sign_in_up_check_password)
    val textPasswordHint: TextView = rootView.findViewById(R.id.text_sign_in_up_password_hint)
    val actionContinue: View = rootView.findViewById(R.id.action_sign_in_up_continue)
    val actionForgot: View = rootView.findViewById(R.id.action_sign_in_up_forgot)
    /**
     * Typed TextView, unlike the View-typed actions above, so its text can be set without a cast.
     */
    val actionSwitch: TextView = rootView.findViewById(R.id.action_sign_in_up_switch)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates without attaching, so the parent can still supply layout params, then adds the
         * view itself when asked. With attachToParent true and a null parent, nothing is added.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentSignInUpBinding(inflater.inflate(R.layout.fragment_sign_in_up, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
