package app.purchase

import descriptors.MemberScopeSource
import descriptors.TypeParameterInfo
import lookup.LookupSite
import naming.Identifier
import scopes.ResourceResolver

// The rest of TaskDispatcher: kinds 1 and 2 (R8 merged Kotlin reflection's type-parameter scope and member
// lookup into it). ValuePair, Identifier, TypeParameterInfo, ResourceResolver, MemberScopeSource and LookupSite
// are not in the build and nothing built starts these kinds; kind 0 and the default are in TaskDispatcher.kt.
// Move these back into it when they compile, then delete this file.
internal class TaskDispatcher(
    private val payload: Any?,
    private val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            1 -> {
                val pair = payload as ValuePair
                val name = (pair.first as Identifier).asText()
                val bounds = (pair.second as TypeParameterInfo).getUpperBounds()
                // For a parameter named T the label reads "Scope for type parameter T".
                ResourceResolver.createScope("Scope for type parameter " + name, bounds)
            }

            2 -> {
                val f = payload as MemberScopeSource
                // A HashSet, so a member found under several names is kept once.
                val out = HashSet<Any?>()
                for (tp in (f.context.nameSet.invoke() as Set<*>)) {
                    out.addAll(f.functionsNamed(tp as Identifier, LookupSite.FOR_NON_TRACKED_SCOPE))
                    out.addAll(f.variablesNamed(tp, LookupSite.FOR_NON_TRACKED_SCOPE))
                }
                out
            }

            else -> payload as List<*>
        }
    }

}
