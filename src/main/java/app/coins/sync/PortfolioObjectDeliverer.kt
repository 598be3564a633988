/*
 * Hands the parsed JSONObject in the holder to the owner's deliverObject.
 */
package app.coins.sync

import kotlin.jvm.internal.Ref
import org.json.JSONObject

internal fun deliverPortfolioObject(owner: PortfolioCallbackBase, objectHolderRef: Ref.ObjectRef<Any?>) =
    owner.deliverObject(objectHolderRef.element as JSONObject)
