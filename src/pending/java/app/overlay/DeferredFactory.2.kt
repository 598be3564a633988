// The rest of app.overlay.DeferredFactory (built in src/main/java with kinds 12 and 13, the
// thematic image label and the title's line size, which StoryGroupStyle2 and StoryGroupIconStyle
// ask for). Kind 11 (StoryGroupStyle2's pin inset) waits: the built StoryGroupStyle2 keeps its own
// inline inset. Kinds 0-10 and 14-19 and the last are R8-merged
// library code (compose text input, credentials, kotlinx-serialization descriptors, accompanist DrawablePainter,
// Room's SQLite helper, the date picker, the group video manager; ~31 classes in no file); no built caller asks for them.
package app.overlay

import android.graphics.PointF
import android.os.Build
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import callbacks.ProviderCallback
import com.fentavio.peltedor.StoryGroupSize
import com.fentavio.peltedor.config.PeltedorConfig
import com.google.accompanist.drawablepainter.DrawablePainter
import converters.ConverterUtil
import credentials.EnumFailure2
import database.DbConfig
import database.DbFactory
import database.DbHelper
import datepicker.DatePickerHolder
import descriptors.DescriptorKind
import descriptors.PolymorphicHolder
import descriptors.TypeHolder
import app.peltedor.ui3.DimenConverter
import inputmethod.InputTarget
import app.core.TaggedHandler
import invalidation.NodeInvalidation
import kotlin.jvm.internal.Ref
import lookup.RelayPair2
import modules.CompositeProvider
import modules.ModuleCache
import modules.ModuleDescriptorHolder
import nodes.ViewHolder2
import nodes.ViewHolder3
import painter.PainterCallback
import builders.DescriptorBuilder
import reflect.RelayPair
import serialization.QualifierKeys
import serializers.SerializerHolder
import sheet.SheetHolder
import sheet.SheetVisibility
import app.badge.Density
import app.badge.GroupVideoManager
import app.badge.StoryGroupIconStyle
import app.badge.StoryGroupStyle2
import app.tasks2.TaskRunnable
import java.io.File

/**
 * Each instance holds one deferred computation: id picks the branch of invoke, and target is cast
 * to the type that branch needs, so a target of the wrong type fails with ClassCastException only
 * when invoke runs, not at construction.
 */
