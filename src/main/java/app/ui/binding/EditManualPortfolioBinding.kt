package app.ui.binding

/** The manual edit form's binding under the name EditManualPortfolioFragment gives it. */
typealias EditManualPortfolioBinding = databinding.FragmentEditManualPortfolioBinding
