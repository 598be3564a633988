// The rest of app.dispatch2.BuyNowAction (R8-merged lambdas): kinds 20-22 (the story header's progress controller and
// avatar card) are built in BuyNowAction.kt; the kinds below wait: 0 (IncludedLayoutBinding.contentView/Addition),
// 1 (InteractiveSheetDialog's button: style.ButtonDecorations), 2-5, 8-9, 13-18 (kotlinx.serialization / kotlin-reflect
// / compose runtime internals: SerializerCache, EnumTypeSerializer, JsonNameMaps, ResolverComponents, PackedSet ...),
// 6-7, 10-11 (compose material sheet and accessibility internals), 12 (app.peltedor.product ProductWidget/ProductPanelView
// buy-now), 19 (imaging.ImageBinder), 23-28 (layers.* story layer views, ProductWishlistHost.showLayer,
// layerutil.LayerDataBinder, viewutil.ViewHelpers), each for the named classes, not in the build.
package app.dispatch2

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import app.compat.ImagePicker
import app.dispatch3.CrossfadeState
import app.dispatch3.PartialExpandTask
import app.dispatch3.SheetController
import app.dispatch3.SheetPosition
import app.dispatch3.SnackbarMessage
import app.dispatch3.ToolbarHeaderBinding
import builtins.BuiltInAnnotationDescriptor
import collection.PackedSet
import com.fentavio.peltedor.data.StoryLayerData
import com.fentavio.peltedor.util.ui.STRCardView
import composition.CompositionOwner
import descriptors.DescriptorBuilders
import descriptors.TypeKey
import app.peltedor.ui3.DrawableUtils
import encoding.CacheEntry
import encoding.EnumTypeDescriptor
import encoding.EnumTypeSerializer
import app.peltedor.ui2.HeaderController
import app.peltedor.ui2.ItemHeaderView
import app.peltedor.ui2.StoryItemPresenter
import app.peltedor.ui2.StoryViewHolder
import app.peltedor.ui2.PeltedorHeaderContainer
import imaging.ImageBinder
import interaction.AccessibilityApi33
import interaction.AppPreferences
import interaction.DragScopeHandle
import interaction.DraggableSheetState
import io.sentry.internal.debugmeta.SerializerCache
import javamodel.JavaClassSource
import json.AlternativeNames
import json.JsonFormat
import json.NamingStrategy
import jsonutil.JsonNameMaps
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import layers.LayerFrame
import layers.OverlayLayerView
import layers.PortfolioMenuAction
import layers.PrimaryLayerView
import app.stories.ui.ProductWishlistHost
import layers.SecondaryLayerView
import layers.TappableLayerView
import layerutil.LayerDataBinder
import lazyjava.LazyClassDescriptor
import lazyjava.LazyPackageFragment
import meta.AnnotationList
import model.Annotated
import prefs.PreferenceKey
import app.peltedor.product.CartEventCallback
import app.peltedor.product.ProductPanelView
import app.peltedor.product.ProductWidget
import app.peltedor.product.VisibilityToggleAction
import resolve.PackageScopeOwner
import resolve.ResolverComponents
import resources.ResourceResolver
import kinds.ComponentKind
import schema.SchemaKinds
import schema.TypeDescriptor
import serial.ValueSerializer
import shared.QualifierDefaults
import peltedor.tasks.StoryBinder
import style.ButtonDecorations
import viewutil.ViewHelpers
import java.util.Locale

/**
 * Runs one of many behaviours chosen by lambdaId, with capturedValue and invokeArg as the two
 * inputs that each kind casts to its own types. Both are untyped, so passing the wrong type for a
 * kind fails with ClassCastException only when invoke runs, not when the object is built.
 */
