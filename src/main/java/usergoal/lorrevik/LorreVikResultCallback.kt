/*
 * Handles activity results for the portfolio fragment, with type choosing the behaviour. For type
 * 0 with an OK result, it opens a returned goal model, handles a newly added portfolio, or
 * refreshes. For other types, and for non-OK results, it refreshes only when the repository's
 * goalSaved flag is set.
 */
package usergoal.lorrevik

import android.app.Activity
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import com.fenmetix.crypto.usergoal.fragment.LorreVikPortfolioFragment
import com.fenmetix.crypto.usergoal.model.UserGoalLorreVikModel
import androidx.activity.result.ActivityResultCallback

class LorreVikResultCallback(
    val fragment: LorreVikPortfolioFragment,
    val type: Int,
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (type) {
            0 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val modelResult = result.data?.let {
                        // Above API 33 the class-typed getParcelableExtra is used, and at 33 and
                        // below the untyped one with a safe cast. Either way, a missing extra or
                        // one of another type yields null and falls through to the next branch.
                        val model = if (Build.VERSION.SDK_INT > 33) {
                            it.getParcelableExtra(
                                "extra_key_goal_model",
                                UserGoalLorreVikModel::class.java
                            )
                        } else {
                            it.getParcelableExtra<Parcelable?>("extra_key_goal_model") as? UserGoalLorreVikModel
                        }
                        model
                    }

                    if (modelResult != null) {
                        fragment.setProgressVisible(false)
                        fragment.setEmptyViewVisible(false)
                        // The progress and empty views are hidden at once, and the model opens 500
                        // ms later on the main thread. The posted lambda holds the fragment until
                        // it runs.
                        Handler(Looper.getMainLooper())
                            .postDelayed(
                                {
                                    LorreVikPortfolioFragment.openGoalModel(
                                        fragment, modelResult
                                    )
                                }, 500
                            )
                    } else if (
                        result.data?.getBooleanExtra(
                            "extra_key_new_portfolio_added",
                            false
                        ) == true
                    ) {
                        LorreVikPortfolioFragment.onNewPortfolioAdded(fragment)
                    } else {
                        fragment.viewModel.launchRefresh()
                    }
                } else if (fragment.viewModel.goalRepository.goalSaved) {
                    // The flag is cleared before refreshing, so a later result does not refresh
                    // again for the same save.
                    fragment.viewModel.goalRepository.goalSaved = false
                    fragment.viewModel.launchRefresh()
                }
            }

            else -> {
                if (fragment.viewModel.goalRepository.goalSaved) {
                    fragment.viewModel.goalRepository.goalSaved = false
                    fragment.viewModel.launchRefresh()
                }
            }
        }
    }
}
