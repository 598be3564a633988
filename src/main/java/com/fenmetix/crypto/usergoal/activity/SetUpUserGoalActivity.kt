package com.fenmetix.crypto.usergoal.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fenmetix.crypto.usergoal.fragment.SetUpLorreVikFragment
import com.fenmetix.crypto.usergoal.fragment.SetUpUserGoalFragment

/**
 * Written from its callers (the first commit names it but does not hold it: LorreVikPortfolioListener,
 * ActivityCallback, ClickRouter, RadioCheckedListener start it with "extra_key_update_goal",
 * "extra_key_select_tab" and "EXTRA_KEY_SOURCE"): hosts the goal picker and closes with RESULT_OK once a goal
 * is kept, the kept goal under "extra_key_user_goal". Tab 1 ("extra_key_select_tab", which the exit-strategy
 * screen sends) is the exit-strategy setup (SetUpLorreVikFragment), which closes on its own.
 */
class SetUpUserGoalActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.getIntExtra("extra_key_select_tab", 0) == 1) {
            if (supportFragmentManager.findFragmentByTag(EXIT_TAG) == null) {
                supportFragmentManager.beginTransaction().add(android.R.id.content, SetUpLorreVikFragment(), EXIT_TAG).commitNow()
            }
            return
        }
        val fragment = (supportFragmentManager.findFragmentByTag(TAG) as SetUpUserGoalFragment?)
            ?: SetUpUserGoalFragment().also {
                supportFragmentManager.beginTransaction().add(android.R.id.content, it, TAG).commitNow()
            }
        fragment.marketsFragmentHost = SetUpUserGoalFragment.GoalResultHost { model ->
            setResult(Activity.RESULT_OK, Intent().putExtra("extra_key_user_goal", model?.userGoal?.amount))
            finish()
        }
    }

    private companion object {
        const val TAG = "SetUpUserGoalFragment"
        const val EXIT_TAG = "SetUpLorreVikFragment"
    }
}
