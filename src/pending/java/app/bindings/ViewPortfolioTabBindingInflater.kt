/*
 * Exposes ViewPortfolioTabBinding.inflate as a function object, usable wherever a
 * LayoutInflater-to-binding function is expected.
 */
package app.bindings

import android.view.LayoutInflater
import app.ui.binding.ViewPortfolioTabBinding

object ViewPortfolioTabBindingInflater : (LayoutInflater) -> ViewPortfolioTabBinding {
    override fun invoke(layoutInflater: LayoutInflater): ViewPortfolioTabBinding = ViewPortfolioTabBinding.inflate(
        layoutInflater
    )
}
