package com.fenmetix.crypto.usergoal.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fenmetix.crypto.usergoal.model.UserGoalCompletedModel

/**
 * Shares a reached goal. It hands the goal's share link ("extra_key_goal_completed_model") to the system's
 * share sheet and closes; without a goal it only closes.
 */
class GoalSharingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        val goal = intent.getParcelableExtra<UserGoalCompletedModel>("extra_key_goal_completed_model")
        if (goal != null && goal.shareUrl.isNotEmpty()) {
            val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, goal.shareUrl)
            startActivity(Intent.createChooser(send, null))
        }
        finish()
    }
}
