// The rest of app.util3.CountFormatter: its members whose classes are not in the build (binary-field inverse and
// square, Merkle tree, the camera/notification permission and fragment helpers, BigInteger conversion, ...). Each goes
// back into CountFormatter.kt once it compiles (hasPermission, the storage-permission requests and the vertical feed
// mapping of groups, stories and components are there).

package app.util3

import com.fenmetix.crypto.R
import peltedor.view.ActionLambda
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.net.UrlQuerySanitizer
import android.os.BadParcelableException
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment
import androidx.fragment.app.e0_2
import arith.WordMath
import arrays.ByteArrays
import builtins.SpecialPropertyNames
import bytes.ByteCopier
import com.fentavio.peltedor.PlayMode
import com.fentavio.peltedor.Story
import com.fentavio.peltedor.StoryButtonComponent
import com.fentavio.peltedor.StoryCommentComponent
import com.fentavio.peltedor.StoryComponent
import com.fentavio.peltedor.StoryComponentType
import com.fentavio.peltedor.StoryEmojiComponent
import com.fentavio.peltedor.StoryGroup
import com.fentavio.peltedor.StoryGroupType
import com.fentavio.peltedor.StoryImageQuizComponent
import com.fentavio.peltedor.StoryPollComponent
import com.fentavio.peltedor.StoryProductCardComponent
import com.fentavio.peltedor.StoryProductCatalogComponent
import com.fentavio.peltedor.StoryProductTagComponent
import com.fentavio.peltedor.StoryPromoCodeComponent
import com.fentavio.peltedor.StoryQuizComponent
import com.fentavio.peltedor.StoryRatingComponent
import com.fentavio.peltedor.StorySwipeComponent
import com.fentavio.peltedor.PeltedorInit
import com.fentavio.peltedor.PeltedorView
import com.fentavio.peltedor.analytics.PeltedorEvent
import com.fentavio.peltedor.analytics.VerticalFeedEvent
import com.fentavio.peltedor.config.PeltedorConfig
import com.fentavio.peltedor.config.styling.bar.PeltedorBarStyling
import com.fentavio.peltedor.config.styling.group.PeltedorStoryGroupStyling
import com.fenmetix.crypto.notification.NotificationPermissionActivity
import com.fenmetix.crypto.notification.NotificationPermissionType
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment
import com.facebook.AccessToken
import com.google.firebase.messaging.m_2
import app.analytics.AlertDialogCallback
import common.AppPreferences
import app.analytics.ExtensionsKt
import app.analytics.PermissionLauncherCallback
import compat.ContextDrawables
import containers.ContainerAction
import descriptors.CallableMemberDescriptor
import app.ui.misc.ActionsOrientation
import entries.Entry
import geometry.Rect
import app.callbacks3.BitSpread
import handlers.FragmentAction
import app.peltedor.layers.JsonBuffer
import java.math.BigInteger
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Locale
import app.fenmetix.util.MultiCallbackAdapter
import kotlin.experimental.xor
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import layoutnodes.DelegatableNode
import layoutnodes.NodeUtils
import listeners.AppStorylyListener
import logging.Logger
import modifiers.Modifier
import modifiers.ModifierNode
import pack.BigEndian
import params.XmssParams
import relations.Relation
import requests.RequestFactory
import resolve.DescriptorNames
import result.ActivityResultLauncher
import scrolling.BringIntoViewKeys
import scrolling.BringIntoViewParent
import scrolling.DefaultBringIntoViewParent
import app.portfolio.mapping.AppContext
import sdkcore.ProductCartController
import sdkcore.RequestCallback
import session.DeviceSession
import spacing.Spacers
import storygroups.GroupViewFactory
import tasks.OpenStoryTask
import types.BuiltInsChecker
import xmss.Address
import xmss.ChainAddress
import xmss.ChainAddressBuilder
import xmss.HashAddress
import xmss.HashAddressBuilder
import xmss.MerkleNode


class CountFormatter(@JvmField val variant: Int) {

