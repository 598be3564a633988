package com.fenmetix.crypto.onboarding.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.onboarding.AwardBindingInflater
import clicks.ClickListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Shown once the picked coins are favorites: its button ends onboarding ("onboarding_finished"). */
class OnboardingAwardBottomSheetDialogFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = AwardBindingInflater(inflater)
        // (ClickListener kind 8: onboarding ends with "onboarding_finished")
        binding.btnAwardGoToCoins.setOnClickListener(ClickListener(this, 8))
        return binding.root
    }
}
