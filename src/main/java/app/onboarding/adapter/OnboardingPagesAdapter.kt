/*
 * Supplies a RecyclerView with rows that all come from one inflated cell layout. Each row is bound
 * by casting its holder and passing it the item at that position. onCreateViewHolder looks up six
 * child views in turn. Only when all six are found does it wrap them in a DashboardBinding2 and a
 * MultiItemViewHolder that also receives both callbacks. Both getItemCount and onBindViewHolder
 * read the public items list.
 */
package app.onboarding.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.holders.BaseViewHolder
import app.placeholder.MultiItemViewHolder
import app.ui.binding.DashboardBinding2
import com.fenmetix.crypto.R
import androidx.viewbinding.ViewBindings
import csvimport.CsvImportFileModel

/**
 * Adapter that inflates one dashboard cell layout for every row, whatever the view type.
 * (The CSV files adapter, which its callers name csvadapter.CsvFileAdapter: a row's tap goes to
 * [owner] with the file and its position, the row's remove icon hands the file to [onPageClick].)
 */
class OnboardingPagesAdapter(val owner: (Any?, Any?) -> Any?, val onPageClick: (CsvImportFileModel) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Public and mutable; a caller that changes it must notify the adapter before the list
     * redraws.
     */
    val items = ArrayList<Any>()

    override fun getItemCount(): Int = items.size

    /**
     * The unchecked cast assumes each holder is a BaseViewHolder taking Any; a holder of another
     * type throws ClassCastException here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder<*, Any>).bind(items[position])
    }

    /**
     * viewType is ignored, so every row gets the same layout and the same holder type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_dashboard_sub_cell, parent, false)
        // id is reassigned before each lookup, so when the chain stops it still holds the first
        // missing id; e.g. if tv_csv_file_error is absent, the first two views resolve and the
        // message names tv_csv_file_error.
        var id = R.id.tv_csv_file_name
        (ViewBindings.findChildViewById<android.view.View>(view, id) as AppCompatTextView?)?.let { textView ->
            id = R.id.pb_csv_file_loading
            (ViewBindings.findChildViewById<android.view.View>(view, id) as ProgressBar?)?.let { progressBar ->
                id = R.id.tv_csv_file_error
                (ViewBindings.findChildViewById<android.view.View>(view, id) as AppCompatTextView?)?.let { secondTextView ->
                    id = R.id.iv_csv_file_status
                    (ViewBindings.findChildViewById<android.view.View>(view, id) as AppCompatImageView?)?.let { imageView ->
                        id = R.id.iv_csv_file_error
                        (ViewBindings.findChildViewById<android.view.View>(view, id) as AppCompatImageView?)?.let { secondImageView ->
                            id = R.id.iv_csv_file_remove
                            (ViewBindings.findChildViewById<android.view.View>(view, id) as AppCompatImageView?)?.let { thirdImageView ->
                                return MultiItemViewHolder(
                                    DashboardBinding2(
                                        view as ConstraintLayout,
                                        textView,
                                        progressBar,
                                        secondTextView,
                                        imageView,
                                        secondImageView,
                                        thirdImageView
                                    ), owner, onPageClick
                                )
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; a view of the wrong type fails earlier with a
        // ClassCastException.
        throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
    }
}