    /**
     * Multiplicative inverse in the binary field selected by [variant].
     */
    fun inverse(s: Short): Short {
        // Variant 0 raises s to the power 4094 = 2^12 - 2 with a chain of squares and multiplies.
        // In the 12-bit field, s^(2^12-1) = 1 for non-zero s, so this power is its inverse; s = 0
        // gives 0.
        return when (variant) {
            0 -> {
                // s1 = s^2 * s = s^3.
                val s1 = multiply(square(s), s)
                // s2 = (s1 squared twice) * s1 = s^12 * s^3 = s^15.
                val s2 = multiply(square(square(s1)), s1)
                // From the inside out: s^15 squared four times is s^240, and times s2 gives s^255.
                // Squared twice that is s^1020, and times s1 s^1023. Squared it is s^2046, and
                // times s s^2047. The last square gives s^4094.
                square(multiply(square(multiply(square(square(multiply(square(square(square(square(s2)))), s2))), s1)), s))
            }

            else -> {
                // Any non-zero variant uses multiplyNarrow, multiplyWide and reduce over
                // BitSpread.spread instead of multiply and square. s2 feeds both the innermost
                // product and the outer multiplyWide, so it is computed once up front.
                val s1 = multiplyNarrow(s, s)
                val s2 = multiplyWide(s1, s1)
                multiplyNarrow(
                    multiplyWide(
                        reduce(BitSpread.spread(reduce(BitSpread.spread(
                            multiplyWide(reduce(BitSpread.spread(reduce(BitSpread.spread(s2)))), s2)
                        )))),
                        s2
                    ),
                    1.toShort()
                )
            }
        }
    }

    /**
     * Shares reduce, and with it the variant's field width, with multiply. The variant-0 exponent
     * chain in inverse relies on both reducing the same way.
     */
    fun square(s: Short): Short {
        return reduce(BitSpread.spread(s))
    }


