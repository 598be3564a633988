/*
 * Provides fixed-size word-array arithmetic, a small binary-field arithmetic chosen by the
 * instance's variant, number packing and formatting, a storage-permission request, conversion of
 * story-SDK events, groups, stories and components into their vertical-feed forms, and setup of
 * the home page's story bar. The word-array helpers write into arrays the caller passes in and
 * return carries or borrows so calls can be chained; among them only fromBigInteger allocates.
 * Every field product ends in reduce, so every field result depends on variant. Feed conversion
 * runs from group to stories to components, and the bar setup uses the view's tag to skip repeated
 * initialisation.
 */
package app.util3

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
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.fentavio.peltedor.PlayMode
import com.fentavio.peltedor.Story
import com.fentavio.peltedor.StoryComponent
import com.fentavio.peltedor.StoryComponentType
import com.fentavio.peltedor.StoryGroup
import com.fentavio.peltedor.StoryGroupType
import com.fentavio.peltedor.StoryImageQuizComponent
import com.fentavio.peltedor.StoryPollComponent
import com.fentavio.peltedor.StoryProductCardComponent
import com.fentavio.peltedor.StoryProductCatalogComponent
import com.fentavio.peltedor.StoryProductTagComponent
import com.fentavio.peltedor.StoryPromoCodeComponent
import com.fentavio.peltedor.StoryRatingComponent
import com.fentavio.peltedor.PeltedorInit
import com.fentavio.peltedor.PeltedorView
import com.fentavio.peltedor.analytics.PeltedorEvent
import com.fentavio.peltedor.analytics.VerticalFeedEvent
import com.fentavio.peltedor.StoryButtonComponent
import com.fentavio.peltedor.StoryCommentComponent
import com.fentavio.peltedor.StoryEmojiComponent
import com.fentavio.peltedor.StoryQuizComponent
import com.fentavio.peltedor.StorySwipeComponent
import com.fentavio.peltedor.verticalfeed.VerticalFeedGroup
import com.fentavio.peltedor.verticalfeed.VerticalFeedGroupBadgeStyle
import com.fentavio.peltedor.verticalfeed.VerticalFeedGroupStyle
import com.fentavio.peltedor.verticalfeed.VerticalFeedGroupType
import com.fentavio.peltedor.verticalfeed.VerticalFeedItem
import com.fentavio.peltedor.verticalfeed.VerticalFeedItemButtonComponent
import com.fentavio.peltedor.verticalfeed.VerticalFeedItemCommentComponent
import com.fentavio.peltedor.verticalfeed.VerticalFeedItemComponent
import com.fentavio.peltedor.verticalfeed.VerticalFeedItemComponentType
import com.fentavio.peltedor.verticalfeed.VerticalFeedItemEmojiComponent
import com.fentavio.peltedor.verticalfeed.VerticalFeedItemImageQuizComponent
import com.fentavio.peltedor.verticalfeed.VerticalFeedItemPollComponent
import com.fentavio.peltedor.verticalfeed.VerticalFeedItemProductCardComponent
import com.fentavio.peltedor.verticalfeed.VerticalFeedItemProductCatalogComponent
import com.fentavio.peltedor.verticalfeed.VerticalFeedItemProductTagComponent
import com.fentavio.peltedor.verticalfeed.VerticalFeedItemPromoCodeComponent
import com.fentavio.peltedor.verticalfeed.VerticalFeedItemQuizComponent
import com.fentavio.peltedor.verticalfeed.VerticalFeedItemRatingComponent
import com.fentavio.peltedor.verticalfeed.VerticalFeedItemSwipeComponent
import com.fentavio.peltedor.config.PeltedorConfig
import com.fentavio.peltedor.config.styling.bar.PeltedorBarStyling
import com.fentavio.peltedor.config.styling.group.PeltedorStoryGroupStyling
import com.fenmetix.crypto.notification.NotificationPermissionType
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment
import com.facebook.AccessToken
import app.ui.misc.ActionsOrientation
import java.math.BigInteger
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Locale
import app.fenmetix.util.MultiCallbackAdapter
import containers.ContainerAction
import kotlin.experimental.xor
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor


// A grab-bag of helpers R8 merged into one class (binary-field and 256-bit word
// arithmetic, packing, number formatting, the storage-permission request, the stories SDK's event mapping to the
// vertical feed's). The helpers whose classes are not in the build (the Merkle tree, the camera and notification
// permissions, the fragment helpers,
// the vertical feed's group/story/component mapping, ...) wait in src/pending/java/app/util3/CountFormatter.2.kt.
class CountFormatter(@JvmField val variant: Int) {

    /**
     * Carry-less multiplication followed by field reduction.
     */
    fun multiply(a: Short, b: Short): Short {
        // Multiplies without carries: each set bit i of b contributes a shifted left by i, and the
        // contributions are combined with xor instead of addition. reduce then folds the result
        // back into the field's width. Example (either variant): a = 3, b = 5 sets bits 0 and 2,
        // so z = 3 xor (3 shl 2) = 3 xor 12 = 15. That is already below the field width, so reduce
        // returns 15.
        return when (variant) {
            0 -> {
                var z = (b.toInt() and 1) * a
                // (1 shl i) and b is either 0 or 2^i, so each integer product is 0 or a shifted by
                // i and never carries. Only bits 0 to 11 of b are read, while a is used in full.
                // For a and b below 2^12, z has at most 23 bits.
                for (i in 1 until 12) {
                    z = z xor (((1 shl i) and b.toInt()) * a)
                }
                reduce(z)
            }

            else -> {
                var z = (b.toInt() and 1) * a
                // The same loop over 13 bits of b, for the wider field of any non-zero variant.
                // Products of two 13-bit values have at most 25 bits, which fits the 26-bit input
                // range of the non-zero branch of reduce.
                for (i in 1 until 13) {
                    z = z xor (((1 shl i) and b.toInt()) * a)
                }
                reduce(z)
            }
        }
    }

    /**
     * Folds a carry-less product back into the field width, 12 bits for variant 0 and 13 bits for
     * any other, by xoring shifted copies of the high bits into the low ones. Values already below
     * that width come back unchanged: for reduce(15) every shifted term is 0, and only the low-bit
     * mask contributes.
     */
    fun reduce(value: Int): Short {
        return when (variant) {
            // Keeps bits 0 to 11, xors in everything from bit 12 up moved down by 12, and bits 12
            // to 20 moved down by 9. The ushr 9 term is limited to bits 12 to 20 because higher
            // bits moved down by 9 would land at bit 12 or above. Bits 21 to 23 come back instead
            // through the ushr 21 and ushr 18 terms. For inputs below 2^24, every term ends below
            // bit 12.
            0 -> ((value ushr 21) xor ((value and 0xfff) xor (value ushr 12) xor ((0x1ff000 and value) ushr 9) xor ((0xe00000 and value) ushr 18))).toShort()

            else -> {
                // topBits is everything from bit 13 up. It is xored back in directly and, through
                // folded, shifted left by 4, 3 and 1.
                val topBits = value ushr 13
                val folded = (topBits shl 4) xor (topBits shl 3) xor (topBits shl 1)
                // The shifted copies can reach bit 13 again, so carry takes those bits and the
                // last term folds them once more with the same shifts. This suffices while the
                // input fits in 26 bits: topBits then has at most 13 bits, folded at most 17 and
                // carry at most 4, whose shifted copies stay below bit 13.
                val carry = folded ushr 13
                (topBits xor (value and 0x1fff) xor carry xor (folded and 0x1fff) xor ((carry shl 4) xor (carry shl 3) xor (carry shl 1))).toShort()
            }
        }
    }

