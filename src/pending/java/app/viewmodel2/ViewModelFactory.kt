// ViewModelInitializer keeps its class and initializer internal to the lifecycle library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.viewmodel2

import di.activity.ActivityComponentViewModel
import activity.ComponentHolder
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.ViewModelInitializer
import builders.AppViewModelComponentBuilder
import collect.CompactMap
import collect.PreconditionChecks
import app.di2.AppComponent
import app.backgesture.AppViewModelComponent
import app.di2.FeatureModule
import entry.EntryPointAccessor
import locator.ComponentLocator
import mapping.ProviderMapBuilder
import state.SavedStateHolder
import java.io.Closeable
import kotlin.reflect.KClass

/**
 * Creates view models depending on [type]: 0 from a view model component builder,
 * 1 from the application's component, any other value from a list of initializers.
 */
class ViewModelFactory(val target: Any, val type: Int) : ViewModelProvider.Factory {

    /**
     * Secondary constructor that stores the initializer array as target and fixes type to 2, so
     * create always takes its last branch. Callers of the primary constructor must pair type with
     * the matching target kind: an AppViewModelComponentBuilder for 0, a Context for 1, an
     * initializer array for anything else. Any other pairing makes the cast of target in create
     * throw ClassCastException.
     */
    constructor(initializers: Array<ViewModelInitializer<*>>) : this(initializers, 2)

