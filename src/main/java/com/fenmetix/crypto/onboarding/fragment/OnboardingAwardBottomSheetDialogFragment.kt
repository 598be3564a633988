package com.fenmetix.crypto.onboarding.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.onboarding.AwardBindingInflater
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Shown once the picked coins are favorites: its button ends onboarding ("onboarding_finished"). */
class OnboardingAwardBottomSheetDialogFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = AwardBindingInflater(inflater)
        binding.btnAwardGoToCoins.setOnClickListener {
            requireActivity().setResult(Activity.RESULT_OK, Intent().putExtra("onboarding_finished", true))
            requireActivity().finish()
        }
        return binding.root
    }
}