    companion object {
        @JvmField
        var cachedFlag: Boolean? = null

        @JvmField
        var cachedHelper: m_2? = null

        // The helpers below work on 256-bit numbers stored as eight little-endian 32-bit words
        // (or four 64-bit words for the long variants).

        @JvmStatic
        fun hasSpecialPropertyName(callableMemberDescriptor: CallableMemberDescriptor): Boolean {
            // The cheapest test comes first: a name outside the short-name set can never match. A
            // listed fully qualified name with no value parameters matches directly. Otherwise
            // only built-in members go on, and they match when any member they override does,
            // found by recursion.
            if (callableMemberDescriptor.name !in SpecialPropertyNames.shortNames) {
                return false
            }
            if (DescriptorNames.fqNameOrNull(callableMemberDescriptor) in SpecialPropertyNames.fqNames &&
                callableMemberDescriptor.valueParameters.isEmpty()
            ) {
                return true
            }
            if (!BuiltInsChecker.isBuiltIn(callableMemberDescriptor)) {
                return false
            }
            // The recursion stops at members with no overridden descriptors, since any over an
            // empty collection is false.
            return callableMemberDescriptor.overriddenDescriptors.any { hasSpecialPropertyName(it) }
        }

        @JvmStatic
        fun Entry.isChild(): Boolean {
            // An entry counts as a child either by its declared relation or by having a parent
            // set; either one alone is enough.
            return relation == Relation.CHILD || parent != null
        }

        @JvmStatic
        fun buildMerkleTree(state: m_2, publicKey: MultiCallbackAdapter, address: HashAddress): MerkleNode {
            // Builds the tree bottom-up in place. The leaves become height-0 nodes, and each pass
            // combines neighbours 2i and 2i+1 into slot i. The node count comes from state.a's
            // chainCount and must not exceed the number of leaves. Example with 5: pairs fill
            // slots 0 and 1 and node 4 moves to slot 2, leaving 3; one pair plus node 2 moving to
            // slot 1 leaves 2; one final pair leaves nodes[0] as the root.
            var nodesInLayer: Int = (state.a as XmssParams).chainCount
            val leaves = ByteArrays.cloneAll(publicKey.value as Array<ByteArray>)
            val nodes = arrayOfNulls<MerkleNode>(leaves.size)
            for (i in leaves.indices) {
                nodes[i] = MerkleNode(0, leaves[i])
            }

            // The starting address copies every field of address except the tree height, which is
            // reset to 0 for the leaf layer.
            val initialBuilder = HashAddressBuilder(0)
            initialBuilder.layerAddress = address.layerAddress
            initialBuilder.treeAddress = address.treeAddress
            initialBuilder.leafTreeAddress = address.leafTreeAddress
            initialBuilder.treeHeight = 0
            initialBuilder.treeIndex = address.treeIndex
            initialBuilder.keyAndMask = address.keyAndMask
            var layerAddress = HashAddress(initialBuilder)

            while (nodesInLayer > 1) {
                // floor(n / 2f) is n / 2 rounded down, the number of complete pairs. Overwriting
                // slot i is fine, because later pairs read slots 2i' and 2i'+1, which are all
                // greater than i.
                for (i in 0 until floor((nodesInLayer / 2f)).toInt()) {
                    val builder = HashAddressBuilder(0)
                    builder.layerAddress = layerAddress.layerAddress
                    builder.treeAddress = layerAddress.treeAddress
                    builder.leafTreeAddress = layerAddress.leafTreeAddress
                    builder.treeHeight = layerAddress.treeHeight
                    // Each combination gets an address whose tree index is its position i in the
                    // new layer.
                    builder.treeIndex = i
                    builder.keyAndMask = layerAddress.keyAndMask
                    layerAddress = HashAddress(builder)
                    nodes[i] = combineNodes(state, nodes[2 * i], nodes[2 * i + 1], layerAddress)
                }

                // With an odd count, the unpaired last node moves up unchanged into the first free
                // slot.
                if (nodesInLayer % 2 == 1) {
                    nodes[floor((nodesInLayer / 2f)).toInt()] = nodes[nodesInLayer - 1]
                }

                // ceil counts that carried node, so 5 nodes become 3.
                nodesInLayer = ceil((nodesInLayer / 2f)).toInt()

                val builder = HashAddressBuilder(0)
                builder.layerAddress = layerAddress.layerAddress
                builder.treeAddress = layerAddress.treeAddress
                builder.leafTreeAddress = layerAddress.leafTreeAddress
                // The next layer's address has height one more and keeps the last pair's tree
                // index until the inner loop sets it again.
                builder.treeHeight = layerAddress.treeHeight + 1
                builder.treeIndex = layerAddress.treeIndex
                builder.keyAndMask = layerAddress.keyAndMask
                layerAddress = HashAddress(builder)
            }
            return nodes[0]!!
        }

        /**
         * Opens the app with [packageData] if it is installed, passing [uri] when given.
         * Otherwise the store page of the package is opened.
         * @return true if the app itself was started
         */
        @JvmStatic
        fun Fragment.openAppOrStore(packageData: String, uri: Uri?): Boolean {
            // Tries the installed app first: an ACTION_VIEW intent limited to packageData, with
            // uri as its data when given and flags cleared. If the package is missing, or starting
            // fails in any way (for example ActivityNotFoundException when nothing in the package
            // handles the intent), the store page opens instead and false is returned.
            val context = this.requireContext()
            return try {
                if (ExtensionsKt.isPackageInstalled(context.packageManager, packageData)) {
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        setPackage(packageData)
                        if (uri != null)
                            data = uri
                        flags = 0
                    }
                    context.startActivity(intent)
                    true
                } else {
                    ExtensionsKt.openPlayStore(context, packageData)
                    false
                }
            } catch (e: Exception) {
                ExtensionsKt.openPlayStore(context, packageData)
                false
            }
        }

