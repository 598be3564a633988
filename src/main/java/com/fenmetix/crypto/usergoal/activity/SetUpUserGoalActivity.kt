package com.fenmetix.crypto.usergoal.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.account.ClickRouter
import app.alerts.volume.RadioCheckedListener
import app.ui.binding.ScreenBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.usergoal.fragment.SetUpLorreVikFragment
import com.fenmetix.crypto.usergoal.fragment.SetUpUserGoalFragment

/**
 * A two-page pager switched by a radio group (RadioCheckedListener kind 5 reads [binding]: bodyView the goal page's
 * button, rightView the pager), back through ClickRouter kind 1. Page 0 is the goal picker, which closes with RESULT_OK
 * once a goal is kept, the kept goal under "extra_key_goal_model" (what the Portfolio page's result handler reads);
 * page 1 (the page "extra_key_select_tab" 1, which the exit-strategy screen sends, opens on) is the exit-strategy setup
 * (SetUpLorreVikFragment), which closes on its own.
 */
class SetUpUserGoalActivity : AppCompatActivity() {

    /** Type 12 (ConstraintLayout root): back in headerView, the goal and exit-strategy buttons in bodyView and
     *  footerView, the radio group in leftView, the pager in rightView. */
    lateinit var binding: ScreenBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // The goal page (made by the pager, or restored with it) hands the kept goal back here.
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            if (fragment is SetUpUserGoalFragment) fragment.marketsFragmentHost = SetUpUserGoalFragment.GoalResultHost { model ->
                setResult(Activity.RESULT_OK, Intent().putExtra("extra_key_goal_model", model))
                finish()
            }
        }
        super.onCreate(savedInstanceState)
        val root = LayoutInflater.from(this).inflate(R.layout.activity_setup_user_goal, null)
        binding = ScreenBinding(
            root, root.findViewById(R.id.iv_setup_goal_back), root.findViewById(R.id.rb_setup_goal_tab_goal),
            root.findViewById(R.id.rb_setup_goal_tab_exit_strategy), root.findViewById(R.id.rg_setup_goal_tabs),
            root.findViewById(R.id.vp_setup_goal), 12
        )
        setContentView(binding.root)
        val pager = binding.rightView as ViewPager2
        // Only the radio group switches the pages.
        pager.isUserInputEnabled = false
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = 2
            override fun createFragment(position: Int): Fragment =
                if (position == 0) SetUpUserGoalFragment() else SetUpLorreVikFragment()
        }
        val group = binding.leftView as RadioGroup
        if (savedInstanceState == null) {
            val page = if (intent.getIntExtra("extra_key_select_tab", 0) == 1) 1 else 0
            group.check((if (page == 0) binding.bodyView else binding.footerView).id)
            pager.setCurrentItem(page, false)
        }
        group.setOnCheckedChangeListener(RadioCheckedListener(this, 5))
        binding.headerView.setOnClickListener(ClickRouter(this, 1))
    }
}