    /**
     * Works on Long copies of a and b. z xors integer products of b, shifted by multiples of 3,
     * with masks that keep spaced-out bits of a and of s = a xor (a shl 21). The fold steps then
     * move bits from the upper masks down by 26, 18, 20 and 24 places before the low 26 bits go to
     * reduce, whose non-zero branch is written for inputs of that width.
     */
    fun multiplyWide(a: Short, b: Short): Short {
        // toLong sign-extends, so a negative Short sets all of x's upper bits, and every mask
        // below picks some of them up. Only non-negative inputs keep those bits clear.
        val x = a.toLong()
        val y = b.toLong()
        val s = x xor (x shl 21)
        val z = ((y shl 15) * (s and 0x200000020L)) xor (((y shl 18) * (0x40L and x)) xor ((0x10000001L and s) * y)
                xor ((y shl 3) * (0x20000002L and s)) xor ((y shl 6) * (0x40000004L and s)) xor ((y shl 9) * (0x80000008L and s))
                xor ((y shl 12) * (0x100000010L and s)))
        val u = 0x1ffff80000000000L and z
        // First fold: the bits kept by u are xored back in at four distances. v then selects a
        // lower band of the folded value and folds it the same way before the 26-bit mask.
        val z2 = z xor ((u ushr 26) xor ((u ushr 18) xor (u ushr 20) xor (u ushr 24)))
        val v = 0x7fffc000000L and z2
        return reduce(0x3ffffff and (z2 xor ((v ushr 26) xor ((v ushr 18) xor (v ushr 20) xor (v ushr 24)))).toInt())
    }

    /**
     * Same scheme as multiplyWide, with s = a xor (a shl 7), shifts of b from 0 to 6, and a single
     * fold before the 26-bit mask and reduce.
     */
    fun multiplyNarrow(a: Short, b: Short): Short {
        val x = a.toLong()
        val y = b.toLong()
        val s = x xor (x shl 7)
        val z = ((y shl 5) * (s and 0x80020L)) xor (((y shl 6) * (0x40L and x)) xor ((0x4001L and s) * y)
                xor ((y shl 1) * (0x8002L and s)) xor ((y shl 2) * (0x10004L and s)) xor ((y shl 3) * (0x20008L and s))
                xor ((y shl 4) * (0x40010L and s)))
        val u = 0x1ffc000000L and z
        return reduce(0x3ffffff and (z xor ((u ushr 26) xor ((u ushr 18) xor (u ushr 20) xor (u ushr 24)))).toInt())
    }