        @JvmStatic
        fun combineNodes(
            state: m_2,
            left: MerkleNode?,
            right: MerkleNode?,
            address: Address
        ): MerkleNode {
            // Hashes two equal-height nodes into one. Three PRF outputs, keyed with a copy of
            // state.d's bytes, come from the address with keyAndMask set to 0 (hash key), 1 (left
            // mask) and 2 (right mask). The child values are xored with their masks and
            // concatenated, and hash(1, key, data) gives the new node at the left node's height.
            if (left == null) {
                throw NullPointerException("left == null")
            }
            if (right == null) {
                throw NullPointerException("right == null")
            }
            if (left.height != right.height) {
                throw IllegalStateException("height of both nodes must be equal")
            }

            val treeHashKey = ByteCopier.copy(state.d as ByteArray)

            var currentAddress: Address = address
            // Each when rebuilds the address with only keyAndMask changed. An address of another
            // Address subtype passes through all three unchanged, so the three PRF inputs are then
            // identical.
            when (currentAddress) {
                is HashAddress -> {
                    val builder = HashAddressBuilder(0)
                    builder.layerAddress = currentAddress.layerAddress
                    builder.treeAddress = currentAddress.treeAddress
                    builder.leafTreeAddress = currentAddress.leafTreeAddress
                    builder.treeHeight = currentAddress.treeHeight
                    builder.treeIndex = currentAddress.treeIndex
                    builder.keyAndMask = 0
                    currentAddress = HashAddress(builder)
                }

                is ChainAddress -> {
                    val builder = ChainAddressBuilder()
                    builder.layerAddress = currentAddress.layerAddress
                    builder.treeAddress = currentAddress.treeAddress
                    builder.treeHeight = currentAddress.treeHeight
                    builder.treeIndex = currentAddress.treeIndex
                    builder.keyAndMask = 0
                    currentAddress = ChainAddress(builder)
                }
            }
            val keyAddressBytes = currentAddress.toByteArray()
            val hashFunctions = state.b as JsonBuffer
            val bitmaskKey = hashFunctions.prf(treeHashKey, keyAddressBytes)

            when (currentAddress) {
                is HashAddress -> {
                    val builder = HashAddressBuilder(0)
                    builder.layerAddress = currentAddress.layerAddress
                    builder.treeAddress = currentAddress.treeAddress
                    builder.leafTreeAddress = currentAddress.leafTreeAddress
                    builder.treeHeight = currentAddress.treeHeight
                    builder.treeIndex = currentAddress.treeIndex
                    builder.keyAndMask = 1
                    currentAddress = HashAddress(builder)
                }

                is ChainAddress -> {
                    val builder = ChainAddressBuilder()
                    builder.layerAddress = currentAddress.layerAddress
                    builder.treeAddress = currentAddress.treeAddress
                    builder.treeHeight = currentAddress.treeHeight
                    builder.treeIndex = currentAddress.treeIndex
                    builder.keyAndMask = 1
                    currentAddress = ChainAddress(builder)
                }
            }
            val bitmaskLeft = hashFunctions.prf(treeHashKey, currentAddress.toByteArray())
            when (currentAddress) {
                is HashAddress -> {
                    val builder = HashAddressBuilder(0)
                    builder.layerAddress = currentAddress.layerAddress
                    builder.treeAddress = currentAddress.treeAddress
                    builder.leafTreeAddress = currentAddress.leafTreeAddress
                    builder.treeHeight = currentAddress.treeHeight
                    builder.treeIndex = currentAddress.treeIndex
                    builder.keyAndMask = 2
                    currentAddress = HashAddress(builder)
                }

                is ChainAddress -> {
                    val builder = ChainAddressBuilder()
                    builder.layerAddress = currentAddress.layerAddress
                    builder.treeAddress = currentAddress.treeAddress
                    builder.treeHeight = currentAddress.treeHeight
                    builder.treeIndex = currentAddress.treeIndex
                    builder.keyAndMask = 2
                    currentAddress = ChainAddress(builder)
                }
            }
            val bitmaskRight = hashFunctions.prf(treeHashKey, currentAddress.toByteArray())

            val digestSize = (state.a as XmssParams).digestSize
            // The buffer is twice digestSize: the masked left value fills the first half, and the
            // masked right value the second. Both child values and both masks must have at least
            // digestSize bytes.
            val bitmaskIn = ByteArray(digestSize * 2)
            for (i in 0 until digestSize) {
                bitmaskIn[i] = (ByteArrays.clone(left.value)[i] xor bitmaskLeft[i])
            }

            for (i in 0 until digestSize) {
                bitmaskIn[i + digestSize] = (ByteArrays.clone(right.value)[i] xor bitmaskRight[i])
            }

            // The key must be exactly one digest long and the data exactly two, measured against
            // hashFunctions.digestSize. If state.a's digestSize differs, the second check fails
            // with wrong in length.
            if (bitmaskKey.size != hashFunctions.digestSize) {
                throw IllegalArgumentException("wrong key length")
            }
            if (bitmaskIn.size != hashFunctions.digestSize * 2) {
                throw IllegalArgumentException("wrong in length")
            }
            val out = hashFunctions.hash(1, bitmaskKey, bitmaskIn)
            return MerkleNode(left.height, out)
        }

