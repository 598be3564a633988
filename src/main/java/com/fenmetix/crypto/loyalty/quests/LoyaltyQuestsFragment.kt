package com.fenmetix.crypto.loyalty.quests

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.FragmentLoyaltyQuestsBinding
import com.fenmetix.crypto.base.BaseFragment
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.models_kt.LoyaltyQuest
import com.fenmetix.crypto.models_kt.LoyaltyQuest.QuestType
import loyalty.quests.LoyaltyQuestsViewModel
import loyalty.quests.QuestsAdapter
import loyalty.quests.QuestsBindingInflater
import loyalty.quests.QuestsFragmentAction
import loyalty.quests.QuestsFragmentCallback
import loyalty.quests.QuestsResponseCallback
import loyalty.ui.LoyaltyViewModel
import net.api.ApiClient
import net.api.HttpMethod
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject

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

    /** A quest not done yet was tapped in [view]: a social one is completed and its link opened; others' links open in the app. */
    fun onQuestClicked(quest: LoyaltyQuest, view: View) {
        when {
            // Quests without a link are ignored, whatever their type.
            quest.link.isNullOrEmpty() -> Unit
            quest.type == QuestType.SOCIAL.text -> {
                // Disabled before the request so a second tap cannot send the completion request twice.
                view.isEnabled = false
                val json = JSONObject()
                try {
                    json.put("questId", quest.id)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                ApiClient.instance.request(
                    ApiClient.BASE_URL + "v2/loyalty/quests", HttpMethod.POST, ApiClient.getHeaders(),
                    json.toString().toRequestBody(ApiClient.JSON), QuestsResponseCallback(viewModel.value, 0)
                )
                // The link opens right away, without waiting for the quest request to finish.
                openUrl(quest.link)
            }
            else -> startActivity(Intent(context, HomeActivity::class.java).apply {
                data = Uri.parse(quest.link)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            })
        }
    }

    fun openUrl(url: String?) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
