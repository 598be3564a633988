/*
 * Builds one of four values from the captured `$context`, chosen by `$arity`: a module
 * registration for the application context, a camera resource resolver, a restored view finder, or
 * a measurement wrapper. invoke is the only entry point; it casts its single argument to whatever
 * type the selected body expects.
 */
package app.di

import android.adservices.measurement.MeasurementManager
import android.app.Application
import android.content.Context
import android.os.Bundle
import app.camera.ResourceResolver
import app.context.ContextUtils
import app.definition.Definition
import app.definition.DefinitionKind
import app.dispatch3.DispatchingLambda
import app.keys.KeyIndex
import app.measurement.MeasurementWrapper
import app.modules.ModuleBuilder
import app.registry.Registrations
import app.scopes.AppModules
import app.support.ViewHelper
import app.values.CameraXProvider
import app.view.ViewFinder
import kotlin.jvm.internal.Lambda

// Several one-argument lambdas share this class; `$arity` selects which body runs.
class InitLambda(
    val `$context`: Context,
    val `$arity`: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    /**
     * Kinds 0, 1 and 2 are matched exactly, and every other arity falls through to
     * createMeasurement. A p1 of the wrong type for the chosen kind fails the cast with a
     * ClassCastException.
     */
    override fun invoke(p1: Any?): Any? {
        return when (`$arity`) {
            0 -> registerContext(p1 as ModuleBuilder)
            1 -> createCameraResolver(p1 as CameraXProvider)
            2 -> restoreFinder(p1 as Bundle)
            else -> createMeasurement(p1 as Context)
        }
    }

    // Registers the application context as a singleton that is also bound to Context.
    private fun registerContext(module: ModuleBuilder) {
        // The definition's factory is a DispatchingLambda of kind 4 over the same captured
        // context.
        val deps = DispatchingLambda(`$context`, 4)
        val d = Definition(AppModules.root, Application::class, null, deps, DefinitionKind.Singleton)
        val def = Registrations.register(d, module)
        if (module.eager) module.eagerFactories.add(def)
        val androidCtx = Context::class
        d.boundTypes = d.boundTypes + androidCtx
        module.mappings[KeyIndex.key(androidCtx, null, AppModules.root)] = def
    }

    private fun restoreFinder(bundle: Bundle): ViewFinder {
        val h = ViewHelper.create(`$context`)
        h.restore(bundle)
        return h
    }

    /**
     * The manager comes from the captured `$context`; the argument `it` is not read.
     */
    private fun createMeasurement(it: Context): MeasurementWrapper {
        val manager = MeasurementManager.get(`$context`)
        return MeasurementWrapper(manager)
    }

    private fun createCameraResolver(camera: CameraXProvider): ResourceResolver {
        // The resolver is a single shared instance, so each call overwrites its cameraX and
        // context for every holder of it. Its context is the application context rather than the
        // captured one.
        val resolver = ResourceResolver.shared
        resolver.cameraX = camera
        resolver.context = ContextUtils.applicationContext(`$context`)
        return resolver
    }
}
