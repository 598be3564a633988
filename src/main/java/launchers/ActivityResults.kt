package launchers

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

/** Activity-result launchers for fragments (EditCsvPortfolioFragment's resultLauncher). */
object ActivityResults {
    /** A screen started from [fragment] whose result, whatever it is, runs [action]. Register before the fragment is created. */
    fun register(fragment: Fragment, action: () -> Any): ActivityResultLauncher<Intent> =
        fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { action() }
}
