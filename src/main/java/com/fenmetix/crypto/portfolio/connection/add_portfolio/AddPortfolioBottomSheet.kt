/*
 * Hosts AddPortfolioFragment inside a bottom sheet. onCreateView inflates the sheet and titles its
 * action bar, whose left action goes to ClickRouter kind 9. onViewCreated then adds the page once,
 * handing it the source string the sheet itself was opened with.
 */
package com.fenmetix.crypto.portfolio.connection.add_portfolio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.account.ClickRouter
import com.fenmetix.crypto.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import portfolio.connection.addportfolio.AddPortfolioBottomSheetInflater

/**
 * The sheet that shows the newer add-portfolio page. The page's own close (AddPortfolioFragment.closeSheet)
 * dismisses it too.
 */
class AddPortfolioBottomSheet : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = AddPortfolioBottomSheetInflater(inflater)
        binding.actionBar.setTitle(getString(R.string.add_portfolio_title))
        binding.actionBar.setLeftActionClickListener(ClickRouter(this, 9))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Checking the container first keeps a restored sheet from stacking a second page over the
        // one the fragment manager brought back.
        if (childFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            val page = AddPortfolioFragment().apply {
                arguments = bundleOf(AddPortfolioFragment.EXTRA_KEY_SOURCE to this@AddPortfolioBottomSheet.arguments?.getString(AddPortfolioFragment.EXTRA_KEY_SOURCE))
            }
            // commitNow adds the page synchronously, so it is in place by the time onViewCreated
            // returns.
            childFragmentManager.beginTransaction().replace(R.id.fragment_container, page).commitNow()
        }
    }
}