        /**
         * Asks the nearest bring-into-view parent of [node] to show [rect], if the node is attached.
         */
        @JvmStatic
        suspend fun bringIntoView(node: DelegatableNode, rect: Rect?) {
            // Does nothing for a detached node. Otherwise it asks the nearest ancestor registered
            // under BringIntoViewKeys.parentKey, or a DefaultBringIntoViewParent for this node
            // when there is none, to bring the node's coordinator into view; rect is passed on as
            // given, null included.
            if (!(node as ModifierNode).node.isAttached) {
                return
            }
            val coordinator = NodeUtils.requireCoordinator(node)
            val parent: BringIntoViewParent? = if (!(node as ModifierNode).node.isAttached) {
                null
            } else {
                NodeUtils.findAncestor(node, BringIntoViewKeys.parentKey) as BringIntoViewParent?
                    ?: DefaultBringIntoViewParent(node)
            }
            parent?.bringChildIntoView(coordinator, ActionLambda(28, rect, coordinator))
        }

        @JvmStatic
        fun showConfirmationDialog(activity: AppCompatActivity, permit: Boolean) {
            // permit chooses only the message text; the title, button texts, icon attribute and
            // horizontal button layout are the same for both. The buttons get AlertDialogCallback
            // instances made through two different constructor orders: activity first for the
            // positive button, permit first for the negative one.
            val messageRes = if (permit) 2132018653 else 2132019463
            val orientation = ActionsOrientation.HORIZONTAL
            val title = activity.getString(2132019212)
            val message = activity.getString(messageRes)
            val positiveText = activity.getString(2132019406)
            val iconAttr = 2130968885
            val positiveCallback = AlertDialogCallback(activity, permit)
            val negativeText = activity.getString(R.string.action_cancel)
            val negativeCallback = AlertDialogCallback(permit, activity)
            val confirmationDialogFragment = ConfirmationDialogFragment(
                title,
                message,
                negativeText,
                positiveText,
                iconAttr,
                orientation,
                null,
                positiveCallback,
                negativeCallback,
                null,
                false
            )
            ExtensionsKt.showSafely(confirmationDialogFragment, activity.supportFragmentManager)
        }

