/*
 * Routes a payload to the edit-username screen by mode: 0 fills the content field, 1 reports a
 * finished edit, 2 shows a message, and any other mode toggles the progress bar.
 */
package profile.username

import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import com.airbnb.lottie.LottieAnimationView
import com.fenmetix.crypto.home.more.edit_username.EditUsernameFragment
import com.google.android.material.textfield.TextInputEditText
import app.analytics.showFragmentMessage

class Functions(
    private val fragment: EditUsernameFragment,
    private val mode: Int
) : (Any?) -> Unit {

    override fun invoke(data: Any?) {
        when (mode) {
            0 -> {
                fragment.binding.contentView.setText(data as String?)
            }

            // Broadcasts the profile change, returns a result bundle keyed "REQUEST_CODE_PROFILE",
            // then closes the fragment.
            1 -> {
                fragment.requireActivity().sendBroadcast(
                    Intent("profile_update")
                )

                // The result is set before close() so listeners on the activity's fragment manager
                // learn the username changed.
                fragment.requireActivity().supportFragmentManager.setFragmentResult(
                    "REQUEST_CODE_PROFILE", Bundle().apply {
                        putBoolean(
                            "REQUEST_CODE_EDIT_USERNAME", true
                        )
                    }
                )

                fragment.close()
            }

            2 -> {
                fragment.showFragmentMessage(data as String)
            }

            else -> {
                // Here the payload must be a Boolean; null or another type throws on the cast.
                fragment.binding.progressBarEditUsername.isVisible = data as Boolean
            }
        }
    }
}