    /**
     * Dispatches on the type fixed at construction. Each branch casts target to its own kind,
     * builds the view model and returns it with an unchecked cast to VM. The cast is erased at
     * runtime, so a wrong class only fails later, where the caller uses the result.
     */
    override fun <VM : ViewModel> create(modelClass: Class<VM>, extras: CreationExtras): VM {
        return when (type) {
            0 -> {
                // This holder's onCleared is attached to the new view model as a closeable at the
                // end of the branch, so it runs when that view model is cleared.
                val viewModelCloseables = ViewModelCloseables()
                // createSavedStateHandle throws IllegalArgumentException when extras lack the
                // saved state registry owner or view model store owner keys. This branch therefore
                // needs extras from a provider that supplies both. The returned handle is not
                // kept.
                extras.createSavedStateHandle()
                val builder = target as AppViewModelComponentBuilder
                // The component is built from the builder's appComponent and featureModule, so a
                // new component is made on every create call.
                val component = AppViewModelComponent(builder.appComponent, builder.featureModule)
                // The entry point looked up for the component is cast to AppViewModelComponent,
                // and its provider fields fill the class name map below.
                val moduleFactory =
                    EntryPointAccessor.get(ViewModelEntryPoint::class.java, component) as AppViewModelComponent
                // Maps view model class names to their providers.
                PreconditionChecks.checkNonnegative(164, "expectedSize")
                // The capacity 164 passes the non-negative check on the line above. It equals the
                // number of put calls that follow, so the map is sized exactly for its entries.
                val mapBuilder = ProviderMapBuilder(164)
                // Each key must equal Class.getName() of the view model it serves, because the
                // lookup after the last put uses modelClass.name. A class whose name has no key
                // yields null there.
                mapBuilder.put("K9.g", moduleFactory.providerK9g)
                mapBuilder.put("gb.f", moduleFactory.providergbf)
                mapBuilder.put("ib.j", moduleFactory.provideribj)
                mapBuilder.put("te.f", moduleFactory.providertef)
                mapBuilder.put("fe.d", moduleFactory.providerfed)
                // This key is a fully qualified name while most others are short package.class
                // pairs. Either form matches only when it equals getName() exactly.
                mapBuilder.put("com.fenmetix.crypto.home.old_home.filters.add_new.f", moduleFactory.providerAddNewFilter)
                mapBuilder.put("Xd.j", moduleFactory.providerXdj)
                mapBuilder.put("wb.l", moduleFactory.providerwbl)
                mapBuilder.put("yb.e", moduleFactory.providerybe)
                mapBuilder.put("Yd.k", moduleFactory.providerYdk)
                mapBuilder.put("mc.f", moduleFactory.providermcf)
                mapBuilder.put("h9.b", moduleFactory.providerh9b)
                mapBuilder.put("mc.l", moduleFactory.providermcl)
                mapBuilder.put("be.u", moduleFactory.providerbeu)
                mapBuilder.put("Lb.e", moduleFactory.providerLbe)
                mapBuilder.put("Wa.u", moduleFactory.providerWau)
                mapBuilder.put("Ne.j", moduleFactory.providerNej)
                mapBuilder.put("Aa.o", moduleFactory.providerAao)
                mapBuilder.put("hf.c", moduleFactory.providerhfc)
                mapBuilder.put("na.d", moduleFactory.providernad)
                mapBuilder.put("na.h", moduleFactory.providernah)
                mapBuilder.put("oe.h", moduleFactory.provideroeh)
                mapBuilder.put("Tb.o", moduleFactory.providerTbo)
                mapBuilder.put("Ub.f", moduleFactory.providerUbf)
                mapBuilder.put("ta.a", moduleFactory.providertaa)
                mapBuilder.put("Lb.h", moduleFactory.providerLbh)
                mapBuilder.put("ya.p", moduleFactory.provideryap)
                mapBuilder.put("Ia.l", moduleFactory.providerIal)
                mapBuilder.put("za.d", moduleFactory.providerzad)
                mapBuilder.put("Gc.b", moduleFactory.providerGcb)
                mapBuilder.put("n9.f", moduleFactory.providern9f)
                mapBuilder.put("Aa.m0", moduleFactory.providerAam0)
                mapBuilder.put("Pa.h", moduleFactory.providerPah)
                mapBuilder.put("Qa.h", moduleFactory.providerQah)
                mapBuilder.put("k9.g", moduleFactory.providerk9g)
                mapBuilder.put("ae.b", moduleFactory.provideraeb)
                mapBuilder.put("xe.j", moduleFactory.providerxej)
                mapBuilder.put("Fb.g", moduleFactory.providerFbg)
                mapBuilder.put("Fb.n", moduleFactory.providerFbn)
                mapBuilder.put("ce.e", moduleFactory.providercee)
                mapBuilder.put("Gb.d", moduleFactory.providerGbd)
                mapBuilder.put("Lb.i", moduleFactory.providerLbi)
                mapBuilder.put("kb.c", moduleFactory.providerkbc)
                mapBuilder.put("Le.c", moduleFactory.providerLec)
                mapBuilder.put("kb.h", moduleFactory.providerkbh)
                // Keys are case sensitive. "kb.h", "kb.H" and "kb.I" are three distinct entries,
                // so a request for class kb.H never reaches the kb.h provider.
                mapBuilder.put("kb.H", moduleFactory.providerkbH)
                mapBuilder.put("kb.I", moduleFactory.providerkbI)
                mapBuilder.put("Le.f", moduleFactory.providerLef)
                mapBuilder.put("kb.K", moduleFactory.providerkbK)
                mapBuilder.put("tb.c", moduleFactory.providertbc)
                mapBuilder.put("tb.g", moduleFactory.providertbg)
                mapBuilder.put("tb.j", moduleFactory.providertbj)
                mapBuilder.put("Ya.j", moduleFactory.providerYaj)
                mapBuilder.put("Pe.k", moduleFactory.providerPek)
                mapBuilder.put("Vb.m", moduleFactory.providerVbm)
                mapBuilder.put("Oe.e", moduleFactory.providerOee)
                mapBuilder.put("Ue.c", moduleFactory.providerUec)
                mapBuilder.put("Ve.d", moduleFactory.providerVed)
                mapBuilder.put("We.h", moduleFactory.providerWeh)
                mapBuilder.put("Me.e", moduleFactory.providerMee)
                mapBuilder.put("Yb.g", moduleFactory.providerYbg)
                mapBuilder.put("Ze.c", moduleFactory.providerZec)
                mapBuilder.put("Da.h", moduleFactory.providerDah)
                mapBuilder.put("eg.d", moduleFactory.provideregd)
                mapBuilder.put("ec.g", moduleFactory.providerecg)
                mapBuilder.put("hf.e", moduleFactory.providerhfe)
                mapBuilder.put("eg.e", moduleFactory.providerege)
                mapBuilder.put("xb.o", moduleFactory.providerxbo)
                mapBuilder.put("Lc.a", moduleFactory.providerLca)
                mapBuilder.put("Mc.a", moduleFactory.providerMca)
                mapBuilder.put("Kc.d", moduleFactory.providerKcd)
                mapBuilder.put("Rc.e", moduleFactory.providerRce)
                mapBuilder.put("tc.m", moduleFactory.providertcm)
                mapBuilder.put("Pc.i", moduleFactory.providerPci)
                mapBuilder.put("Ja.i", moduleFactory.providerJai)
                mapBuilder.put("hf.j", moduleFactory.providerhfj)
                mapBuilder.put("hf.k", moduleFactory.providerhfk)
                mapBuilder.put("hf.l", moduleFactory.providerhfl)
                mapBuilder.put("hf.n", moduleFactory.providerhfn)
                mapBuilder.put("de.c", moduleFactory.providerdec)
                mapBuilder.put("af.l", moduleFactory.provideraf)
                mapBuilder.put("bd.u", moduleFactory.providerbdu)
                mapBuilder.put("Zb.j", moduleFactory.providerZbj)
                mapBuilder.put("jd.f", moduleFactory.providerjdf)
                mapBuilder.put("kd.g", moduleFactory.providerkdg)
                mapBuilder.put("ld.e", moduleFactory.providerlde)
                mapBuilder.put("qd.e", moduleFactory.providerqde)
                mapBuilder.put("rd.i", moduleFactory.providerrdi)
                mapBuilder.put("gd.d", moduleFactory.providergdd)
                mapBuilder.put("Q9.f", moduleFactory.providerQ9f)
                mapBuilder.put("vb.o", moduleFactory.providervbo)
                mapBuilder.put("s9.g", moduleFactory.providers9g)
                mapBuilder.put("La.l", moduleFactory.providerLal)
                mapBuilder.put("Pb.k", moduleFactory.providerPbk)
                mapBuilder.put("hf.o", moduleFactory.providerhfo)
                mapBuilder.put("te.o", moduleFactory.providerteo)
                mapBuilder.put("he.e", moduleFactory.providerhee)
                mapBuilder.put("Hd.a", moduleFactory.providerHda)
                mapBuilder.put("Hd.c", moduleFactory.providerHdc)
                mapBuilder.put("Hd.e", moduleFactory.providerHde)
                mapBuilder.put("Hd.h", moduleFactory.providerHdh)
                mapBuilder.put("Hd.k", moduleFactory.providerHdk)
                mapBuilder.put("Hd.l", moduleFactory.providerHdl)
                mapBuilder.put("Hd.m", moduleFactory.providerHdm)
                mapBuilder.put("Hd.q", moduleFactory.providerHdq)
                mapBuilder.put("Hd.v", moduleFactory.providerHdv)
                mapBuilder.put("Vd.l", moduleFactory.providerVdl)
                mapBuilder.put("Ac.a", moduleFactory.providerAca)
                mapBuilder.put("na.i", moduleFactory.providernai)
                mapBuilder.put("Ac.b", moduleFactory.providerAcb)
                mapBuilder.put("nc.E", moduleFactory.providerncE)
                mapBuilder.put("Hd.y", moduleFactory.providerHdy)
                mapBuilder.put("Nb.i", moduleFactory.providerNbi)
                mapBuilder.put("Id.i", moduleFactory.providerIdi)
                mapBuilder.put("ue.f", moduleFactory.provideruef)
                mapBuilder.put("Td.e", moduleFactory.providerTde)
                mapBuilder.put("Td.j", moduleFactory.providerTdj)
                mapBuilder.put("mc.p", moduleFactory.providermcp)
                mapBuilder.put("mc.x", moduleFactory.providermcx)
                mapBuilder.put("ve.k", moduleFactory.providervek)
                mapBuilder.put("hf.u", moduleFactory.providerhfu)
                mapBuilder.put("hf.v", moduleFactory.providerhfv)
                mapBuilder.put("hf.B", moduleFactory.providerhfB)
                mapBuilder.put("Gf.e", moduleFactory.providerGfe)
                mapBuilder.put("oa.b", moduleFactory.provideroab)
                mapBuilder.put("Gf.n", moduleFactory.providerGfn)
                mapBuilder.put("Gf.q", moduleFactory.providerGfq)
                mapBuilder.put("Gf.t", moduleFactory.providerGft)
                mapBuilder.put("Gf.w", moduleFactory.providerGfw)
                mapBuilder.put("Gf.F", moduleFactory.providerGfF)
                mapBuilder.put("Gf.G", moduleFactory.providerGfG)
                mapBuilder.put("Gf.c0", moduleFactory.providerGfc0)
                mapBuilder.put("Gf.o0", moduleFactory.providerGfo0)
                mapBuilder.put("Gf.I0", moduleFactory.providerGfI0)
                mapBuilder.put("w9.l", moduleFactory.providerw9l)
                mapBuilder.put("Gf.M0", moduleFactory.providerGfM0)
                mapBuilder.put("Gf.P0", moduleFactory.providerGfP0)
                mapBuilder.put("bc.h", moduleFactory.providerbch)
                mapBuilder.put("Le.k", moduleFactory.providerLek)
                mapBuilder.put("Hf.j", moduleFactory.providerHfj)
                mapBuilder.put("de.j", moduleFactory.providerdej)
                mapBuilder.put("Sf.c", moduleFactory.providerSfc)
                mapBuilder.put("eg.g", moduleFactory.provideregg)
                mapBuilder.put("eg.j", moduleFactory.provideregj)
                mapBuilder.put("dc.k", moduleFactory.providerdck)
                mapBuilder.put("eg.n", moduleFactory.provideregn)
                mapBuilder.put("Gf.U0", moduleFactory.providerGfU0)
                mapBuilder.put("hf.C", moduleFactory.providerhfC)
                mapBuilder.put("kb.W", moduleFactory.providerkbW)
                mapBuilder.put("mc.C", moduleFactory.providermcC)
                mapBuilder.put("ye.h", moduleFactory.provideryeh)
                mapBuilder.put("Gf.a1", moduleFactory.providerGfa1)
                mapBuilder.put("bf.j", moduleFactory.providerbfj)
                mapBuilder.put("ba.a", moduleFactory.providerbaa)
                mapBuilder.put("ba.e", moduleFactory.providerbae)
                mapBuilder.put("eg.t", moduleFactory.providderegt)
                mapBuilder.put("hf.D", moduleFactory.providerhfD)
                mapBuilder.put("kb.Y", moduleFactory.providerkbY)
                mapBuilder.put("Ae.f", moduleFactory.providerAef)
                mapBuilder.put("mc.H", moduleFactory.providermcH)
                mapBuilder.put("ze.i", moduleFactory.providerzei)
                mapBuilder.put("mc.K", moduleFactory.providermcK)
                mapBuilder.put("Gf.h1", moduleFactory.providerGfh1)
                mapBuilder.put("kb.Z", moduleFactory.providerkbZ)
                // Looks up the provider by the requested class's binary name and gets null when no
                // entry exists. For a nested class getName() contains '$', so its key must contain
                // it too.
                val maybeDeprecated = mapBuilder.build()[modelClass.name]
                // The creation callback comes from the extras. It is null when the caller passed
                // none under CREATION_CALLBACK_KEY.
                val defaultMaybe = extras[ViewModelKeys.CREATION_CALLBACK_KEY]
                EntryPointAccessor.get(ViewModelEntryPoint::class.java, component)
                // The assisted factory lookup by class decides which branch below builds the
                // instance. A null result selects the provider path, a non-null result the
                // callback path.
                val assistedFactory = CompactMap.EMPTY[modelClass]
                val newInstance: ViewModel =
                    if (assistedFactory == null) {
                        // With no assisted factory nothing can receive a creation callback, so a
                        // supplied callback is rejected before the provider is consulted.
                        if (defaultMaybe != null) {
                            throw IllegalStateException("Found creation callback but class ${modelClass.name} does not have an assisted factory specified in @HiltViewModel.")
                        }
                        // Without an assisted factory the class name map is the only source. A
                        // class with no key, for example one renamed without updating its string,
                        // ends here.
                        if (maybeDeprecated == null) {
                            throw IllegalStateException("Expected the @HiltViewModel-annotated class ${modelClass.name} to be available in the multi-binding of @HiltViewModelMap but none was found.")
                        }
                        // The provider's get() result is cast to ViewModel. A provider that yields
                        // another type throws ClassCastException here.
                        maybeDeprecated.get() as ViewModel
                    } else {
                        // A class found both in the name map and among the assisted factories is
                        // reported as an AssertionError, not an IllegalStateException, because the
                        // two sources must be exclusive.
                        if (maybeDeprecated != null) {
                            throw AssertionError("Found the @HiltViewModel-annotated class ${modelClass.name} in both the multi-bindings of @HiltViewModelMap and @HiltViewModelAssistedMap.")
                        }
                        // The assisted path needs the callback from the extras to turn the factory
                        // into an instance, so a missing callback stops creation.
                        if (defaultMaybe == null) {
                            throw IllegalStateException("Found @HiltViewModel-annotated class ${modelClass.name} using @AssistedInject but no creation callback was provided in CreationExtras.")
                        }
                        // The callback receives the assisted factory and must return a ViewModel.
                        // Otherwise the cast throws ClassCastException.
                        defaultMaybe.invoke(assistedFactory) as ViewModel
                    }
                // Registers the holder's onCleared to run when the view model is cleared. This
                // ties the holder's lifetime to this instance, whichever path built it.
                newInstance.addCloseable(Closeable { viewModelCloseables.onCleared() })
                newInstance as VM
            }

            // Type 1 needs target to be a Context, because it is passed to ComponentLocator below.
            1 -> {
                val stateHolder = SavedStateHolder()
                // The holder keeps the creation extras so that the view model built below can
                // reach them.
                stateHolder.extras = extras
                val appComponent =
                    (ComponentLocator.get(target as Context, ComponentHolder::class.java) as AppComponent).component
                val module = FeatureModule(appComponent)
                // This branch always builds an ActivityComponentViewModel whatever modelClass asks
                // for. Requesting any other class passes the unchecked cast and only fails where
                // the caller uses the result.
                ActivityComponentViewModel(module, stateHolder) as VM
            }

            else -> {
                // Converted to a KClass so it can be compared with each initializer's clazz, which
                // is a KClass.
                val helper = modelClass.kotlin
                var match: ViewModelInitializer<*>? = null
                // A linear scan in array order where the first matching initializer wins. Later
                // entries for the same class are never reached.
                for (check in target as Array<ViewModelInitializer<*>>) {
                    val checker: KClass<*> = check.clazz
                    // KClass equality matches the exact class only. An initializer registered for
                    // a superclass or an interface of modelClass is not selected.
                    if (checker == helper) {
                        match = check
                        break
                    }
                }
                // Null when no initializer matched, when the match has no initializer function, or
                // when that function returns null for these extras.
                var instance = match?.let { it.initializer?.invoke(extras) }
                // All three null cases end in the same IllegalArgumentException. The message names
                // the class by its Kotlin qualified name, which is null for local or anonymous
                // classes.
                if (instance == null) {
                    throw IllegalArgumentException("No initializer set for given class ${helper.qualifiedName}")
                }
                // The initializer's result is returned with an unchecked cast to VM. An
                // initializer that builds another type only fails at the caller.
                instance as VM
            }
        }
    }
}
