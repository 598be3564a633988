package com.fenmetix.crypto.onboarding.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import clicks.ClickListener
import com.fenmetix.crypto.R
import com.fenmetix.crypto.onboarding.OnboardingActivity
import onboarding2.OnboardingViewModel

/** Onboarding's first page: what the user wants to do with crypto (one or more sections), then on. */
class OnboardingInterestsFragment : Fragment() {

    val viewModel: OnboardingViewModel by lazy { ViewModelProvider(this)[OnboardingViewModel::class.java] }

    fun hostActivity() = requireActivity() as OnboardingActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_onboarding_interests, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.sections.keys.forEach { view.findViewById<CompoundButton>(it).setOnCheckedChangeListener(viewModel.onSelect) }
        val next = view.findViewById<View>(R.id.action_onboarding_interests_continue)
        viewModel.selectionLiveData.observe(viewLifecycleOwner) { next.isEnabled = it }
        // (ClickListener kind 9: the chosen sections are logged, then the portfolio connection page)
        next.setOnClickListener(ClickListener(this, 9))
    }
}
