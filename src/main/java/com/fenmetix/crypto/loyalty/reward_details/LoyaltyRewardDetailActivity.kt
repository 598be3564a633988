package com.fenmetix.crypto.loyalty.reward_details

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.holders.BaseActivity
import app.image.ImageLoader
import app.ui.binding.ActivityLoyaltyRewardDetailBinding
import app.callbacks3.DispatchingLambda
import app.wallet3.LoyaltyRewardCallback
import com.fenmetix.crypto.loyalty.model.LoyaltyRewardModel
import portfolio.csvimport.ActionClickListener

/**
 * A reward of the loyalty program (EXTRA_KEY_LOYALTY_REWARD, from the rewards tab): its image,
 * title, description and price in sparks. The action button orders it (ActionClickListener 4); an
 * ordered LINK reward opens its link, a refused order shows why (LoyaltyRewardCallback); a redeemed lifetime
 * premium reward shows its dialog (DispatchingLambda 13).
 */
class LoyaltyRewardDetailActivity : BaseActivity() {

    lateinit var binding: ActivityLoyaltyRewardDetailBinding

    val viewModel: LoyaltyRewardDetailViewModel by lazy { ViewModelProvider(this)[LoyaltyRewardDetailViewModel::class.java] }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoyaltyRewardDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val reward = intent.getParcelableExtra("EXTRA_KEY_LOYALTY_REWARD", LoyaltyRewardModel::class.java) ?: return finish()
        reward.image?.let { ImageLoader.loadOptional(it, null, binding.imageReward) }
        binding.textTitle.text = reward.title
        binding.textDescription.text = reward.desc
        binding.textSparks.text = reward.sparkAmount.toString()
        binding.actionBack.setOnClickListener { finish() }
        binding.actionButton.setOnClickListener(ActionClickListener(4, reward, this))
        viewModel.linkLiveData.observe(this) { LoyaltyRewardCallback(this, 0).invoke(it) }
        viewModel.loading.observe(this) { LoyaltyRewardCallback(this, 1).invoke(it) }
        viewModel.messageLiveData.observe(this) { LoyaltyRewardCallback(this, 2).invoke(it) }
        viewModel.premiumActivated.observe(this) { DispatchingLambda(13, reward, this).invoke(it) }
    }
}