    companion object {
        @JvmField
        var cachedFlag: Boolean? = null


        // The helpers below work on 256-bit numbers stored as eight little-endian 32-bit words
        // (or four 64-bit words for the long variants).

        @JvmStatic
        fun lowBit(x: IntArray): Int {
            // 1 when the number is odd, 0 when even: only bit 0 of the least significant word
            // decides.
            return x[0] and 1
        }

        /**
         * Compares two 8-word numbers as unsigned values from the most significant word down and
         * decides at the first unequal word; equal numbers give true.
         */
        @JvmStatic
        fun isGreaterOrEqual(x: IntArray, y: IntArray): Boolean {
            for (i in 7 downTo 0) {
                // Flipping the sign bit turns unsigned order into signed order. With x[7] =
                // 0xFFFFFFFF (read as -1) and y[7] = 1, a plain signed test would call x smaller.
                // After the flip, x becomes Int.MAX_VALUE and y becomes Int.MIN_VALUE + 1, so x is
                // larger, as it is unsigned.
                val xi = x[i] xor Int.MIN_VALUE
                val yi = Int.MIN_VALUE xor y[i]
                if (xi < yi) {
                    return false
                }
                if (xi > yi) {
                    return true
                }
            }
            return true
        }

        /**
         * True only for the value 1: word 0 equal to 1 and every higher word 0.
         */
        @JvmStatic
        fun isOne(x: IntArray): Boolean {
            if (x[0] != 1) {
                return false
            }
            for (i in 1 until 8) {
                if (x[i] != 0) {
                    return false
                }
            }
            return true
        }

        /**
         * The same test on four 64-bit words.
         */
        @JvmStatic
        fun isOne64(x: LongArray): Boolean {
            if (x[0] != 1L) {
                return false
            }
            for (i in 1 until 4) {
                if (x[i] != 0L) {
                    return false
                }
            }
            return true
        }

        /**
         * True only when all eight words are 0.
         */
        @JvmStatic
        fun isZero(x: IntArray): Boolean {
            for (i in 0 until 8) {
                if (x[i] != 0) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun isZero64(x: LongArray): Boolean {
            for (i in 0 until 4) {
                if (x[i] != 0L) {
                    return false
                }
            }
            return true
        }

        /**
         * Schoolbook product of two 8-word numbers into 16 words of zz. Row 0 writes zz[0..8]
         * outright; each later row i adds x[i]*y onto zz[i..i+7] and writes zz[i+8] fresh, so
         * earlier contents of zz are never read and need no clearing. zz must hold at least 16
         * words and must not be the same array as x, because its low words are overwritten while
         * later words of x are still to be read. y is safe to share, since it is copied into
         * locals up front.
         */
        @JvmStatic
        fun multiplyFull(x: IntArray, y: IntArray, zz: IntArray) {
            // Each word is widened to an unsigned Long. Without the mask, a word with its top bit
            // set would become negative and corrupt every product it enters.
            val y0 = y[0].toLong() and 0xffffffffL
            val y1 = y[1].toLong() and 0xffffffffL
            val y2 = y[2].toLong() and 0xffffffffL
            val y3 = y[3].toLong() and 0xffffffffL
            val y4 = y[4].toLong() and 0xffffffffL
            val y5 = y[5].toLong() and 0xffffffffL
            val y6 = y[6].toLong() and 0xffffffffL
            val y7 = y[7].toLong() and 0xffffffffL
            val x0 = x[0].toLong() and 0xffffffffL
            var c = x0 * y0
            zz[0] = c.toInt()
            c = x0 * y1 + (c ushr 32)
            zz[1] = c.toInt()
            c = x0 * y2 + (c ushr 32)
            zz[2] = c.toInt()
            c = x0 * y3 + (c ushr 32)
            zz[3] = c.toInt()
            c = x0 * y4 + (c ushr 32)
            zz[4] = c.toInt()
            c = x0 * y5 + (c ushr 32)
            zz[5] = c.toInt()
            c = x0 * y6 + (c ushr 32)
            zz[6] = c.toInt()
            c = x0 * y7 + (c ushr 32)
            zz[7] = c.toInt()
            // The row's last carry becomes word 8. It is stored, not added, since nothing has been
            // written there yet.
            zz[8] = (c ushr 32).toInt()
            for (i in 1 until 8) {
                val xi = x[i].toLong() and 0xffffffffL
                // Each step adds a 32x32-bit product, one word of zz and the previous carry. This
                // always fits in 64 bits: (2^32-1)^2 + 2*(2^32-1) = 2^64-1, the largest unsigned
                // 64-bit value, and ushr 32 reads the carry without sign.
                c = xi * y0 + (zz[i].toLong() and 0xffffffffL)
                zz[i] = c.toInt()
                c = xi * y1 + (zz[i + 1].toLong() and 0xffffffffL) + (c ushr 32)
                zz[i + 1] = c.toInt()
                c = xi * y2 + (zz[i + 2].toLong() and 0xffffffffL) + (c ushr 32)
                zz[i + 2] = c.toInt()
                c = xi * y3 + (zz[i + 3].toLong() and 0xffffffffL) + (c ushr 32)
                zz[i + 3] = c.toInt()
                c = xi * y4 + (zz[i + 4].toLong() and 0xffffffffL) + (c ushr 32)
                zz[i + 4] = c.toInt()
                c = xi * y5 + (zz[i + 5].toLong() and 0xffffffffL) + (c ushr 32)
                zz[i + 5] = c.toInt()
                c = xi * y6 + (zz[i + 6].toLong() and 0xffffffffL) + (c ushr 32)
                zz[i + 6] = c.toInt()
                c = xi * y7 + (zz[i + 7].toLong() and 0xffffffffL) + (c ushr 32)
                zz[i + 7] = c.toInt()
                zz[i + 8] = (c ushr 32).toInt()
            }
        }

        /**
         * Adds x*y onto the 16-word value already in zz, which, unlike in multiplyFull, must be
         * initialised. Returns the carry out of word 15, which is 0 or 1.
         */
        @JvmStatic
        fun multiplyAddTo(x: IntArray, y: IntArray, zz: IntArray): Int {
            val y0 = y[0].toLong() and 0xffffffffL
            val y1 = y[1].toLong() and 0xffffffffL
            val y2 = y[2].toLong() and 0xffffffffL
            val y3 = y[3].toLong() and 0xffffffffL
            val y4 = y[4].toLong() and 0xffffffffL
            val y5 = y[5].toLong() and 0xffffffffL
            val y6 = y[6].toLong() and 0xffffffffL
            val y7 = y[7].toLong() and 0xffffffffL
            var zc = 0L
            for (i in 0 until 8) {
                val xi = x[i].toLong() and 0xffffffffL
                var c = (zz[i].toLong() and 0xffffffffL) + xi * y0
                zz[i] = c.toInt()
                c = xi * y1 + (zz[i + 1].toLong() and 0xffffffffL) + (c ushr 32)
                zz[i + 1] = c.toInt()
                c = xi * y2 + (zz[i + 2].toLong() and 0xffffffffL) + (c ushr 32)
                zz[i + 2] = c.toInt()
                c = xi * y3 + (zz[i + 3].toLong() and 0xffffffffL) + (c ushr 32)
                zz[i + 3] = c.toInt()
                c = xi * y4 + (zz[i + 4].toLong() and 0xffffffffL) + (c ushr 32)
                zz[i + 4] = c.toInt()
                c = xi * y5 + (zz[i + 5].toLong() and 0xffffffffL) + (c ushr 32)
                zz[i + 5] = c.toInt()
                c = xi * y6 + (zz[i + 6].toLong() and 0xffffffffL) + (c ushr 32)
                zz[i + 6] = c.toInt()
                c = xi * y7 + (zz[i + 7].toLong() and 0xffffffffL) + (c ushr 32)
                zz[i + 7] = c.toInt()
                // Word i+8 already holds data from the caller or an earlier row, so it is added to
                // rather than overwritten, together with zc, the carry the previous row left above
                // it.
                c = (c ushr 32) + (zz[i + 8].toLong() and 0xffffffffL) + zc
                zz[i + 8] = c.toInt()
                // zc carries into the next row's top word. After row 7 it is the overflow beyond
                // 16 words.
                zc = c ushr 32
            }
            return zc.toInt()
        }

        /**
         * Creates a [PortfolioSelectionFragment] for the given selection types.
         */
        @JvmStatic
        fun newSelectionFragment(
            selectionType: PortfolioSelectionType,
            selectedSelectionType: PortfolioSelectionType
        ): PortfolioSelectionFragment {
            // Both selection types go into the arguments Bundle under fixed keys before the
            // fragment is returned, so they are in place before any transaction adds it. Fragment
            // arguments are kept by the framework across recreation.
            return PortfolioSelectionFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("extra_key_portfolio_selection_type", selectionType)
                    putParcelable("extra_key_selected_portfolio_selection_type", selectedSelectionType)
                }
            }
        }

        /**
         * Checks whether [permission] is granted.
         */
        @JvmStatic
        fun hasPermission(context: Context, permission: String): Boolean {
            // A plain runtime check through ContextCompat: true only for PERMISSION_GRANTED. It
            // never asks the user.
            return ContextCompat.checkSelfPermission(
                context,
                permission,
            ) == PackageManager.PERMISSION_GRANTED
        }

        @JvmStatic
        fun requestStoragePermission(
            activity: AppCompatActivity,
            launcher: ActivityResultLauncher<String>,
            onPermissionGranted: () -> Unit
        ) {
            // Only API 23 to 32 ask for READ_EXTERNAL_STORAGE at runtime here. Below 23, and from
            // 33 (TIRAMISU) on, onPermissionGranted runs at once without any check.
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU -> {
                    if (hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        onPermissionGranted()
                    } else {
                        // onPermissionGranted is not called on this path. The outcome arrives at
                        // whatever callback launcher was registered with, and the null options
                        // mean a default launch.
                        launcher.launch(Manifest.permission.READ_EXTERNAL_STORAGE, null)
                    }
                }

                else -> onPermissionGranted()
            }
        }

        @JvmStatic
        fun requestStoragePermissionFrom(
            fragment: Fragment,
            launcher: ActivityResultLauncher<String>,
            onPermissionGranted: () -> Unit
        ) {
            // requireActivity throws IllegalStateException when the fragment is not attached. The
            // cast throws ClassCastException when the host is not an AppCompatActivity.
            requestStoragePermission(
                fragment.requireActivity() as AppCompatActivity,
                launcher,
                onPermissionGranted
            )
        }

        /**
         * Packs two floats into one Long, x in the high 32 bits and y in the low 32. Raw bits are
         * kept, so NaN payloads and -0.0f survive exactly.
         */
        @JvmStatic
        fun packFloatPair(
            x: Float,
            y: Float
        ): Long {
            // The mask removes the sign extension that toLong adds. -1.0f has the bits 0xBF800000,
            // a negative Int; unmasked as y, its extension would set all 32 high bits and
            // overwrite x. Masked, packFloatPair(1.0f, -1.0f) is 0x3F800000BF800000.
            val xBits: Long = java.lang.Float.floatToRawIntBits(x).toLong() and 0xFFFFFFFFL
            val yBits: Long = java.lang.Float.floatToRawIntBits(y).toLong() and 0xFFFFFFFFL
            return xBits shl 32 or yBits
        }

