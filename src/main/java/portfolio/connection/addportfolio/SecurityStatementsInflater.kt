/*
 * Inflates the security statements layout without a parent and wraps it in a binding, throwing
 * when inflation yields null.
 */
package portfolio.connection.addportfolio

import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import com.fenmetix.crypto.R
import databinding.FragmentSecurityStatementsBinding

object SecurityStatementsInflater : (LayoutInflater) -> FragmentSecurityStatementsBinding {

    override fun invoke(inflater: LayoutInflater): FragmentSecurityStatementsBinding {
        val view = inflater.inflate(R.layout.fragment_security_statements, null, false)
            ?: throw NullPointerException("rootView")
        // The root must be a LinearLayoutCompat, or this cast throws.
        return FragmentSecurityStatementsBinding(view as LinearLayoutCompat, 0)
    }
}
