/*
 * Inflates the turn-on-pro dialog layout and builds its binding, checking that four required views
 * exist and throwing with the missing view's resource name otherwise.
 */
package ads.actions

import android.view.LayoutInflater
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenmetix.crypto.R
import com.fenmetix.crypto.databinding.DialogTurnOnProBinding

object TurnOnProBindingInflater : (LayoutInflater) -> DialogTurnOnProBinding {
    override fun invoke(p1: LayoutInflater): DialogTurnOnProBinding {
        val root = p1.inflate(R.layout.dialog_turn_on_pro, null, false)
        // Id of the view being looked up, reported if it is missing
        var i = R.id.btnTurnPro
        // Each lookup runs only after the previous one succeeded, so i ends up holding the first
        // id that was not found.
        val btnTurnPro = root.findViewById<Button?>(i)
        if (btnTurnPro != null) {
            i = R.id.ivCancel
            val ivCancel = root.findViewById<AppCompatImageView?>(i)
            if (ivCancel != null) {
                i = R.id.ivProPremium
                val ivProPremium = root.findViewById<AppCompatImageView?>(i)
                if (ivProPremium != null) {
                    i = R.id.tvProPremiumTitle
                    val tvProPremiumTitle = root.findViewById<AppCompatTextView?>(i)
                    if (tvProPremiumTitle != null) {
                        // Reached only when all four views exist; the root must be a
                        // ConstraintLayout or the cast throws.
                        return DialogTurnOnProBinding(root as ConstraintLayout, btnTurnPro, ivCancel)
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        val missingId = root.resources.getResourceName(i)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
}