        /**
         * Maps each story event one-to-one to a vertical-feed event: group events become
         * VerticalFeedGroup events, and story events become VerticalFeedItem events.
         */
        @JvmStatic
        fun PeltedorEvent.toVerticalFeedEvent(): VerticalFeedEvent {
            // This when has no else branch, so a new PeltedorEvent constant needs a mapping here
            // before the code compiles.
            return when (this) {
                PeltedorEvent.StoryGroupOpened -> VerticalFeedEvent.VerticalFeedGroupOpened
                PeltedorEvent.StoryGroupUserOpened -> VerticalFeedEvent.VerticalFeedGroupUserOpened
                PeltedorEvent.StoryGroupDeepLinkOpened -> VerticalFeedEvent.VerticalFeedGroupDeepLinkOpened
                PeltedorEvent.StoryGroupProgrammaticallyOpened -> VerticalFeedEvent.VerticalFeedGroupProgrammaticallyOpened
                PeltedorEvent.StoryGroupCompleted -> VerticalFeedEvent.VerticalFeedGroupCompleted
                PeltedorEvent.StoryGroupPreviousSwiped -> VerticalFeedEvent.VerticalFeedGroupPreviousSwiped
                PeltedorEvent.StoryGroupNextSwiped -> VerticalFeedEvent.VerticalFeedGroupNextSwiped
                PeltedorEvent.StoryGroupClosed -> VerticalFeedEvent.VerticalFeedGroupClosed
                PeltedorEvent.StoryImpression -> VerticalFeedEvent.VerticalFeedItemImpression
                PeltedorEvent.StoryViewed -> VerticalFeedEvent.VerticalFeedItemViewed
                PeltedorEvent.StoryCompleted -> VerticalFeedEvent.VerticalFeedItemCompleted
                PeltedorEvent.StoryPreviousClicked -> VerticalFeedEvent.VerticalFeedItemPreviousClicked
                PeltedorEvent.StoryNextClicked -> VerticalFeedEvent.VerticalFeedItemNextClicked
                PeltedorEvent.StoryPaused -> VerticalFeedEvent.VerticalFeedItemPaused
                PeltedorEvent.StoryResumed -> VerticalFeedEvent.VerticalFeedItemResumed
                PeltedorEvent.StoryShared -> VerticalFeedEvent.VerticalFeedItemShared
                PeltedorEvent.StoryLiked -> VerticalFeedEvent.VerticalFeedItemLiked
                PeltedorEvent.StoryCTAClicked -> VerticalFeedEvent.VerticalFeedItemCTAClicked
                PeltedorEvent.StoryEmojiClicked -> VerticalFeedEvent.VerticalFeedItemEmojiClicked
                PeltedorEvent.StoryPollAnswered -> VerticalFeedEvent.VerticalFeedItemPollAnswered
                PeltedorEvent.StoryQuizAnswered -> VerticalFeedEvent.VerticalFeedItemQuizAnswered
                PeltedorEvent.StoryImageQuizAnswered -> VerticalFeedEvent.VerticalFeedItemImageQuizAnswered
                PeltedorEvent.StoryCountdownReminderAdded -> VerticalFeedEvent.VerticalFeedItemCountdownReminderAdded
                PeltedorEvent.StoryCountdownReminderRemoved -> VerticalFeedEvent.VerticalFeedItemCountdownReminderRemoved
                PeltedorEvent.StoryRated -> VerticalFeedEvent.VerticalFeedItemRated
                PeltedorEvent.StoryProductTagExpanded -> VerticalFeedEvent.VerticalFeedItemProductTagExpanded
                PeltedorEvent.StoryButtonActionClicked -> VerticalFeedEvent.VerticalFeedItemButtonActionClicked
                PeltedorEvent.StoryImageButtonActionClicked -> VerticalFeedEvent.VerticalFeedItemImageButtonActionClicked
                PeltedorEvent.StorySwipeActionClicked -> VerticalFeedEvent.VerticalFeedItemSwipeActionClicked
                PeltedorEvent.StoryProductTagClicked -> VerticalFeedEvent.VerticalFeedItemProductTagClicked
                PeltedorEvent.StoryProductCardClicked -> VerticalFeedEvent.VerticalFeedItemProductCardClicked
                PeltedorEvent.StoryProductCatalogClicked -> VerticalFeedEvent.VerticalFeedItemProductCatalogClicked
                PeltedorEvent.StoryPromoCodeCopied -> VerticalFeedEvent.VerticalFeedItemPromoCodeCopied
                PeltedorEvent.StoryCommentSent -> VerticalFeedEvent.VerticalFeedItemCommentSent
                PeltedorEvent.StoryCommentInputOpened -> VerticalFeedEvent.VerticalFeedItemCommentInputOpened
                PeltedorEvent.StoryCommentInputClosed -> VerticalFeedEvent.VerticalFeedItemCommentInputClosed
                PeltedorEvent.StorySeeked -> VerticalFeedEvent.VerticalFeedItemSeeked
                PeltedorEvent.StoryProductCartAdded -> VerticalFeedEvent.VerticalFeedItemProductCartAdded
                PeltedorEvent.StoryProductCartAddFailed -> VerticalFeedEvent.VerticalFeedItemProductCartAddFailed
                PeltedorEvent.StoryProductSheetOpened -> VerticalFeedEvent.VerticalFeedItemProductSheetOpened
                PeltedorEvent.StoryProductAdded -> VerticalFeedEvent.VerticalFeedItemProductAdded
                PeltedorEvent.StoryProductUpdated -> VerticalFeedEvent.VerticalFeedItemProductUpdated
                PeltedorEvent.StoryProductRemoved -> VerticalFeedEvent.VerticalFeedItemProductRemoved
                PeltedorEvent.StoryCheckoutButtonClicked -> VerticalFeedEvent.VerticalFeedItemCheckoutButtonClicked
                PeltedorEvent.StoryCartButtonClicked -> VerticalFeedEvent.VerticalFeedItemCartButtonClicked
                PeltedorEvent.StoryCartViewClicked -> VerticalFeedEvent.VerticalFeedItemCartViewClicked
                PeltedorEvent.StoryProductSelected -> VerticalFeedEvent.VerticalFeedItemProductSelected
                // The wishlist events and the bar impression map to vertical-feed names without
                // the Item part.
                PeltedorEvent.StoryWishlistAdded -> VerticalFeedEvent.VerticalFeedWishlistAdded
                PeltedorEvent.StoryWishlistRemoved -> VerticalFeedEvent.VerticalFeedWishlistRemoved
                PeltedorEvent.StoryWishlistFailed -> VerticalFeedEvent.VerticalFeedWishlistFailed
                PeltedorEvent.PeltedorBarImpression -> VerticalFeedEvent.VerticalFeedBarImpression
            }
        }

