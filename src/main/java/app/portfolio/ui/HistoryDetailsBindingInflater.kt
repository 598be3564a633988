package app.portfolio.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import app.peltedor.ui2.StoryViewBinding
import app.ui.binding.CoinDetailBinding
import app.ui.binding.ContainerBinding
import app.ui.binding.EmptyStateBinding
import app.ui.binding.FragmentPortfoliosHistoryDetailsBinding
import com.fenmetix.crypto.util.UnderlinedTextView
import com.fenmetix.crypto.util.widgets.ProfitLossTextView
import androidx.viewbinding.ViewBindings

/**
 * Builds the history details screen binding from a LayoutInflater. Every view looked up below is
 * required: the first one absent ends inflation with a NullPointerException naming that view's
 * resource. Views that are checked but not stored must still exist in the layout.
 */
class HistoryDetailsBindingInflater(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    // R8's FunctionReferenceImpl base dropped (its Function<Any?> clashes with this Function1)
    Function1<LayoutInflater, FragmentPortfoliosHistoryDetailsBinding> {
    /**
     * Lookups run in a fixed order, and missingId always holds the id about to be checked.
     * Reordering a lookup without moving its missingId assignment would report the wrong view in
     * the exception message.
     */
    override fun invoke(inflater: LayoutInflater): FragmentPortfoliosHistoryDetailsBinding {
        // Inflated with no parent and attachToRoot false, so the caller decides where the returned
        // root is attached. Layout params from the root tag are not resolved against any parent
        // here.
        val root = inflater.inflate(2131558737, null as ViewGroup?, false)
        // Seeded with the first id checked, so a failure on the very first lookup still reports
        // the correct name.
        var missingId = 2131362154
        // Leaving this block with return@lookup, or by falling out of it, means some root-level
        // view was absent. The throw at the end then reports missingId. Failures inside the
        // header, list and details sub-layouts throw on their own, using that sub-layout's
        // resources.
        run lookup@{
            // Cast to a nullable type: an absent view gives null and is reported by name. A view
            // of a different class throws ClassCastException here instead.
            if ((ViewBindings.findChildViewById(root, 2131362154) as Barrier?) != null) {
                missingId = 2131362155
                if ((ViewBindings.findChildViewById(root, 2131362155) as Barrier?) != null) {
                    missingId = 2131363526
                    val imageView = ViewBindings.findChildViewById(root, 2131363526) as AppCompatImageView?
                    if (imageView != null) {
                        missingId = 2131364049
                        val headerView = ViewBindings.findChildViewById(root, 2131364049) as View?
                        if (headerView != null) {
                            // Separate tracker for the header sub-layout. Its ids are resolved
                            // against headerView, and a failure is reported through headerView's
                            // resources at the throw after this block.
                            var missingHeaderId = 2131363200
                            if ((ViewBindings.findChildViewById(headerView, 2131363200) as AppCompatImageView?) != null) {
                                missingHeaderId = 2131365372
                                if ((ViewBindings.findChildViewById(headerView, 2131365372) as AppCompatTextView?) != null) {
                                    missingHeaderId = 2131365946
                                    if ((ViewBindings.findChildViewById(headerView, 2131365946) as View?) != null) {
                                        // Built only after all three header children were found.
                                        // The image and text are checked here but not handed to
                                        // ContainerBinding.
                                        val headerBinding = ContainerBinding(headerView as ConstraintLayout, 2)
                                        missingId = 2131364423
                                        // From here back to root-level lookups, so failures again
                                        // go through missingId and the final throw.
                                        val progressBar = ViewBindings.findChildViewById(root, 2131364423) as ProgressBar?
                                        if (progressBar != null) {
                                            missingId = 2131365088
                                            val listView = ViewBindings.findChildViewById(root, 2131365088) as View?
                                            if (listView != null) {
                                                // The only child of the list sub-layout. It throws
                                                // directly, without a tracker variable, because
                                                // there is only one id to report.
                                                val recyclerView = ViewBindings.findChildViewById(listView, 2131364692) as RecyclerView?
                                                if (recyclerView == null) {
                                                    throw NullPointerException(
                                                        "Missing required view with ID: ".plus(
                                                            listView.getResources().getResourceName(2131364692)
                                                        )
                                                    )
                                                }
                                                // listView is cast to LinearLayoutCompat, so the
                                                // list sub-layout's root must be that class.
                                                // Otherwise this throws ClassCastException.
                                                val listBinding = EmptyStateBinding(listView as LinearLayoutCompat, recyclerView,
                                                    16)
                                                // If detailsView is absent, control falls through to
                                                // return@lookup at the end of the progress bar
                                                // block, which reports this id.
                                                missingId = 2131365089
                                                val detailsView = ViewBindings.findChildViewById(root, 2131365089) as View?
                                                if (detailsView != null) {
                                                    // Tracker for the details sub-layout. Each
                                                    // missingDetailsId assignment must stay directly
                                                    // before its lookup so the throw below names the
                                                    // right view.
                                                    var missingDetailsId = 2131362534
                                                    val detailsContainer = ViewBindings.findChildViewById(detailsView, 2131362534) as ConstraintLayout?
                                                    if (detailsContainer != null) {
                                                        missingDetailsId = 2131362923
                                                        val detailsGroup = ViewBindings.findChildViewById(detailsView, 2131362923) as Group?
                                                        if (detailsGroup != null) {
                                                            missingDetailsId = 2131362924
                                                            val detailsSecondGroup = ViewBindings.findChildViewById(detailsView, 2131362924) as Group?
                                                            if (detailsSecondGroup != null) {
                                                                missingDetailsId = 2131363527
                                                                val detailsIcon = ViewBindings.findChildViewById(detailsView, 2131363527) as AppCompatImageView?
                                                                if (detailsIcon != null) {
                                                                    missingDetailsId = 2131363528
                                                                    val detailsLabel = ViewBindings.findChildViewById(detailsView, 2131363528) as AppCompatTextView?
                                                                    if (detailsLabel != null) {
                                                                        missingDetailsId = 2131363529
                                                                        // Required to exist but not passed to
                                                                        // CoinDetailBinding. The same holds for the other
                                                                        // unstored checks in this sub-layout.
                                                                        if ((ViewBindings.findChildViewById(detailsView, 2131363529) as AppCompatImageView?) != null) {
                                                                            missingDetailsId = 2131363530
                                                                            val detailsFirstIcon = ViewBindings.findChildViewById(detailsView, 2131363530) as AppCompatImageView?
                                                                            if (detailsFirstIcon != null) {
                                                                                missingDetailsId = 2131363531
                                                                                val detailsSecondIcon = ViewBindings.findChildViewById(detailsView, 2131363531) as AppCompatImageView?
                                                                                if (detailsSecondIcon != null) {
                                                                                    missingDetailsId = 2131363532
                                                                                    val detailsThirdIcon = ViewBindings.findChildViewById(detailsView, 2131363532) as AppCompatImageView?
                                                                                    if (detailsThirdIcon != null) {
                                                                                        missingDetailsId = 2131364050
                                                                                        val detailsInnerLayout = ViewBindings.findChildViewById(detailsView, 2131364050) as ConstraintLayout?
                                                                                        if (detailsInnerLayout != null) {
                                                                                            missingDetailsId = 2131364755
                                                                                            // These four plain View lookups only prove presence.
                                                                                            // None of them is kept in the binding.
                                                                                            if ((ViewBindings.findChildViewById(detailsView, 2131364755) as View?) != null) {
                                                                                                missingDetailsId = 2131364756
                                                                                                if ((ViewBindings.findChildViewById(detailsView, 2131364756) as View?) != null) {
                                                                                                    missingDetailsId = 2131364757
                                                                                                    if ((ViewBindings.findChildViewById(detailsView, 2131364757) as View?) != null) {
                                                                                                        missingDetailsId = 2131364758
                                                                                                        if ((ViewBindings.findChildViewById(detailsView, 2131364758) as View?) != null) {
                                                                                                            missingDetailsId = 2131365818
                                                                                                            val firstValueText = ViewBindings.findChildViewById(detailsView, 2131365818) as AppCompatTextView?
                                                                                                            if (firstValueText != null) {
                                                                                                                missingDetailsId = 2131365819
                                                                                                                if ((ViewBindings.findChildViewById(detailsView, 2131365819) as AppCompatTextView?) != null) {
                                                                                                                    missingDetailsId = 2131365820
                                                                                                                    val secondValueText = ViewBindings.findChildViewById(detailsView, 2131365820) as AppCompatTextView?
                                                                                                                    if (secondValueText != null) {
                                                                                                                        missingDetailsId = 2131365821
                                                                                                                        val thirdValueText = ViewBindings.findChildViewById(detailsView, 2131365821) as AppCompatTextView?
                                                                                                                        if (thirdValueText != null) {
                                                                                                                            missingDetailsId = 2131365822
                                                                                                                            val fourthValueText = ViewBindings.findChildViewById(detailsView, 2131365822) as AppCompatTextView?
                                                                                                                            if (fourthValueText != null) {
                                                                                                                                missingDetailsId = 2131365823
                                                                                                                                if ((ViewBindings.findChildViewById(detailsView, 2131365823) as AppCompatTextView?) != null) {
                                                                                                                                    missingDetailsId = 2131365824
                                                                                                                                    val fifthValueText = ViewBindings.findChildViewById(detailsView, 2131365824) as AppCompatTextView?
                                                                                                                                    if (fifthValueText != null) {
                                                                                                                                        missingDetailsId = 2131365825
                                                                                                                                        val underlinedText = ViewBindings.findChildViewById(detailsView, 2131365825) as UnderlinedTextView?
                                                                                                                                        if (underlinedText != null) {
                                                                                                                                            missingDetailsId = 2131365826
                                                                                                                                            val sixthValueText = ViewBindings.findChildViewById(detailsView, 2131365826) as AppCompatTextView?
                                                                                                                                            if (sixthValueText != null) {
                                                                                                                                                missingDetailsId = 2131365827
                                                                                                                                                if ((ViewBindings.findChildViewById(detailsView, 2131365827) as AppCompatTextView?) != null) {
                                                                                                                                                    missingDetailsId = 2131365828
                                                                                                                                                    val seventhValueText = ViewBindings.findChildViewById(detailsView, 2131365828) as AppCompatTextView?
                                                                                                                                                    if (seventhValueText != null) {
                                                                                                                                                        missingDetailsId = 2131365829
                                                                                                                                                        if ((ViewBindings.findChildViewById(detailsView, 2131365829) as AppCompatTextView?) != null) {
                                                                                                                                                            // The argument order must match CoinDetailBinding's
                                                                                                                                                            // constructor. Several values are views of the same
                                                                                                                                                            // class, so a swap still compiles but binds the
                                                                                                                                                            // wrong view.
                                                                                                                                                            val detailsBinding = CoinDetailBinding(
                                                                                                                                                                detailsView as ConstraintLayout,
                                                                                                                                                                detailsContainer,
                                                                                                                                                                detailsGroup,
                                                                                                                                                                detailsSecondGroup,
                                                                                                                                                                detailsIcon,
                                                                                                                                                                detailsLabel,
                                                                                                                                                                detailsFirstIcon,
                                                                                                                                                                detailsSecondIcon,
                                                                                                                                                                detailsThirdIcon,
                                                                                                                                                                detailsInnerLayout,
                                                                                                                                                                firstValueText,
                                                                                                                                                                secondValueText,
                                                                                                                                                                thirdValueText,
                                                                                                                                                                fourthValueText,
                                                                                                                                                                fifthValueText,
                                                                                                                                                                underlinedText,
                                                                                                                                                                sixthValueText,
                                                                                                                                                                seventhValueText
                                                                                                                                                            )
                                                                                                                                                            // missingId is not updated before this lookup. If
                                                                                                                                                            // summaryView is null, the assignment after this
                                                                                                                                                            // block supplies the id before leaving the lookup.
                                                                                                                                                            val summaryView = ViewBindings.findChildViewById(root, 2131365090) as View?
                                                                                                                                                            if (summaryView != null) {
                                                                                                                                                                // Tracker for the summary sub-layout. Its failures
                                                                                                                                                                // throw below using summaryView's resources, not
                                                                                                                                                                // root's.
                                                                                                                                                                var missingSummaryId = 2131362925
                                                                                                                                                                val summaryGroup = ViewBindings.findChildViewById(summaryView, 2131362925) as Group?
                                                                                                                                                                if (summaryGroup != null) {
                                                                                                                                                                    missingSummaryId = 2131363533
                                                                                                                                                                    val summaryIcon = ViewBindings.findChildViewById(summaryView, 2131363533) as AppCompatImageView?
                                                                                                                                                                    if (summaryIcon != null) {
                                                                                                                                                                        missingSummaryId = 2131363534
                                                                                                                                                                        val summarySecondIcon = ViewBindings.findChildViewById(summaryView, 2131363534) as AppCompatImageView?
                                                                                                                                                                        if (summarySecondIcon != null) {
                                                                                                                                                                            missingSummaryId = 2131363535
                                                                                                                                                                            val summaryThirdIcon = ViewBindings.findChildViewById(summaryView, 2131363535) as AppCompatImageView?
                                                                                                                                                                            if (summaryThirdIcon != null) {
                                                                                                                                                                                missingSummaryId = 2131364759
                                                                                                                                                                                // Presence check only. This view is not stored in
                                                                                                                                                                                // StoryViewBinding.
                                                                                                                                                                                if ((ViewBindings.findChildViewById(summaryView, 2131364759) as View?) != null) {
                                                                                                                                                                                    missingSummaryId = 2131365830
                                                                                                                                                                                    val summaryText = ViewBindings.findChildViewById(summaryView, 2131365830) as AppCompatTextView?
                                                                                                                                                                                    if (summaryText != null) {
                                                                                                                                                                                        missingSummaryId = 2131365831
                                                                                                                                                                                        if ((ViewBindings.findChildViewById(summaryView, 2131365831) as AppCompatTextView?) != null) {
                                                                                                                                                                                            missingSummaryId = 2131365832
                                                                                                                                                                                            val profitText = ViewBindings.findChildViewById(summaryView, 2131365832) as ProfitLossTextView?
                                                                                                                                                                                            if (profitText != null) {
                                                                                                                                                                                                missingSummaryId = 2131365833
                                                                                                                                                                                                if ((ViewBindings.findChildViewById(summaryView, 2131365833) as AppCompatTextView?) != null) {
                                                                                                                                                                                                    missingSummaryId = 2131365834
                                                                                                                                                                                                    val secondProfitText = ViewBindings.findChildViewById(summaryView, 2131365834) as ProfitLossTextView?
                                                                                                                                                                                                    if (secondProfitText != null) {
                                                                                                                                                                                                        // The summary sub-layout's root must be a
                                                                                                                                                                                                        // ConstraintLayout. Only seven of its eleven checked
                                                                                                                                                                                                        // children are passed in.
                                                                                                                                                                                                        val summaryBinding = StoryViewBinding(
                                                                                                                                                                                                            summaryView as ConstraintLayout,
                                                                                                                                                                                                            summaryGroup,
                                                                                                                                                                                                            summaryIcon as View, // picks the all-View constructor (the ViewGroup one also takes these)
                                                                                                                                                                                                            summarySecondIcon,
                                                                                                                                                                                                            summaryThirdIcon,
                                                                                                                                                                                                            summaryText,
                                                                                                                                                                                                            profitText,
                                                                                                                                                                                                            secondProfitText,
                                                                                                                                                                                                            13
                                                                                                                                                                                                        )
                                                                                                                                                                                                        // Like summaryView, this lookup and the next have no
                                                                                                                                                                                                        // missingId update beforehand. The assignments after
                                                                                                                                                                                                        // them set the id before leaving the lookup.
                                                                                                                                                                                                        val titleText = ViewBindings.findChildViewById(root, 2131365816) as AppCompatTextView?
                                                                                                                                                                                                        if (titleText != null) {
                                                                                                                                                                                                            val subtitleText = ViewBindings.findChildViewById(root, 2131365839) as AppCompatTextView?
                                                                                                                                                                                                            if (subtitleText != null) {
                                                                                                                                                                                                                // Only path that returns. It is reached only when
                                                                                                                                                                                                                // every required view in the root and in all four
                                                                                                                                                                                                                // sub-layouts was found.
                                                                                                                                                                                                                return FragmentPortfoliosHistoryDetailsBinding(
                                                                                                                                                                                                                    root as ConstraintLayout,
                                                                                                                                                                                                                    imageView,
                                                                                                                                                                                                                    headerBinding,
                                                                                                                                                                                                                    progressBar,
                                                                                                                                                                                                                    listBinding,
                                                                                                                                                                                                                    detailsBinding,
                                                                                                                                                                                                                    summaryBinding,
                                                                                                                                                                                                                    titleText,
                                                                                                                                                                                                                    subtitleText
                                                                                                                                                                                                                )
                                                                                                                                                                                                            }
                                                                                                                                                                                                            // Reached only when the subtitle is null. The title
                                                                                                                                                                                                            // and all sub-layouts were already bound.
                                                                                                                                                                                                            missingId = 2131365839
                                                                                                                                                                                                            return@lookup
                                                                                                                                                                                                        }
                                                                                                                                                                                                        missingId = 2131365816
                                                                                                                                                                                                        return@lookup
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                                // Reached when any summary child is null. It reports
                                                                                                                                                                // the last id assigned to missingSummaryId, which is
                                                                                                                                                                // the first one that failed.
                                                                                                                                                                throw NullPointerException(
                                                                                                                                                                    "Missing required view with ID: ".plus(
                                                                                                                                                                        summaryView.getResources().getResourceName(missingSummaryId)
                                                                                                                                                                    )
                                                                                                                                                                )
                                                                                                                                                            }
                                                                                                                                                            // Reached only when summaryView itself is null.
                                                                                                                                                            missingId = 2131365090
                                                                                                                                                            return@lookup
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }

                                                    // Reached when any details child is null. It names
                                                    // the first missing one through detailsView's
                                                    // resources.
                                                    throw NullPointerException(
                                                        "Missing required view with ID: ".plus(
                                                            detailsView.getResources().getResourceName(missingDetailsId)
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                        // Reached when the progress bar, list view or details view
                                        // is null. missingId was set just before each of those
                                        // lookups.
                                        return@lookup
                                    }
                                }
                            }

                            // Reached when any header child is null. It uses the header tracker
                            // rather than missingId.
                            throw NullPointerException(
                                "Missing required view with ID: ".plus(headerView.getResources().getResourceName(missingHeaderId))
                            )
                        }
                    }
                }
            }
        }

        // Reports a missing root-level view. getResourceName itself throws if the id is unknown to
        // these resources.
        throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
    }

    /**
     * Shared stateless instance, so callers can pass it as an inflate function reference without
     * allocating a new one.
     */
    companion object {
        @JvmField
        val INSTANCE: HistoryDetailsBindingInflater = HistoryDetailsBindingInflater(1,
            FragmentPortfoliosHistoryDetailsBinding::class.java, "inflate",
            "inflate(Landroid/view/LayoutInflater;)Lcom/fenmetix/crypto/databinding/FragmentPortfoliosHistoryDetailsBinding;",
            0)
    }
}