class DeferredFactory(
    val target: Any?, val id: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (id) {
            // Runs whichever lambda the ref holds when invoke is called, not when the factory was
            // built, so a later reassignment of element is honored; returns Unit.
            0 -> {
                (target as Ref.ObjectRef<() -> Unit>).element.invoke()
                return Unit
            }
            // Applies the pair's factory to its stored argument and returns that result unchanged.
            1 -> {
                val b = target as RelayPair
                return b.factory.invoke(b.argument)
            }
            // Looks the key up in the pair's scope and computes the found entry on every invoke;
            // nothing is cached here.
            2 -> {
                val b = target as RelayPair2
                return b.scope.lookup(b.key).compute()
            }
            3 -> {
                return (target as TaggedHandler).view.context.getSystemService("input_method") as InputMethodManager
            }
            4 -> {
                // fullEditor is false, so the connection is not a full editor for the target's
                // view.
                val a = (target as InputTarget).view
                return BaseInputConnection(a, false)
            }
            // Reports the missing credential support to the callback at once and returns Unit; no
            // value is produced.
            5 -> {
                (target as ProviderCallback).onError(EnumFailure2("Your device doesn't support credential manager"))
                return Unit
            }
            6 -> {
                return PainterCallback((target as DrawablePainter), 2)
            }
            7 -> {

                val b = target as ModuleDescriptorHolder
                val dependencies = b.dependencies

                // Dependencies must be set before content is queried; a null list raises
                // AssertionError rather than yielding an empty provider.
                if (dependencies == null) {
                    throw AssertionError(
                        "Dependencies of module " + b.name.toString() + " were not set before querying module content"
                    )
                } else {
                    b.ensureValid()

                    val allDependencies = dependencies.allDependencies as List<ModuleDescriptorHolder>
                    allDependencies.contains(b)
                    val iterable = allDependencies
                    for (module in iterable) {
                        module.javaClass
                    }
                    // Every dependency needs a contentProvider by now; a null one throws
                    // NullPointerException here. Providers keep the order of allDependencies.
                    val providers = iterable.map { it.contentProvider!! }
                    return CompositeProvider(
                        providers,
                        "CompositeProvider@ModuleDescriptor for " + b.name
                    )
                }
            }
            8 -> {
                val entries = (target as ModuleCache).entries
                return entries.value
            }
            // Kinds 9 and 10 share one body for two holder types: the cached value is cleared
            // first, then layout, layer and draw are invalidated, so the next pass cannot reuse
            // the old value; both return true.
            9 -> {
                (target as ViewHolder2).cached = null
                NodeInvalidation.invalidateLayout(target)
                NodeInvalidation.invalidateLayer(target)
                NodeInvalidation.invalidateDraw(target)
                return true
            }
            10 -> {
                (target as ViewHolder3).cached = null
                NodeInvalidation.invalidateLayout(target)
                NodeInvalidation.invalidateLayer(target)
                NodeInvalidation.invalidateDraw(target)
                return true
            }
            11 -> {
                val b = target as StoryGroupStyle2
                // components stays 0 unless the ordinal is 0, 2, 6 or 8; then the integer value is
                // scaled, so 10 gives 10 × 0.14909647 ≈ 1.49.
                val components =
                    if (when (b.x.value.ordinal) {
                            0 -> true
                            2 -> true
                            6 -> true
                            8 -> true
                            else -> false
                        }
                    ) {
                        (b.i.value as Number).toInt() * 0.14909647f
                    } else {
                        0.0f
                    }
                // Only Small uses the computed value on both axes; Medium uses a fixed 3 dp and
                // Large or Custom a fixed 2 dp, converted to pixels.
                return when (b.c()) {
                    StoryGroupSize.Small -> PointF(components, components)
                    StoryGroupSize.Medium -> PointF(DimenConverter.dpToPxFloat(3), DimenConverter.dpToPxFloat(3))
                    StoryGroupSize.Large, StoryGroupSize.Custom -> PointF(DimenConverter.dpToPxFloat(2), DimenConverter.dpToPxFloat(2))
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            // A null density gives 0; otherwise ratio times 9 is truncated toward zero, so a ratio
            // of 2.75 gives 24.75, which becomes 24.
            14 -> return (target as Density?)?.let { (it.ratio * 9.0f).toInt() } ?: 0
            15 -> {
                val b = target as DatePickerHolder
                // Only builds the runnable around the holder; nothing runs here.
                return TaskRunnable(b, 20)
            }
            16 -> {
                val obj = target as GroupVideoManager
                // Tear-down order is: release the player, pause, cancel and drop the timer, then
                // tell the listener which item was current; a null player, timer or listener is
                // skipped.
                obj.player?.release()
                obj.pause()
                obj.timer?.cancel()
                obj.timer = null
                obj.onPlaybackStopped?.invoke(obj.currentItem)
                return Unit
            }
            // Every state except Hidden yields true.
            17 -> return (target as SheetHolder).state.valueState.value != SheetVisibility.Hidden
            18 -> {
                val b = target as SerializerHolder
                // The descriptor gets the fixed polymorphic serial name, an empty array and a body
                // from DescriptorBuilder kind 18, and is paired with the holder's base class.
                return PolymorphicHolder(
                    QualifierKeys.buildDescriptor(
                        "kotlinx.serialization.Polymorphic",
                        DescriptorKind.POLYMORPHIC,
                        emptyArray(),
                        DescriptorBuilder(b, 18)
                    ), b.baseClass
                )
            }
            19 -> {
                val b = target as DbConfig
                // The no-backup path is used only on API 23 or later, with a non-null name and
                // useNoBackupDirectory set; otherwise the name is passed as given, null included.
                val build = if (Build.VERSION.SDK_INT >= 23 && b.name != null && b.useNoBackupDirectory) {
                    val name = File(b.context.noBackupFilesDir, b.name).absolutePath
                    DbHelper(b.context, name, DbFactory(), b.callback, b.allowDataLossOnRecovery)
                } else {
                    val context = b.context
                    DbHelper(context, b.name, DbFactory(), b.callback, b.allowDataLossOnRecovery)
                }
                // Write-ahead logging is set after construction, in both branches.
                build.setWriteAheadLoggingEnabled(b.writeAheadLoggingEnabled)
                return build
            }
            else -> {
                // Any id without its own branch here, 12 and 13 included, ends up in this branch
                // and must come with a TypeHolder target.
                val b = target as TypeHolder
                return ConverterUtil.combine(b, b.parameters)
            }
        }
    }


}
