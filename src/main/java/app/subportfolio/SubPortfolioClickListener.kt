package app.subportfolio

import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel

/**
 * A parent's sub-portfolio row tapped (MultiTypeViewHolder2 kind 20; ClickRouter
 * kind 10 hands it the row's portfolio). EditParentSubsAdapter passes EditParentSubsCallback kind 1, which opens it for editing.
 */
typealias SubPortfolioClickListener = (PortfolioModel) -> Unit