        /**
         * Copies a story group field by field into a VerticalFeedGroup. The constructor takes its
         * arguments by position, so the order here must follow its parameter order, and the
         * stories are converted through toVerticalFeedItem.
         */
        @JvmStatic
        fun StoryGroup.toVerticalFeedGroup(): VerticalFeedGroup {
            return VerticalFeedGroup(
                this.uniqueId,
                this.title,
                this.iconUrl,
                this.iconVideoUrl,
                this.iconVideoThumbnailUrl,
                this.index,
                this.seen,
                this.stories.map { it.toVerticalFeedItem() },
                this.pinned,
                when (this.type) {
                    // Each StoryGroupType maps to the VerticalFeedGroupType of the same name; the
                    // when lists every case and has no else branch.
                    StoryGroupType.Default -> VerticalFeedGroupType.Default
                    StoryGroupType.Ad -> VerticalFeedGroupType.Ad
                    StoryGroupType.Live -> VerticalFeedGroupType.Live
                    StoryGroupType.AUTOMATED_SHOPPABLE -> VerticalFeedGroupType.AUTOMATED_SHOPPABLE
                    StoryGroupType.Redirect -> VerticalFeedGroupType.Redirect
                },
                this.style?.let {
                    // A group without style gives a null style, and a style without badge gives a
                    // style with a null badge. Colours and badge fields pass through unchanged.
                    VerticalFeedGroupStyle(
                        it.borderUnseenColors,
                        it.textUnseenColor,
                        it.badge?.let { b ->
                            VerticalFeedGroupBadgeStyle(
                                b.text,
                                b.textColor,
                                b.backgroundColor,
                                b.endTime,
                                b.template
                            )
                        }
                    )
                },
                this.name,
                this.nudge
            )
        }

        @JvmStatic
        fun Story.toVerticalFeedItem(): VerticalFeedItem {
            // Copies a story into a VerticalFeedItem by position. A null media stays null rather
            // than becoming an empty list, while each present component goes through
            // toVerticalFeedComponent.
            return VerticalFeedItem(
                this.id,
                this.index,
                this.title,
                this.name,
                this.isPinned,
                this.publishDate,
                this.previewUrl,
                this.media?.map { it.toVerticalFeedComponent() },
                this.mediaUrl,
                this.interactiveItems,
            )
        }

        @JvmStatic
        fun StoryComponent.toVerticalFeedComponent(): VerticalFeedItemComponent {
            // Picks the concrete feed component by the runtime subclass. The first matching
            // is-branch wins, so a subclass has to be tested before any component class it
            // extends. Anything else falls to the generic branch, which keeps only id, type and
            // payload.
            return when (this) {
                is StoryQuizComponent -> VerticalFeedItemQuizComponent(
                    this.id,
                    this.title,
                    this.options,
                    this.rightAnswerIndex,
                    this.selectedOptionIndex,
                    this.payload
                )
                is StoryImageQuizComponent -> VerticalFeedItemImageQuizComponent(
                    this.id,
                    this.text,
                    this.images,
                    this.correctIndex,
                    this.answerIndex,
                    this.payload
                )
                is StoryPollComponent -> VerticalFeedItemPollComponent(
                    this.id,
                    this.pollTitle,
                    this.optionTexts,
                    this.selectedOptionIndex,
                    this.payload
                )
                is StoryEmojiComponent -> VerticalFeedItemEmojiComponent(
                    this.id,
                    this.emojiCodes,
                    this.selectedEmojiIndex,
                    this.payload
                )
                is StoryRatingComponent -> VerticalFeedItemRatingComponent(
                    this.id,
                    this.emojiCode,
                    this.rating,
                    this.payload
                )
                is StoryPromoCodeComponent -> VerticalFeedItemPromoCodeComponent(
                    this.id,
                    this.promoCode,
                    this.payload
                )
                is StoryCommentComponent -> VerticalFeedItemCommentComponent(
                    this.id,
                    this.text,
                    this.payload
                )
                is StorySwipeComponent -> VerticalFeedItemSwipeComponent(
                    this.id,
                    this.text,
                    this.actionUrl,
                    this.products,
                    this.payload
                )
                is StoryButtonComponent -> VerticalFeedItemButtonComponent(
                    this.id,
                    this.text,
                    this.actionUrl,
                    this.products,
                    this.payload
                )
                is StoryProductTagComponent -> VerticalFeedItemProductTagComponent(
                    this.id,
                    this.actionUrl,
                    this.products,
                    this.payload
                )
                is StoryProductCardComponent -> VerticalFeedItemProductCardComponent(
                    this.id,
                    this.title,
                    this.actionUrl,
                    this.products,
                    this.payload
                )
                is StoryProductCatalogComponent -> VerticalFeedItemProductCatalogComponent(
                    this.id,
                    this.actionUrls,
                    this.products,
                    this.payload
                )
                else -> VerticalFeedItemComponent(
                    this.id,
                    when (this.type) {
                        // The generic branch still maps the type by name. A Quiz-typed component
                        // that is not a StoryQuizComponent therefore keeps the Quiz type but loses
                        // the quiz fields.
                        StoryComponentType.Quiz -> VerticalFeedItemComponentType.Quiz
                        StoryComponentType.Poll -> VerticalFeedItemComponentType.Poll
                        StoryComponentType.Emoji -> VerticalFeedItemComponentType.Emoji
                        StoryComponentType.Rating -> VerticalFeedItemComponentType.Rating
                        StoryComponentType.PromoCode -> VerticalFeedItemComponentType.PromoCode
                        StoryComponentType.SwipeAction -> VerticalFeedItemComponentType.SwipeAction
                        StoryComponentType.ButtonAction -> VerticalFeedItemComponentType.ButtonAction
                        StoryComponentType.Text -> VerticalFeedItemComponentType.Text
                        StoryComponentType.Image -> VerticalFeedItemComponentType.Image
                        StoryComponentType.Countdown -> VerticalFeedItemComponentType.Countdown
                        StoryComponentType.ProductTag -> VerticalFeedItemComponentType.ProductTag
                        StoryComponentType.ProductCard -> VerticalFeedItemComponentType.ProductCard
                        StoryComponentType.ProductCatalog -> VerticalFeedItemComponentType.ProductCatalog
                        StoryComponentType.Comment -> VerticalFeedItemComponentType.Comment
                        StoryComponentType.Video -> VerticalFeedItemComponentType.Video
                        StoryComponentType.LongVideo -> VerticalFeedItemComponentType.LongVideo
                        StoryComponentType.ImageQuiz -> VerticalFeedItemComponentType.ImageQuiz
                    },
                    this.payload
                )
            }
        }

        @JvmStatic
        fun subtract(x: IntArray, y: IntArray, z: IntArray): Int {
            // Subtracts y from x into z, word by word, and returns the final borrow: 0 when x >= y
            // and -1 when the result wrapped. The signed shr 32 of each difference is 0 or -1 and
            // feeds the next word. Example: x = 0, y = 1 gives c = -1, so z[0] = 0xFFFFFFFF; the
            // borrow -1 ripples through, leaving every word 0xFFFFFFFF, and -1 is returned.
            var c = (x[0].toLong() and 0xffffffffL) - (y[0].toLong() and 0xffffffffL)
            z[0] = c.toInt()
            c = (x[1].toLong() and 0xffffffffL) - (y[1].toLong() and 0xffffffffL) + (c shr 32)
            z[1] = c.toInt()
            c = (x[2].toLong() and 0xffffffffL) - (y[2].toLong() and 0xffffffffL) + (c shr 32)
            z[2] = c.toInt()
            c = (x[3].toLong() and 0xffffffffL) - (y[3].toLong() and 0xffffffffL) + (c shr 32)
            z[3] = c.toInt()
            c = (x[4].toLong() and 0xffffffffL) - (y[4].toLong() and 0xffffffffL) + (c shr 32)
            z[4] = c.toInt()
            c = (x[5].toLong() and 0xffffffffL) - (y[5].toLong() and 0xffffffffL) + (c shr 32)
            z[5] = c.toInt()
            c = (x[6].toLong() and 0xffffffffL) - (y[6].toLong() and 0xffffffffL) + (c shr 32)
            z[6] = c.toInt()
            c = (x[7].toLong() and 0xffffffffL) - (y[7].toLong() and 0xffffffffL) + (c shr 32)
            z[7] = c.toInt()
            return (c shr 32).toInt()
        }

