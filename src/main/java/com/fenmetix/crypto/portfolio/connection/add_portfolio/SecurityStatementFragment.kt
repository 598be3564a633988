package com.fenmetix.crypto.portfolio.connection.add_portfolio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import portfolio.connection.addportfolio.SecurityStatementsInflater

/**
 * The security statements sheet the add-portfolio sheet opens (AddPortfolioClickHandler kind 5):
 * SecurityStatementsInflater gives its view.
 */
class SecurityStatementFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SecurityStatementsInflater(inflater).root
}