        @JvmStatic
        fun squareFull(x: IntArray, zz: IntArray) {
            val x0 = x[0].toLong() and 0xffffffffL
            var zzIndex = 16
            var j = 7
            var carry = 0
            // From x[7] down to x[1], x[j]^2 goes into words 2j and 2j+1, shifted right by one
            // bit. The lowest bit it shifts out becomes the top bit of word 2j-1, which is why
            // carry keeps the previous square's low word for the next step.
            do {
                val xj = x[j].toLong() and 0xffffffffL
                val p = xj * xj
                zz[zzIndex - 1] = (carry shl 31) or (p ushr 33).toInt()
                zzIndex -= 2
                zz[zzIndex] = (p ushr 1).toInt()
                carry = p.toInt()
                j--
            } while (j > 0)

            val p0 = x0 * x0
            // x[0]^2 is not halved: its low word is final as is, and its bit 32 is restored into
            // zz[1] separately.
            zz[0] = p0.toInt()
            val x1 = x[1].toLong() and 0xffffffffL
            val zz2 = zz[2].toLong() and 0xffffffffL
            val t1 = ((p0 ushr 33) or ((carry shl 31).toLong() and 0xffffffffL)) + x1 * x0
            val w1 = t1.toInt()
            zz[1] = (w1 shl 1) or ((p0 ushr 32).toInt() and 1)
            val x2 = x[2].toLong() and 0xffffffffL
            val zz3 = zz[3]
            val zz4 = zz[4].toLong() and 0xffffffffL
            val t2 = zz2 + (t1 ushr 32) + x2 * x0
            val w2 = t2.toInt()
            zz[2] = (w2 shl 1) or (w1 ushr 31)
            // From here, each WordMath.mulAdd call takes one pair x[i], x[j] with i > j, the carry
            // from the previous call and a word of zz accumulated so far. Its low half feeds the
            // next column, and its upper half becomes the carry.
            val m1 = WordMath.mulAdd(x2, x1, t2 ushr 32, zz3.toLong() and 0xffffffffL)
            val acc4 = zz4 + (m1 ushr 32)
            val x3 = x[3].toLong() and 0xffffffffL
            val acc5 = (zz[5].toLong() and 0xffffffffL) + (acc4 ushr 32)
            val acc6 = (zz[6].toLong() and 0xffffffffL) + (acc5 ushr 32)
            val t3 = x3 * x0 + (m1 and 0xffffffffL)
            val w3 = t3.toInt()
            zz[3] = (w3 shl 1) or (w2 ushr 31)
            val m2 = WordMath.mulAdd(x3, x1, t3 ushr 32, acc4 and 0xffffffffL)
            val m3 = WordMath.mulAdd(x3, x2, m2 ushr 32, acc5 and 0xffffffffL)
            val acc6b = acc6 + (m3 ushr 32)
            val x4 = x[4].toLong() and 0xffffffffL
            val acc7 = (zz[7].toLong() and 0xffffffffL) + (acc6b ushr 32)
            val acc8 = (zz[8].toLong() and 0xffffffffL) + (acc7 ushr 32)
            val t4 = x4 * x0 + (m2 and 0xffffffffL)
            val w4 = t4.toInt()
            zz[4] = (w3 ushr 31) or (w4 shl 1)
            val m4 = WordMath.mulAdd(x4, x1, t4 ushr 32, m3 and 0xffffffffL)
            val m5 = WordMath.mulAdd(x4, x2, m4 ushr 32, acc6b and 0xffffffffL)
            val m6 = WordMath.mulAdd(x4, x3, m5 ushr 32, acc7 and 0xffffffffL)
            val acc8b = acc8 + (m6 ushr 32)
            val x5 = x[5].toLong() and 0xffffffffL
            val acc9 = (zz[9].toLong() and 0xffffffffL) + (acc8b ushr 32)
            val acc10 = (zz[10].toLong() and 0xffffffffL) + (acc9 ushr 32)
            val t5 = x5 * x0 + (m4 and 0xffffffffL)
            val w5 = t5.toInt()
            zz[5] = (w5 shl 1) or (w4 ushr 31)
            val m7 = WordMath.mulAdd(x5, x1, t5 ushr 32, m5 and 0xffffffffL)
            val m8 = WordMath.mulAdd(x5, x2, m7 ushr 32, m6 and 0xffffffffL)
            val m9 = WordMath.mulAdd(x5, x3, m8 ushr 32, acc8b and 0xffffffffL)
            val m10 = WordMath.mulAdd(x5, x4, m9 ushr 32, acc9 and 0xffffffffL)
            val acc10b = acc10 + (m10 ushr 32)
            val x6 = x[6].toLong() and 0xffffffffL
            val acc11 = (zz[11].toLong() and 0xffffffffL) + (acc10b ushr 32)
            val acc12 = (zz[12].toLong() and 0xffffffffL) + (acc11 ushr 32)
            val t6 = x6 * x0 + (m7 and 0xffffffffL)
            val w6 = t6.toInt()
            zz[6] = (w5 ushr 31) or (w6 shl 1)
            val m11 = WordMath.mulAdd(x6, x1, t6 ushr 32, m8 and 0xffffffffL)
            val m12 = WordMath.mulAdd(x6, x2, m11 ushr 32, m9 and 0xffffffffL)
            val m13 = WordMath.mulAdd(x6, x3, m12 ushr 32, m10 and 0xffffffffL)
            val m14 = WordMath.mulAdd(x6, x4, m13 ushr 32, acc10b and 0xffffffffL)
            val m15 = WordMath.mulAdd(x6, x5, m14 ushr 32, acc11 and 0xffffffffL)
            val acc12b = acc12 + (m15 ushr 32)
            val x7 = x[7].toLong() and 0xffffffffL
            val acc13 = (zz[13].toLong() and 0xffffffffL) + (acc12b ushr 32)
            val zz14 = zz[14]
            val t7 = x0 * x7 + (m11 and 0xffffffffL)
            val w7 = t7.toInt()
            zz[7] = (w6 ushr 31) or (w7 shl 1)
            val m16 = WordMath.mulAdd(x7, x1, t7 ushr 32, m12 and 0xffffffffL)
            val m17 = WordMath.mulAdd(x7, x2, m16 ushr 32, m13 and 0xffffffffL)
            val m18 = WordMath.mulAdd(x7, x3, m17 ushr 32, m14 and 0xffffffffL)
            val m19 = WordMath.mulAdd(x7, x4, m18 ushr 32, m15 and 0xffffffffL)
            val m20 = WordMath.mulAdd(x7, x5, m19 ushr 32, acc12b and 0xffffffffL)
            val m21 = WordMath.mulAdd(x7, x6, m20 ushr 32, 0xffffffffL and acc13)
            val acc14 = (zz14.toLong() and 0xffffffffL) + (acc13 ushr 32) + (m21 ushr 32)
            val w8 = m16.toInt()
            zz[8] = (w8 shl 1) or (w7 ushr 31)
            val w9 = m17.toInt()
            zz[9] = (w8 ushr 31) or (w9 shl 1)
            val w10 = m18.toInt()
            zz[10] = (w9 ushr 31) or (w10 shl 1)
            val w11 = m19.toInt()
            zz[11] = (w10 ushr 31) or (w11 shl 1)
            val w12 = m20.toInt()
            zz[12] = (w11 ushr 31) or (w12 shl 1)
            val w13 = m21.toInt()
            zz[13] = (w12 ushr 31) or (w13 shl 1)
            val w14 = acc14.toInt()
            zz[14] = (w13 ushr 31) or (w14 shl 1)
            // The top word adds the last carry before its own shift. Nothing is lost beyond word
            // 15, since the square of a 256-bit number has at most 512 bits.
            zz[15] = ((zz[15] + (acc14 ushr 32).toInt()) shl 1) or (w14 ushr 31)
        }