        /**
         * The same borrow chain on eight words read from x at xOff and from y at yOff, written to
         * z[0..7]. The borrow out of the top word is not returned.
         */
        @JvmStatic
        fun subtractAt(xOff: Int, yOff: Int, x: IntArray, y: IntArray, z: IntArray) {
            var c = (x[xOff].toLong() and 0xffffffffL) - (y[yOff].toLong() and 0xffffffffL)
            z[0] = c.toInt()
            c = (x[xOff + 1].toLong() and 0xffffffffL) - (y[yOff + 1].toLong() and 0xffffffffL) + (c shr 32)
            z[1] = c.toInt()
            c = (x[xOff + 2].toLong() and 0xffffffffL) - (y[yOff + 2].toLong() and 0xffffffffL) + (c shr 32)
            z[2] = c.toInt()
            c = (x[xOff + 3].toLong() and 0xffffffffL) - (y[yOff + 3].toLong() and 0xffffffffL) + (c shr 32)
            z[3] = c.toInt()
            c = (x[xOff + 4].toLong() and 0xffffffffL) - (y[yOff + 4].toLong() and 0xffffffffL) + (c shr 32)
            z[4] = c.toInt()
            c = (x[xOff + 5].toLong() and 0xffffffffL) - (y[yOff + 5].toLong() and 0xffffffffL) + (c shr 32)
            z[5] = c.toInt()
            c = (x[xOff + 6].toLong() and 0xffffffffL) - (y[yOff + 6].toLong() and 0xffffffffL) + (c shr 32)
            z[6] = c.toInt()
            z[7] = ((x[xOff + 7].toLong() and 0xffffffffL) - (y[yOff + 7].toLong() and 0xffffffffL) + (c shr 32)).toInt()
        }

        /**
         * In-place z = z - x over eight words. The final borrow is not returned, so a result below
         * zero is left wrapped modulo 2^256.
         */
        @JvmStatic
        fun subtractFrom(x: IntArray, z: IntArray) {
            var c = (z[0].toLong() and 0xffffffffL) - (x[0].toLong() and 0xffffffffL)
            z[0] = c.toInt()
            c = (z[1].toLong() and 0xffffffffL) - (x[1].toLong() and 0xffffffffL) + (c shr 32)
            z[1] = c.toInt()
            c = (z[2].toLong() and 0xffffffffL) - (x[2].toLong() and 0xffffffffL) + (c shr 32)
            z[2] = c.toInt()
            c = (z[3].toLong() and 0xffffffffL) - (x[3].toLong() and 0xffffffffL) + (c shr 32)
            z[3] = c.toInt()
            c = (z[4].toLong() and 0xffffffffL) - (x[4].toLong() and 0xffffffffL) + (c shr 32)
            z[4] = c.toInt()
            c = (z[5].toLong() and 0xffffffffL) - (x[5].toLong() and 0xffffffffL) + (c shr 32)
            z[5] = c.toInt()
            c = (z[6].toLong() and 0xffffffffL) - (x[6].toLong() and 0xffffffffL) + (c shr 32)
            z[6] = c.toInt()
            z[7] = ((z[7].toLong() and 0xffffffffL) - (0xffffffffL and x[7].toLong()) + (c shr 32)).toInt()
        }

        @JvmStatic
        fun formatCompactNumber(number: Long): String {
            // Formats with at most one decimal, truncated by RoundingMode.DOWN rather than
            // rounded, and puts the unit letter b, m or k in front of the number. Example:
            // 1_234_567 fails the billion test and passes the million test (1_234_567 / 1_000_000
            // = 1); 1.234567 then truncates to 1.2, giving m1.2. 999 stays 999.
            val decimalFormat = DecimalFormat("##.#")
            decimalFormat.roundingMode = RoundingMode.DOWN
            // The thresholds use Long division, so abs(number / 1_000) >= 1 holds from 1000 upward
            // and from -1000 downward. Negatives keep their sign after the letter: -1500 gives
            // k-1.5. The displayed value is divided in Float, and DecimalFormat uses the default
            // locale's decimal separator.
            return when {
                (abs(number / 1_000_000_000)) >= 1 -> "b" + decimalFormat.format(number / 1_000_000_000.0f)
                (abs(number / 1_000_000)) >= 1 -> "m" + decimalFormat.format(number / 1_000_000.0f)
                (abs(number / 1_000)) >= 1 -> "k" + decimalFormat.format(number / 1_000.0f)
                else -> number.toString()
            }
        }

        /**
         * Adds two 8-word numbers into z and returns the carry out of the top word, 0 or 1. z may
         * be the same array as x or y, because each word is read before it is written.
         */
        @JvmStatic
        fun add(x: IntArray, y: IntArray, z: IntArray): Int {
            var c = (x[0].toLong() and 0xffffffffL) + (y[0].toLong() and 0xffffffffL)
            z[0] = c.toInt()
            c = (x[1].toLong() and 0xffffffffL) + (y[1].toLong() and 0xffffffffL) + (c ushr 32)
            z[1] = c.toInt()
            c = (x[2].toLong() and 0xffffffffL) + (y[2].toLong() and 0xffffffffL) + (c ushr 32)
            z[2] = c.toInt()
            c = (x[3].toLong() and 0xffffffffL) + (y[3].toLong() and 0xffffffffL) + (c ushr 32)
            z[3] = c.toInt()
            c = (x[4].toLong() and 0xffffffffL) + (y[4].toLong() and 0xffffffffL) + (c ushr 32)
            z[4] = c.toInt()
            c = (x[5].toLong() and 0xffffffffL) + (y[5].toLong() and 0xffffffffL) + (c ushr 32)
            z[5] = c.toInt()
            c = (x[6].toLong() and 0xffffffffL) + (y[6].toLong() and 0xffffffffL) + (c ushr 32)
            z[6] = c.toInt()
            c = (x[7].toLong() and 0xffffffffL) + (y[7].toLong() and 0xffffffffL) + (c ushr 32)
            z[7] = c.toInt()
            return (c ushr 32).toInt()
        }

