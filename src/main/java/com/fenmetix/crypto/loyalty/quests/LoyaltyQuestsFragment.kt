package com.fenmetix.crypto.loyalty.quests

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.FragmentLoyaltyQuestsBinding
import com.fenmetix.crypto.base.BaseFragment
import loyalty.quests.LoyaltyQuestsViewModel
import loyalty.quests.QuestsAdapter
import loyalty.quests.QuestsBindingInflater
import loyalty.quests.QuestsFragmentAction
import loyalty.quests.QuestsFragmentCallback
import loyalty.ui.LoyaltyViewModel

/**
 * The loyalty screen's quests tab: the quests that earn sparks, done ones marked. Pulling down
 * reloads them with the spark balance; a social quest's tap completes it and opens its link.
 */
class LoyaltyQuestsFragment : Hilt_LoyaltyQuestsFragment<FragmentLoyaltyQuestsBinding>() {

    val viewModel: Lazy<LoyaltyQuestsViewModel> = lazy { ViewModelProvider(this)[LoyaltyQuestsViewModel::class.java] }

    /** The activity's, shared by the tabs. */
    val loyaltyViewModel: Lazy<LoyaltyViewModel> = lazy { ViewModelProvider(requireActivity())[LoyaltyViewModel::class.java] }

    val questsAdapter: Lazy<QuestsAdapter> = lazy { QuestsFragmentAction(this, 0).invoke() as QuestsAdapter }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvQuests.layoutManager = LinearLayoutManager(requireContext())
        binding.rvQuests.adapter = questsAdapter.value
        val model = viewModel.value
        model.questsLiveData.observe(viewLifecycleOwner) { QuestsFragmentCallback(this, 0).invoke(it) }
        model.loadingLiveData.observe(viewLifecycleOwner) { QuestsFragmentCallback(this, 1).invoke(it) }
        model.errorLiveData.observe(viewLifecycleOwner) { event ->
            if (!event.handled.getAndSet(true)) QuestsFragmentCallback(this, 2).invoke(event.content as String?)
        }
        binding.questsSwipeRefreshLayout.setOnRefreshListener { QuestsFragmentAction(this, 1).invoke() }
        model.loadingLiveData.value = true
        QuestsFragmentAction(this, 1).invoke()
    }

    /** A social quest's link (ActionHandler case 12 opens it). */
    fun openUrl(url: String?) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