class BuyNowAction(@JvmField val lambdaId: Int, @JvmField val capturedValue: Any?, @JvmField val invokeArg: Any?) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Every branch yields a value, so kinds that run only for their effect end with Unit to fit
     * the Any? result.
     */
    override fun invoke(): Any? = when (lambdaId) {
        // Kind 0 passes the captured binding to IncludedLayoutBinding.contentView and sets up the
        // result with invokeArg. The cast to List<Addition> is unchecked, so element types are not
        // verified here.
        0 -> { IncludedLayoutBinding.contentView(capturedValue as IncludedLayoutBinding).setup(invokeArg as List<Addition>); Unit }
        // Kind 1 builds a centred, white, non-capitalised, single-line button; text that does not
        // fit ends with an ellipsis. stateListAnimator is cleared after
        // ButtonDecorations.decorate, so it overrides any animator that decorate sets. Clicks go
        // to a ClickHandler holding the sheet dialog with code 1.
        1 -> { val b = capturedValue as Context; AppCompatButton(b, null).apply { isAllCaps = false; maxLines = 1; minLines = 1; ellipsize = TextUtils.TruncateAt.END; includeFontPadding = false; setHorizontallyScrolling(false); gravity = Gravity.CENTER; setTextColor(Color.WHITE); textAlignment = View.TEXT_ALIGNMENT_GRAVITY; ButtonDecorations.decorate(this); stateListAnimator = null; setOnClickListener(ClickHandler(invokeArg as InteractiveSheetDialog, 1)) } }
        // Kind 2 asks the cache to compute the serializer for the type key and wraps it in a new
        // CacheEntry. The cast fails if compute returns anything other than a ValueSerializer.
        2 -> { val serializer = (capturedValue as SerializerCache).compute(invokeArg as TypeKey) as ValueSerializer; CacheEntry(serializer) }
        // Kind 3 returns the serializer's overridden descriptor when it is set. Only when it is
        // null does it build a descriptor named by invokeArg, sized to the value count, adding
        // each value's name in order with false. For example, values A, B and C become elements 0,
        // 1 and 2.
        3 -> { val b = capturedValue as EnumTypeSerializer; b.overriddenDescriptor ?: EnumTypeDescriptor(invokeArg as String, b.values.size).apply { for (e in b.values) addElement(e.name, false) } }
        // Kind 4 builds a record-kind descriptor named by capturedValue, with no type parameters
        // and StoryBinder(serializer, 2) as the builder argument.
        4 -> { DescriptorBuilders.build(capturedValue as String, ComponentKind.RECORD_KIND, emptyArray<TypeDescriptor>(), StoryBinder(invokeArg as EnumTypeSerializer, 2)) }
        // Kind 5 finds the built-in class with the annotation's fully qualified name and returns
        // its default type.
        5 -> { ((capturedValue as ImagePicker).components as ResolverComponents).module.builtIns.getBuiltInClassByFqName((invokeArg as BuiltInAnnotationDescriptor).fqName).defaultType }
        // Kind 6 first asks confirmValueChange whether PartiallyExpanded is allowed, and launches
        // PartialExpandTask only then. It returns true either way, and the launch returns before
        // the task finishes.
        6 -> { val b = capturedValue as SheetController; if ((b.state.confirmValueChange as (SheetPosition) -> Boolean)(SheetPosition.PartiallyExpanded)) { (invokeArg as CoroutineScope).launch(block = PartialExpandTask(b, null)) }; true }
        // Kind 7 acts only when the message differs from the crossfade's current one. It then
        // removes the items matched by ToolbarHeaderBinding(message, 1) and, when both a scope and
        // its owner exist, invalidates that scope.
        7 -> { val c1 = invokeArg as CrossfadeState; val b = capturedValue as SnackbarMessage; if (b != c1.current) { c1.items.removeAll(ToolbarHeaderBinding(b, 1)); c1.scope?.let { scope -> scope.owner?.invalidate(scope, null) } }; Unit }
        // Kind 8 maps each element's alternative names to the element's index, then adds either
        // its lowercased name or its strategy-transformed name, all through putOrThrow.
        // Lowercasing applies only to enums with case-insensitive decoding and wins over the
        // naming strategy; with neither, only alternative names are added. An empty map becomes
        // emptyMap. Example: an enum element 0 named Red, decoded case-insensitively, maps "red"
        // to 0.
        8 -> { val map = LinkedHashMap<String, Int>(); val json = invokeArg as JsonFormat; val b = capturedValue as TypeDescriptor; val toLower = json.configuration.decodeEnumsCaseInsensitive && b.kind == SchemaKinds.ENUM; val namingStrategy = JsonNameMaps.namingStrategyFor(json, b); for (i in 0 until b.elementsCount) { val names = b.getElementAnnotations(i).filterIsInstance<AlternativeNames>().singleOrNull()?.names; if (names != null) for (name in names) JsonNameMaps.putOrThrow(map, b, if (toLower) name.lowercase(Locale.ROOT) else name, i); val n: String? = when { toLower -> b.getElementName(i).lowercase(Locale.ROOT); namingStrategy != null -> namingStrategy.transformName(b, b.getElementName(i)); else -> null }; if (n != null) JsonNameMaps.putOrThrow(map, b, n, i) }; if (map.isEmpty()) emptyMap<String, Int>() else map }
        // Kind 9 returns an array whose slot i holds the strategy's transformed name of element i,
        // so its size equals elementsCount.
        9 -> { val b = capturedValue as TypeDescriptor; Array(b.elementsCount) { (invokeArg as NamingStrategy).transformName(b, b.getElementName(it)) } }
        // Kind 10 unregisters the preferences object from the accessibility manager. The state
        // listener is always removed. The touch-exploration listener is removed only when set, and
        // the services listener only when set and on API 33 or newer.
        10 -> { val b = capturedValue as AppPreferences; (invokeArg as AccessibilityManager).run { removeAccessibilityStateChangeListener(b); b.touchExplorationListener?.let { removeTouchExplorationStateChangeListener(it) }; if (Build.VERSION.SDK_INT >= 33) b.servicesListener?.let { AccessibilityApi33.removeServicesStateListener(this, it as AccessibilityManager.AccessibilityServicesStateChangeListener) } }; Unit }
        // Kind 11 snaps to the target when the anchors give it a position: it sets the offset,
        // zeroes the last velocity and clears the drag target. If positionOf returns NaN, only the
        // current value is updated.
        11 -> { val b = capturedValue as DraggableSheetState; val scope = b.dragScope as DragScopeHandle; val target = invokeArg; val offset = b.anchors.positionOf(target); if (!offset.isNaN()) { val owner = scope.state; owner.offsetState.floatValue = offset; owner.lastVelocityState.floatValue = 0f; b.updateDragTarget(null) }; b.updateCurrentValue(target); Unit }
        // Kind 12 clears the selection flag, then starts buy-now with the chosen quantity only if
        // an item is selected, passing CartEventCallback codes 1 and 0 for success and failure. It
        // then hides the overlay if it is visible, whether or not a purchase started.
        12 -> { val b = capturedValue as ProductWidget; ProductWidget.selectionView(b).selectionState = false; val c1 = invokeArg as ProductPanelView; val onSuccess = CartEventCallback(c1, b, 1); val onFailure = CartEventCallback(c1, b, 0); b.selectedItem?.let { b.onBuyNowClick(it, ProductWidget.quantityView(b).quantity, onSuccess, onFailure) }; if (ProductWidget.overlayView(b).visibility == View.VISIBLE) ProductWidget.hideOverlay(b, VisibilityToggleAction(b, 0)); Unit }
        // Kinds 13 and 14 merge the resolver's default qualifiers with annotations. Kind 13 reads
        // them from an Annotated value, while kind 14 takes an AnnotationList directly.
        // defaultQualifiers.value is read on every call.
        13 -> { val annotations = (invokeArg as Annotated).annotations; val b = capturedValue as ImagePicker; (b.components as ResolverComponents).typeQualifierResolver.mergeDefaultQualifiers(b.defaultQualifiers.value as QualifierDefaults, annotations) }
        14 -> { val b = capturedValue as ImagePicker; (b.components as ResolverComponents).typeQualifierResolver.mergeDefaultQualifiers(b.defaultQualifiers.value as QualifierDefaults, invokeArg as AnnotationList) }
        // Kind 15 creates a new LazyClassDescriptor on each call, from the owner's context and the
        // Java class source.
        15 -> { LazyClassDescriptor((capturedValue as PackageScopeOwner).context, invokeArg as JavaClassSource) }
        16 -> { ResourceResolver.resolve(capturedValue as Context, (invokeArg as PreferenceKey).name as String) }
        // Kind 17 returns whatever the class finder's findPackage gives for the package fragment's
        // fully qualified name.
        17 -> { val classFinder = ((capturedValue as ImagePicker).components as ResolverComponents).classFinder; val packageFqName = (invokeArg as LazyPackageFragment).javaPackage.fqName; classFinder.findPackage(packageFqName) }
        // Visits every occupied slot of the set, eight metadata bytes per word.
        18 -> { val b = capturedValue as PackedSet; val elements = b.elements; val metadata = b.metadata; val lastIndex = metadata.size - 2; if (lastIndex >= 0) { var index = 0; while (true) { var slot = metadata[index]; if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) { val count = 8 - ((index - lastIndex).inv() ushr 31); for (j in 0 until count) { if ((slot and 0xFFL) < 128L) (invokeArg as CompositionOwner).recordWrite(elements[(index shl 3) + j]); slot = slot shr 8 }; if (count != 8) break }; if (index == lastIndex) break; index++ } }; Unit }
        // Kind 19 tints the image, sets a drawable by resource id, and only then hands the view to
        // the image binder.
        19 -> { (capturedValue as ImageView).apply { setColorFilter(Color.parseColor("#01EA85")); setImageDrawable(DrawableUtils.getDrawable(context, 2131232339)); (invokeArg as ImageBinder).bind(this, null) }; Unit }
        // Kinds 23, 24 and 26 pass a layer view to showLayer with the same null and 6 arguments;
        // they differ only in the layer type they cast to.
        23 -> { ProductWishlistHost.showLayer(capturedValue as ProductWishlistHost, invokeArg as PrimaryLayerView, null, 6); Unit }
        24 -> { ProductWishlistHost.showLayer(capturedValue as ProductWishlistHost, invokeArg as SecondaryLayerView, null, 6); Unit }
        // Kind 25 returns a RelativeLayout whose clicks go to a ClickHandler for the tappable
        // layer with code 24.
        25 -> { val b = capturedValue as Context; RelativeLayout(b).apply { setOnClickListener(ClickHandler(invokeArg as TappableLayerView, 24)) } }
        26 -> { ProductWishlistHost.showLayer(capturedValue as ProductWishlistHost, invokeArg as OverlayLayerView, null, 6); Unit }
        // Kind 27 returns a new frame with a generated id that starts invisible and fully
        // transparent. ViewHelpers.prepare runs before z is copied from the layer frame, so the
        // layer's z replaces any z that prepare sets.
        27 -> { FrameLayout(capturedValue as Context).apply { id = View.generateViewId(); alpha = 0f; visibility = View.INVISIBLE; ViewHelpers.prepare(this); z = (invokeArg as LayerFrame).z } }
        // Kind 28 binds the story layer data into the menu action with null and 4 as the remaining
        // arguments.
        28 -> { LayerDataBinder.bind(capturedValue as PortfolioMenuAction, invokeArg as StoryLayerData, null, 4); Unit }
        // The last kind is in BuyNowAction.kt.
    }
}
