/*
 * Adds a visible submit button to the exchange portfolio edit screen, which collects the form
 * values and hands them to the shared editor. Intents delivered to the running activity also go to
 * that editor.
 */
package com.fenmetix.crypto.portfolio.edit.exchange.zabo

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.fenmetix.crypto.portfolio.edit.exchange.EditExchangePortfolioActivity

class EditZaboPortfolioActivity : EditExchangePortfolioActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mSubmitButton.visibility = View.VISIBLE
        mSubmitButton.setOnClickListener { onSubmitClick(it) }
    }

    private fun onSubmitClick(view: View) {
        val amount = mAmountInput.text.toString().trim()
        val price = parseAmount(mTotalCostInput)
        val currency = mPortfolio.currency.code
        // The checkbox records exclusion, so the included flag is its inverse.
        val isIncluded = !mExcludeCheckBox.isChecked
        val isAutosyncEnabled = mCheckBox.isChecked
        mEditor.submit(view.context, amount, price, currency, isIncluded, isAutosyncEnabled)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Runs after the superclass has handled the intent.
        mEditor.handleIntent(intent)
    }
}