        @Composable
        @JvmStatic
        fun DrawCanvas(modifier: Modifier, onDraw: (Any?) -> Unit) {
            Spacers.Spacer(androidx.compose.ui.draw.a_2.a(modifier, onDraw))
        }

        @JvmStatic
        fun checkStoragePermission(
            activity: AppCompatActivity,
            onPermissionGranted: () -> Unit,
        ) {
            when {
                // If the permission is granted, the callback runs. If not, and c_2.x(activity) is
                // false, the dialog opens with permit false. If not, and c_2.x is true, nothing
                // happens, because the when has no else.
                hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) -> {
                    onPermissionGranted()
                }

                !com.google.android.material.appbar.c_2.x(activity) -> showConfirmationDialog(activity, false)
            }
        }

        @JvmStatic
        fun toBigInteger(x: IntArray): BigInteger {
            // Word i is written big-endian at byte offset (7 - i) * 4, so x[7] fills bytes 0 to 3
            // and x[0] bytes 28 to 31. Zero words are skipped because the new array is already
            // zero, and signum 1 reads the bytes as an unsigned magnitude. Example: x[7] =
            // 0x80000000 with the rest 0 gives 2^255, positive.
            val bytes = ByteArray(32)
            for (i in 0 until 8) {
                val word = x[i]
                if (word != 0) {
                    BigEndian.putInt(word, (7 - i) shl 2, bytes)
                }
            }
            return BigInteger(1, bytes)
        }

        @JvmStatic
        fun toBigInteger64(x: LongArray): BigInteger {
            // The same for four 64-bit words, at byte offset (3 - i) * 8.
            val bytes = ByteArray(32)
            for (i in 0 until 4) {
                val word = x[i]
                if (word != 0L) {
                    BigEndian.putLong(word, bytes, (3 - i) shl 3)
                }
            }
            return BigInteger(1, bytes)
        }

        @JvmStatic
        fun safeUnparcel(bundle: Bundle?): Bundle? {
            if (bundle == null) return null
            // Sets the class loader first, so Parcelable values in the bundle resolve with this
            // class's loader. Reading isEmpty forces the bundle to unparcel now, so a
            // BadParcelableException surfaces here, is logged and gives null; other exceptions
            // still propagate.
            bundle.classLoader = CountFormatter::class.java.classLoader
            return try {
                // Touch the bundle to trigger unparcel operation
                bundle.isEmpty
                bundle
            } catch (e: BadParcelableException) {
                Logger.error("MediaSessionCompat", "Could not unparcel the data.")
                null
            }
        }

        @JvmStatic
        fun newIndexingRequest(tree: String?, accessToken: AccessToken?, appId: String?): ProductCartController {
            // Builds a POST to the appId/app_indexing path, formatted with Locale.US. A null appId
            // becomes the text null through String.format.
            val request = RequestFactory.newPostRequest(
                accessToken,
                String.format(Locale.US, "%s/app_indexing", appId),
                null,
                null
            )
            // Existing request parameters are kept and extended; only a missing Bundle is replaced
            // by a new one.
            var parameters = request.parameters
            if (parameters == null) {
                parameters = Bundle()
            }
            parameters.putString("tree", tree)
            val context = AppContext.getApplicationContext()
            // When the package cannot be found, app_version is sent as an empty string.
            val versionName: String = try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                ""
            }
            parameters.putString("app_version", versionName)
            parameters.putString("platform", "android")
            parameters.putString("request_type", "app_indexing")
            if ("app_indexing" == "app_indexing") {
                parameters.putString("device_session_id", DeviceSession.currentId())
            }
            request.parameters = parameters
            request.setCallback(RequestCallback(2))
            return request
        }

        @JvmStatic
        fun checkCameraPermission(
            activity: AppCompatActivity,
            onPermissionGranted: () -> Unit,
        ) {
            when {
                // If the permission is granted, the callback runs. Otherwise c_2.D(activity)
                // decides between finishing the activity and showing the dialog with permit true.
                // Unlike in checkStoragePermission, every case does something.
                hasPermission(activity, Manifest.permission.CAMERA) -> {
                    onPermissionGranted()
                }
                com.google.android.material.appbar.c_2.D(activity) -> {
                    activity.finish()
                }
                else -> {
                    showConfirmationDialog(activity, true)
                }
            }
        }

        /**
         * Closes [closeable]; a failure while closing is attached to [cause] when there is one.
         */
        @JvmStatic
        fun closeFinally(closeable: io.sentry.p_2, cause: Throwable?) {
            // With no cause, an exception from close propagates to the caller. With a cause, any
            // Throwable from close is caught and passed along with cause to c_2.f, and this method
            // returns normally.
            if (cause == null) {
                closeable.close()
            } else {
                try {
                    closeable.close()
                } catch (closeException: Throwable) {
                    com.bumptech.glide.c_2.f(cause, closeException)
                }
            }
        }

        @JvmStatic
        fun containsPoint(rect: Rect, x: Float, y: Float): Boolean {
            val left = rect.left
            // All four edges count as inside: for a rect from (0, 0) to (10, 10), the point (10,
            // 0) is contained.
            return x <= rect.right && left <= x && y <= rect.bottom && rect.top <= y
        }

        @JvmStatic
        fun newPermissionIntent(context: Context, type: NotificationPermissionType?): Intent {
            // An explicit intent for NotificationPermissionActivity. type travels under
            // EXTRA_SCREEN_TYPE and may be null.
            val intent = Intent(context, NotificationPermissionActivity::class.java)
            intent.putExtras(AppPreferences.bundleOf("EXTRA_SCREEN_TYPE" to type))
            return intent
        }

        @JvmStatic
        fun registerPermissionLauncher(
            fragment: Fragment,
            onPermissionGranted: () -> Unit): ActivityResultLauncher<String> {
            // Must run while the fragment is being set up, because AndroidX throws
            // IllegalStateException when a fragment registers after it has been created.
            return fragment.registerForActivityResult(e0_2(3), PermissionLauncherCallback(fragment, onPermissionGranted, 0))
        }

    }
}
