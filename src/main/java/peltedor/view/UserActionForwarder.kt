/*
 * Adapts an untyped three-argument callback into the owner's typed onUserActionClicked call,
 * casting the arguments to a layer item, an optional button text and an optional list of GIF
 * items. Every branch of the handlerType switch, the fallback included, makes the same call, so
 * the outcome never depends on handlerType. Nothing happens when the owner's callback is null.
 */
package peltedor.view

import com.fentavio.peltedor.data.PeltedorLayerItem

/**
 * Being a function type, an instance can be handed to anything that expects a (Any?, Any?, Any?)
 * -> Unit listener; handlerType is fixed at construction.
 */
internal class UserActionForwarder(private val owner: StoryLayerView, private val handlerType: Int) :
    (Any?, Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        // Values 0 through 5 and any other value reach identical code, so giving one value its own
        // behaviour means editing only that branch.
        when (handlerType) {
            // Unchecked casts: p1 must be a PeltedorLayerItem or a ClassCastException is thrown,
            // while p2 and p3 may be null.
            0 -> (p1 as PeltedorLayerItem).let { obj ->
                (p2 as String?).let { buttonText ->
                    (p3 as List<PeltedorGIFItem?>?).let { gifs ->
                        owner.onUserActionClicked?.invoke(obj, buttonText, gifs)
                        // The explicit Unit makes each lambda yield Unit even when the safe call
                        // on a null callback yields null.
                        Unit
                    }
                }
            }
            1 -> (p1 as PeltedorLayerItem).let { obj ->
                (p2 as String?).let { buttonText ->
                    (p3 as List<PeltedorGIFItem?>?).let { gifs ->
                        owner.onUserActionClicked?.invoke(obj, buttonText, gifs)
                        Unit
                    }
                }
            }
            2 -> (p1 as PeltedorLayerItem).let { obj ->
                (p2 as String?).let { buttonText ->
                    (p3 as List<PeltedorGIFItem?>?).let { gifs ->
                        owner.onUserActionClicked?.invoke(obj, buttonText, gifs)
                        Unit
                    }
                }
            }
            3 -> (p1 as PeltedorLayerItem).let { obj ->
                (p2 as String?).let { buttonText ->
                    (p3 as List<PeltedorGIFItem?>?).let { gifs ->
                        owner.onUserActionClicked?.invoke(obj, buttonText, gifs)
                        Unit
                    }
                }
            }
            4 -> (p1 as PeltedorLayerItem).let { obj ->
                (p2 as String?).let { buttonText ->
                    (p3 as List<PeltedorGIFItem?>?).let { gifs ->
                        owner.onUserActionClicked?.invoke(obj, buttonText, gifs)
                        Unit
                    }
                }
            }
            5 -> (p1 as PeltedorLayerItem).let { obj ->
                (p2 as String?).let { buttonText ->
                    (p3 as List<PeltedorGIFItem?>?).let { gifs ->
                        owner.onUserActionClicked?.invoke(obj, buttonText, gifs)
                        Unit
                    }
                }
            }
            else -> (p1 as PeltedorLayerItem).let { obj ->
                (p2 as String?).let { buttonText ->
                    (p3 as List<PeltedorGIFItem?>?).let { gifs ->
                        owner.onUserActionClicked?.invoke(obj, buttonText, gifs)
                        Unit
                    }
                }
            }
        }

    }
}
