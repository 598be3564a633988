package com.fenmetix.crypto.loyalty.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.news.PageChangeRouter
import loyaltyonboarding.LoyaltyOnboardingPages
import app.loyalty.onboarding.LoyaltyOnboardingClickListener
import app.ui.binding.LoyaltyOnboardingBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models_kt.LoyaltyOnboardingModel
import loyalty.ui.LoyaltyViewModel

/**
 * The loyalty program's introduction, four pages over the loyalty screen.
 */
class LoyaltyOnboardingDialogFragment : Hilt_LoyaltyOnboardingDialogFragment<LoyaltyOnboardingBinding>() {

    /** The loyalty screen's model, which the See rewards action reads. */
    val viewModel: Lazy<LoyaltyViewModel> = lazy { ViewModelProvider(requireActivity())[LoyaltyViewModel::class.java] }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        binding.pager.adapter = PagesAdapter()
        binding.indicator.setViewPager(binding.pager)
        // The page-change handler (kind 6): title, description, See rewards / Skip.
        binding.pager.registerOnPageChangeCallback(PageChangeRouter(this, 6))
        binding.btnClaim.setOnClickListener(LoyaltyOnboardingClickListener(this, 0))
        binding.tvSkip.setOnClickListener(LoyaltyOnboardingClickListener(this, 1))
        showPage(0)
    }

    /** Shows [position]'s page as the pager's handler does when the user turns it. */
    fun showPage(position: Int) {
        binding?.pager?.setCurrentItem(position, false)
        PageChangeRouter(this, 6).onPageSelected(position)
    }

    private class PagesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = PAGES.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = LayoutInflater.from(parent.context).inflate(R.layout.item_loyalty_onboarding_page, parent, false)
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as ImageView).setImageResource(PAGES[position].image1)
        }
    }

    companion object {
        const val TAG = "LoyaltyOnboardingDialogFragment"

        /** The pages: quests, sparks, referrals, rewards (the last one offers See rewards). */
        val PAGES get() = LoyaltyOnboardingPages.pages.value
    }
}
