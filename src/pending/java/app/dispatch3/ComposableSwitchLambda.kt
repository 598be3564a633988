/*
 * Composable body chosen by kind for a PortfolioItem owner: kind 0 shows the owner's label text,
 * and any other kind renders an UpgradePlanBinding with a remembered PortfolioAction. Both
 * branches first check whether the group can be skipped and, if so, only call skipToGroupEnd.
 */
package app.dispatch3

import composeruntime.Composer
import composeruntime.ComposerEngine
import composeruntime.ComposerScope

class ComposableSwitchLambda(@JvmField val owner: PortfolioItem,
    @JvmField val kind: Int
) : Function2<Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val composer = p1 as ComposerScope
                val realmModelSchema = (p2 as Number).toInt()
                // Skips only when the low two bits of the incoming integer equal 2 and the engine
                // reports skipping; e.g. 6 (binary 110) qualifies, 7 does not. Here the owner must
                // be a PortfolioHolder or the cast fails.
                if ((realmModelSchema and 3) != 2 || !(composer as ComposerEngine).isSkipping()) {
                    PortfolioText.show(
                        (owner as PortfolioHolder).data.label,
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 0, 0, 131070
                    )
                } else {
                    (composer as ComposerEngine).skipToGroupEnd()
                }
            }

            else -> {
                val composer = p1 as ComposerScope
                val realmModelSchema = (p2 as Number).toInt()
                if ((realmModelSchema and 3) != 2 || !(composer as ComposerEngine).isSkipping()) {
                    val engine = composer as ComposerEngine
                    val owner = owner
                    val changedInstance = engine.changed(owner)
                    var rememberedValue = engine.rememberedValue()
                    // The PortfolioAction is rebuilt and stored only when the owner differs from
                    // the last pass or nothing has been remembered yet; otherwise the stored
                    // instance reaches render.
                    if (changedInstance || rememberedValue === Composer.Empty) {
                        rememberedValue = PortfolioAction(owner, 2)
                        engine.updateRememberedValue(rememberedValue)
                    }
                    UpgradePlanBinding.render(
                        rememberedValue as Function0<*>,
                        null,
                        false, null,
                        null,
                        LottieLiveBindingFuntionsKt.content,
                        engine,
                        196608,
                        30
                    )
                } else {
                    (composer as ComposerEngine).skipToGroupEnd()
                }
            }
        }
    }
}
