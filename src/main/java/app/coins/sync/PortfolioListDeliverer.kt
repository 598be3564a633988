/*
 * Passes the raw array text and the parsed portfolios to the owner's deliverPortfolios; the holder
 * must contain a String.
 */
package app.coins.sync

import com.fenmetix.crypto.models_kt.PortfolioKt
import kotlin.jvm.internal.Ref

internal fun deliverPortfolioList(owner: PortfolioCallbackBase, rawHolderRef: Ref.ObjectRef<Any?>, items: MutableList<PortfolioKt>) =
    owner.deliverPortfolios(rawHolderRef.element as String, items)