        @JvmStatic
        fun addTo(x: IntArray, y: IntArray, z: IntArray): Int {
            // Adds x and y onto z in place and returns the carry, which can reach 2 here. Three
            // maximal words plus an incoming carry of 2 give 3*(2^32-1) + 2 = 3*2^32 - 1, whose
            // upper half is 2.
            var c = (x[0].toLong() and 0xffffffffL) + (y[0].toLong() and 0xffffffffL) + (z[0].toLong() and 0xffffffffL)
            z[0] = c.toInt()
            c = (x[1].toLong() and 0xffffffffL) + (y[1].toLong() and 0xffffffffL) + (z[1].toLong() and 0xffffffffL) + (c ushr 32)
            z[1] = c.toInt()
            c = (x[2].toLong() and 0xffffffffL) + (y[2].toLong() and 0xffffffffL) + (z[2].toLong() and 0xffffffffL) + (c ushr 32)
            z[2] = c.toInt()
            c = (x[3].toLong() and 0xffffffffL) + (y[3].toLong() and 0xffffffffL) + (z[3].toLong() and 0xffffffffL) + (c ushr 32)
            z[3] = c.toInt()
            c = (x[4].toLong() and 0xffffffffL) + (y[4].toLong() and 0xffffffffL) + (z[4].toLong() and 0xffffffffL) + (c ushr 32)
            z[4] = c.toInt()
            c = (x[5].toLong() and 0xffffffffL) + (y[5].toLong() and 0xffffffffL) + (z[5].toLong() and 0xffffffffL) + (c ushr 32)
            z[5] = c.toInt()
            c = (x[6].toLong() and 0xffffffffL) + (y[6].toLong() and 0xffffffffL) + (z[6].toLong() and 0xffffffffL) + (c ushr 32)
            z[6] = c.toInt()
            c = (x[7].toLong() and 0xffffffffL) + (y[7].toLong() and 0xffffffffL) + (z[7].toLong() and 0xffffffffL) + (c ushr 32)
            z[7] = c.toInt()
            return (c ushr 32).toInt()
        }

        @JvmStatic
        fun addAt(xOff: Int, zOff: Int, carryIn: Int, x: IntArray, z: IntArray): Int {
            // Adds eight words of x, starting at xOff, onto z starting at zOff. carryIn is added
            // into the first word as an unsigned value, so a carryIn of -1 counts as 2^32-1. The
            // returned carry out of word zOff+7 stays 0 or 1 when carryIn is 0 or 1.
            var c = (x[xOff].toLong() and 0xffffffffL) + (z[zOff].toLong() and 0xffffffffL) + (carryIn.toLong() and 0xffffffffL)
            z[zOff] = c.toInt()
            c = (x[xOff + 1].toLong() and 0xffffffffL) + (z[zOff + 1].toLong() and 0xffffffffL) + (c ushr 32)
            z[zOff + 1] = c.toInt()
            c = (x[xOff + 2].toLong() and 0xffffffffL) + (z[zOff + 2].toLong() and 0xffffffffL) + (c ushr 32)
            z[zOff + 2] = c.toInt()
            c = (x[xOff + 3].toLong() and 0xffffffffL) + (z[zOff + 3].toLong() and 0xffffffffL) + (c ushr 32)
            z[zOff + 3] = c.toInt()
            c = (x[xOff + 4].toLong() and 0xffffffffL) + (z[zOff + 4].toLong() and 0xffffffffL) + (c ushr 32)
            z[zOff + 4] = c.toInt()
            c = (x[xOff + 5].toLong() and 0xffffffffL) + (z[zOff + 5].toLong() and 0xffffffffL) + (c ushr 32)
            z[zOff + 5] = c.toInt()
            c = (x[xOff + 6].toLong() and 0xffffffffL) + (z[zOff + 6].toLong() and 0xffffffffL) + (c ushr 32)
            z[zOff + 6] = c.toInt()
            c = (x[xOff + 7].toLong() and 0xffffffffL) + (0xffffffffL and z[zOff + 7].toLong()) + (c ushr 32)
            z[zOff + 7] = c.toInt()
            return (c ushr 32).toInt()
        }

        /**
         * Adds the upper half of [x] and words 16..23 of [zz], storing the sum in both places.
         */
        @JvmStatic
        fun addBothWays(x: IntArray, zz: IntArray): Int {
            // Needs x of at least 16 words and zz of at least 24. The carry out of the top word, 0
            // or 1, is returned.
            var c = (x[8].toLong() and 0xffffffffL) + (zz[16].toLong() and 0xffffffffL)
            x[8] = c.toInt()
            // zz takes each word from x after it is stored, so both arrays end up holding the same
            // eight sum words.
            zz[16] = x[8]
            c = (x[9].toLong() and 0xffffffffL) + (zz[17].toLong() and 0xffffffffL) + (c ushr 32)
            x[9] = c.toInt()
            zz[17] = x[9]
            c = (x[10].toLong() and 0xffffffffL) + (zz[18].toLong() and 0xffffffffL) + (c ushr 32)
            x[10] = c.toInt()
            zz[18] = x[10]
            c = (x[11].toLong() and 0xffffffffL) + (zz[19].toLong() and 0xffffffffL) + (c ushr 32)
            x[11] = c.toInt()
            zz[19] = x[11]
            c = (x[12].toLong() and 0xffffffffL) + (zz[20].toLong() and 0xffffffffL) + (c ushr 32)
            x[12] = c.toInt()
            zz[20] = x[12]
            c = (x[13].toLong() and 0xffffffffL) + (zz[21].toLong() and 0xffffffffL) + (c ushr 32)
            x[13] = c.toInt()
            zz[21] = x[13]
            c = (x[14].toLong() and 0xffffffffL) + (zz[22].toLong() and 0xffffffffL) + (c ushr 32)
            x[14] = c.toInt()
            zz[22] = x[14]
            c = (x[15].toLong() and 0xffffffffL) + (0xffffffffL and zz[23].toLong()) + (c ushr 32)
            x[15] = c.toInt()
            zz[23] = x[15]
            return (c ushr 32).toInt()
        }

        /**
         * min is tested before max, so when min > max the result is min for small values and max
         * for large ones: clamp(5, 10, 3) returns 10, and clamp(20, 10, 3) returns 3.
         */
        @JvmStatic
        fun clamp(value: Int, min: Int, max: Int): Int {
            if (value < min) {
                return min
            }
            if (value > max) {
                return max
            }
            return value
        }

        /**
         * Returns true if [text] contains one of [patterns] or fully matches it as a regular expression.
         */
        @JvmStatic
        fun matchesAny(text: String, patterns: List<String>): Boolean {
            if (patterns.isEmpty()) {
                return false
            }
            for (pattern in patterns) {
                // The plain substring test comes first, so a pattern also hits as literal text. An
                // empty pattern is contained in every text and so matches anything.
                if (text.contains(pattern)) {
                    return true
                }
                try {
                    // Then a whole-string regular-expression match: for text abc, pattern a.c
                    // fails the substring test but matches here. A pattern that is not a valid
                    // regex, such as [, makes Regex throw, and the catch moves on to the next
                    // pattern.
                    if (text.matches(Regex(pattern))) {
                        return true
                    }
                } catch (e: Exception) {
                    // invalid patterns are skipped
                }
            }
            return false
        }

        @JvmStatic
        fun copyTo(offset: Int, x: IntArray, z: IntArray) {
            // z needs at least offset + 8 words. The eight words of x land from z[offset] upward
            // in the same order.
            z[offset] = x[0]
            z[offset + 1] = x[1]
            z[offset + 2] = x[2]
            z[offset + 3] = x[3]
            z[offset + 4] = x[4]
            z[offset + 5] = x[5]
            z[offset + 6] = x[6]
            z[offset + 7] = x[7]
        }

