/*
 * Holds the views for one login session row and wires the terminate button to a
 * DispatchClickListener built with code 24, this holder and the terminate listener.
 */
package app.sessions

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.DispatchClickListener
import app.peltedor.ui2.StoryViewBinding
import com.fenmetix.crypto.models_kt.LoginSessionModel

class LoginSessionViewHolder(
    val binding: StoryViewBinding,
    onTerminateClickListener: (LoginSessionModel) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * The adapter sets this on every bind, so it matches the row currently shown. It stays null
     * until the first bind.
     */
    var session: LoginSessionModel? = null

    init {
        (binding.iconTitleContainer as AppCompatButton)
            .setOnClickListener(DispatchClickListener(24, this, onTerminateClickListener))
    }
}
