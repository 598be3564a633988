/*
 * Inflates the discover details layout without a parent and gathers its child views into a
 * FragmentDiscoverDetailsBinding. Each required id is looked up in turn, each check nested inside
 * the previous one, so the first missing view stops the chain with a NullPointerException naming
 * its resource. __view_id__ is overwritten just before every lookup, so in any else branch it
 * holds the id that failed. The binding is built, with the root cast to ConstraintLayout, only
 * after all sixteen lookups succeed.
 */
package discover.details

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FragmentDiscoverDetailsBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.widgets.AppActionBar
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.imageview.ShapeableImageView

/**
 * As a function from LayoutInflater to binding, this object can be passed anywhere a binding
 * factory of that shape is accepted.
 */
object FragmentDiscoverDetailsInflater :
    kotlin.Function1<LayoutInflater, FragmentDiscoverDetailsBinding> {
    override operator fun invoke(p0: LayoutInflater): FragmentDiscoverDetailsBinding {
        // With a null parent and attachToRoot false, the layout's root comes back detached, and
        // its layout_ attributes have no parent to apply to until the caller attaches it.
        val root = p0.inflate(com.fenmetix.crypto.R.layout.fragment_discover_details, null, false)
        // Every lookup below searches under this same root.
        var __view__ = root
        // Reassigned before each lookup so that the error branches report the id that was missing.
        var __view_id__ = com.fenmetix.crypto.R.id.appActionBar
        // findChildViewById returns null instead of throwing when no child has the id, and each if
        // below tests for that.
        var __typed_value_0__: AppActionBar? = androidx.viewbinding.ViewBindings.findChildViewById(__view__, __view_id__)
        if (__typed_value_0__ != null) {
            __view_id__ = com.fenmetix.crypto.R.id.btnCopy
            var __typed_value_1__: AppCompatButton? = androidx.viewbinding.ViewBindings.findChildViewById(__view__, __view_id__)
            if (__typed_value_1__ != null) {
                __view_id__ = com.fenmetix.crypto.R.id.btnDiscover
                // btnDiscover is bound as a FrameLayout, so the layout must declare it with a
                // compatible view class.
                var __typed_value_2__: FrameLayout? = androidx.viewbinding.ViewBindings.findChildViewById(__view__, __view_id__)
                if (__typed_value_2__ != null) {
                    __view_id__ = com.fenmetix.crypto.R.id.group
                    // A ConstraintLayout Group refers to sibling views by id and has no children
                    // of its own.
                    var __typed_value_3__: Group? = androidx.viewbinding.ViewBindings.findChildViewById(__view__, __view_id__)
                    if (__typed_value_3__ != null) {
                        __view_id__ = com.fenmetix.crypto.R.id.iconImageView
                        var __typed_value_4__: ShapeableImageView? = androidx.viewbinding.ViewBindings.findChildViewById(__view__, __view_id__)
                        if (__typed_value_4__ != null) {
                            __view_id__ = com.fenmetix.crypto.R.id.layoutContent
                            var __typed_value_5__: LinearLayoutCompat? = androidx.viewbinding.ViewBindings.findChildViewById(__view__, __view_id__)
                            if (__typed_value_5__ != null) {
                                __view_id__ = com.fenmetix.crypto.R.id.layoutImages
                                // layoutImages must be a FlexboxLayout from the Google flexbox
                                // library.
                                var __typed_value_6__: FlexboxLayout? = androidx.viewbinding.ViewBindings.findChildViewById(__view__, __view_id__)
                                if (__typed_value_6__ != null) {
                                    // recyclerView1, recyclerView2 and recyclerViewLinks are all
                                    // required in the same way.
                                    __view_id__ = com.fenmetix.crypto.R.id.recyclerView1
                                    var __typed_value_7__: RecyclerView? = androidx.viewbinding.ViewBindings.findChildViewById(__view__, __view_id__)
                                    if (__typed_value_7__ != null) {
                                        __view_id__ = com.fenmetix.crypto.R.id.recyclerView2
                                        var __typed_value_8__: RecyclerView? = androidx.viewbinding.ViewBindings.findChildViewById(__view__, __view_id__)
                                        if (__typed_value_8__ != null) {
                                            __view_id__ = com.fenmetix.crypto.R.id.recyclerViewLinks
                                            var __typed_value_9__: RecyclerView? = androidx.viewbinding.ViewBindings.findChildViewById(__view__, __view_id__)
                                            if (__typed_value_9__ != null) {
                                                __view_id__ = com.fenmetix.crypto.R.id.tvDiscover
                                                var __typed_value_10__: AppCompatTextView? = androidx.viewbinding.ViewBindings.findChildViewById(__view__, __view_id__)
                                                if (__typed_value_10__ != null) {
                                                    __view_id__ = com.fenmetix.crypto.R.id.tvLink
                                                    var __typed_value_11__: AppCompatTextView? = androidx.viewbinding.ViewBindings.findChildViewById(__view__, __view_id__)
                                                    if (__typed_value_11__ != null) {
                                                        __view_id__ = com.fenmetix.crypto.R.id.tvPairs
                                                        var __typed_value_12__: AppCompatTextView? = androidx.viewbinding.ViewBindings.findChildViewById(__view__, __view_id__)
                                                        if (__typed_value_12__ != null) {
                                                            __view_id__ = com.fenmetix.crypto.R.id.tvTitle
                                                            var __typed_value_13__: AppCompatTextView? = androidx.viewbinding.ViewBindings.findChildViewById(__view__, __view_id__)
                                                            if (__typed_value_13__ != null) {
                                                                // R here is the class imported at the top, so this
                                                                // id resolves like the fully qualified ones around
                                                                // it.
                                                                __view_id__ = R.id.tvDiscoverDetailsShowLessMore
                                                                var __typed_value_14__: AppCompatTextView? = androidx.viewbinding.ViewBindings.findChildViewById(__view__, __view_id__)
                                                                if (__typed_value_14__ != null) {
                                                                    __view_id__ = com.fenmetix.crypto.R.id.tvWhySeeing
                                                                    var __typed_value_15__: AppCompatTextView? = androidx.viewbinding.ViewBindings.findChildViewById(__view__, __view_id__)
                                                                    if (__typed_value_15__ != null) {
                                                                        // The arguments are positional and must follow the
                                                                        // binding constructor's order, and the root cast
                                                                        // throws if the layout's top view is not a
                                                                        // ConstraintLayout.
                                                                        return FragmentDiscoverDetailsBinding(
                                                                            root as ConstraintLayout,
                                                                            __typed_value_0__,
                                                                            __typed_value_1__,
                                                                            __typed_value_2__,
                                                                            __typed_value_3__,
                                                                            __typed_value_4__,
                                                                            __typed_value_5__,
                                                                            __typed_value_6__,
                                                                            __typed_value_7__,
                                                                            __typed_value_8__,
                                                                            __typed_value_9__,
                                                                            __typed_value_10__,
                                                                            __typed_value_13__,
                                                                            __typed_value_14__,
                                                                            __typed_value_15__)
                                                                    } else {
                                                                        // Reached when tvWhySeeing is absent.
                                                                        throw NullPointerException("Missing required view with ID: ".plus(__view__.resources.getResourceName(__view_id__)))
                                                                    }
                                                                } else {
                                                                    // Reached when tvDiscoverDetailsShowLessMore is
                                                                    // absent.
                                                                    throw NullPointerException("Missing required view with ID: ".plus(__view__.resources.getResourceName(__view_id__)))
                                                                }
                                                            } else {
                                                                // Reached when tvTitle is absent.
                                                                throw NullPointerException("Missing required view with ID: ".plus(__view__.resources.getResourceName(__view_id__)))
                                                            }
                                                        } else {
                                                            // Reached when tvPairs is absent.
                                                            throw NullPointerException("Missing required view with ID: ".plus(__view__.resources.getResourceName(__view_id__)))
                                                        }
                                                    } else {
                                                        // Reached when tvLink is absent.
                                                        throw NullPointerException("Missing required view with ID: ".plus(__view__.resources.getResourceName(__view_id__)))
                                                    }
                                                } else {
                                                    // Reached when tvDiscover is absent.
                                                    throw NullPointerException("Missing required view with ID: ".plus(__view__.resources.getResourceName(__view_id__)))
                                                }
                                            } else {
                                                // Reached when recyclerViewLinks is absent.
                                                throw NullPointerException("Missing required view with ID: ".plus(__view__.resources.getResourceName(__view_id__)))
                                            }
                                        } else {
                                            // Reached when recyclerView2 is absent.
                                            throw NullPointerException("Missing required view with ID: ".plus(__view__.resources.getResourceName(__view_id__)))
                                        }
                                    } else {
                                        // Reached when recyclerView1 is absent.
                                        throw NullPointerException("Missing required view with ID: ".plus(__view__.resources.getResourceName(__view_id__)))
                                    }
                                } else {
                                    // Reached when layoutImages is absent.
                                    throw NullPointerException("Missing required view with ID: ".plus(__view__.resources.getResourceName(__view_id__)))
                                }
                            } else {
                                // Reached when layoutContent is absent.
                                throw NullPointerException("Missing required view with ID: ".plus(__view__.resources.getResourceName(__view_id__)))
                            }
                        } else {
                            // Reached when iconImageView is absent.
                            throw NullPointerException("Missing required view with ID: ".plus(__view__.resources.getResourceName(__view_id__)))
                        }
                    } else {
                        // Reached when group is absent.
                        throw NullPointerException("Missing required view with ID: ".plus(__view__.resources.getResourceName(__view_id__)))
                    }
                } else {
                    // Reached when btnDiscover is absent.
                    throw NullPointerException("Missing required view with ID: ".plus(__view__.resources.getResourceName(__view_id__)))
                }
            } else {
                // Reached when btnCopy is absent.
                throw NullPointerException("Missing required view with ID: ".plus(__view__.resources.getResourceName(__view_id__)))
            }
        } else {
            // Reached when appActionBar, the first lookup, is absent.
            throw NullPointerException("Missing required view with ID: ".plus(__view__.resources.getResourceName(__view_id__)))
        }
    }
}