        @JvmStatic
        fun copyTo64(offset: Int, x: LongArray, z: LongArray) {
            // The 64-bit form: four words into z starting at offset.
            z[offset] = x[0]
            z[offset + 1] = x[1]
            z[offset + 2] = x[2]
            z[offset + 3] = x[3]
        }

        @JvmStatic
        fun copy64(x: LongArray, z: LongArray) {
            z[0] = x[0]
            z[1] = x[1]
            z[2] = x[2]
            z[3] = x[3]
        }

        /**
         * Subtracts the smaller of the upper half of [x] and [y] from the larger one into [z].
         * @return true if the upper half of [x] was the larger one
         */
        @JvmStatic
        fun subtractLarger(x: IntArray, y: IntArray, z: IntArray): Boolean {
            // Compares the upper eight words of x (x[8..15]) with y[0..7] as unsigned values from
            // the top word down, using the same sign-flip comparison as isGreaterOrEqual.
            var i = 7
            var upperIsLarger: Boolean
            while (true) {
                // Set back to true at the start of each pass. When every word pair is equal, the
                // loop leaves through i < 0 with true, and the subtraction then yields zero.
                upperIsLarger = true
                if (i < 0) {
                    break
                }
                val xi = x[8 + i] xor Int.MIN_VALUE
                val yi = Int.MIN_VALUE xor y[i]
                if (xi < yi) {
                    upperIsLarger = false
                    break
                }
                if (xi > yi) {
                    break
                }
                i--
            }
            if (upperIsLarger) {
                subtractAt(8, 0, x, y, z)
            } else {
                // The operands swap: y becomes the minuend read from offset 0, and the upper half
                // of x the subtrahend read from offset 8. z therefore always holds a non-negative
                // difference.
                subtractAt(0, 8, y, x, z)
            }
            return upperIsLarger
        }

        @JvmStatic
        fun isEqual(x: IntArray, y: IntArray): Boolean {
            // Word equality from the top word down, returning at the first difference.
            for (i in 7 downTo 0) {
                if (x[i] != y[i]) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun isEqual64(x: LongArray, y: LongArray): Boolean {
            for (i in 3 downTo 0) {
                if (x[i] != y[i]) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun fromBigInteger(value: BigInteger): IntArray {
            // Negative values and values over 256 bits are rejected with an
            // IllegalArgumentException that carries no message.
            if (value.signum() < 0 || value.bitLength() > 256) {
                throw IllegalArgumentException()
            }
            val z = IntArray(8)
            var remaining = value
            for (i in 0 until 8) {
                // toInt keeps the low 32 bits, and the shift exposes the next 32. Example: 2^32 +
                // 5 gives z[0] = 5, z[1] = 1 and zeros above.
                z[i] = remaining.toInt()
                remaining = remaining.shiftRight(32)
            }
            return z
        }

        /**
         * Sets up the home page's story bar [peltedorView] (shown or hidden in [container]): started with the
         * instance token, its paddings, the theme's icon label, the app's own group cells and the labels "v2"
         * and the user's plan; again only when the plan changed. A "peltedorGroupId" link (?g=group&s=story&play=)
         * in the activity's extras opens its group once (the extra is taken off the intent).
         */
        @JvmStatic
        fun setupPeltedorView(fragment: Fragment, peltedorView: PeltedorView, container: ViewGroup) {
            // (FragmentAction(fragment, 3) and the R8 lambda kotlinx.coroutines.b_2(19) are also made
            // for its listener; what they do shows nowhere in the tree, so the listener gets the container's only.)
            val containerAction = ContainerAction(container, 13)

            // The view is re-initialised only when the stored subscription type differs from its
            // tag, so repeated calls with the same type skip re-initialisation. The tag then
            // records the new type. (No stored type reads as "", so a fresh bar is always started.)
            val storedType = common.UserPreferences.getSubscriptionPlan() ?: ""
            if (peltedorView.tag != storedType) {
                peltedorView.tag = storedType

                // An empty subscription type is sent as the label "free", and the labels
                // always include "v2".
                val label = if (storedType.length != 0) storedType else "free"

                // Item spacing of 6 dp and edge padding of 12 dp are converted to pixels for this
                // view's context. The group icon label follows the app's dark-mode setting, group
                // cells come from GroupViewFactory, and test mode is off.
                val peltedorConfig = PeltedorConfig.Builder()
                    .setTestMode(false)
                    .setBarStyling(
                        PeltedorBarStyling.Builder()
                            .setHorizontalPaddingBetweenItems(util.ResourceDimensionUtils.dpToPx(peltedorView.context, 6))
                            .setHorizontalEdgePadding(util.ResourceDimensionUtils.dpToPx(peltedorView.context, 12))
                            .build()
                    )
                    .setStoryGroupStyling(
                        PeltedorStoryGroupStyling.Builder()
                            .setIconThematicImageLabel(if (com.fenmetix.crypto.util.UserPref.isDarkMode()) "dark" else "light")
                            .setCustomGroupViewFactory(storygroups.GroupViewFactory(peltedorView.context))
                            .build()
                    )
                    // The app's language: the locale its resources are shown in.
                    .setLocale(peltedorView.resources.configuration.locales[0].toLanguageTag())
                    .setLabels(setOf("v2", label))
                    .build()
                // Reached only inside the tag check, so a second call with the same plan leaves
                // the bar's init as it is.
                peltedorView.setPeltedorInit(PeltedorInit("PELTEDOR_INSTANCE_TOKEN_PLACEHOLDER", peltedorConfig))
            }

            // The listener, by contrast, is replaced on every call, with a new AppStorylyListener
            // wrapping a fresh ContainerAction for this container.
            peltedorView.peltedorListener = listeners.AppStorylyListener(containerAction)

            val intent = fragment.requireActivity().intent
            if (intent != null) {
                val extras = intent.extras
                if (extras != null) {
                    // getString with a null default gives null when the key is absent, and nothing
                    // is opened.
                    val groupLink = extras.getString("peltedorGroupId", null)
                    // (extras is a copy: the link comes off the intent itself, so it opens once)
                    intent.removeExtra("peltedorGroupId")
                    if (groupLink != null) {
                        val deepLinkUri = Uri.parse(groupLink)
                        val sanitizer = UrlQuerySanitizer(deepLinkUri.toString())
                        // The group id comes from the g query parameter, and a link without it
                        // opens nothing. s may be missing and is then passed on as null.
                        val groupId = sanitizer.getValue("g")
                        if (groupId != null) {
                            val storyId = sanitizer.getValue("s")
                            // A missing play parameter falls back to the value default before
                            // PlayMode converts it.
                            val playMode = PlayMode.Companion.getFromValue(sanitizer.getValue("play") ?: "default")
                            // The full link is stored on the view before the open task is queued.
                            peltedorView.deepLinkUri = deepLinkUri
                            // Posting to the main looper queues the open behind work already
                            // waiting on the main thread, instead of running it inside this call.
                            Handler(Looper.getMainLooper()).post(
                                tasks.OpenStoryTask(peltedorView, groupId, storyId, playMode, 0)
                            )
                        }
                    }
                }
            }
        }
    }
}
