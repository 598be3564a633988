/*
 * Base fragment for a screen that sets up a home-screen widget before it is added. onCreate
 * fetches the view model of the subclass's class. onCreateView inflates the page and wraps its
 * four required children in a PageBinding. onViewCreated then wires the title, list and Add
 * button, starts observing the view model, stores the widget id from the launching intent and
 * calls loadWidget. Subclasses supply the adapter, the title and addWidget, and finishWithResult
 * hands the widget id back to the host as RESULT_OK.
 */
package com.fenmetix.crypto.appwidget.base

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Orientation
import app.analytics.StatsItemDecoration
import app.analytics.getFragmentDpToPixels
import app.ui.binding.PageBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.base.BaseKtFragment
import com.fenmetix.crypto.widgets.ShadowContainer
import widgetbase.BaseWidgetViewModel
import widget.CarouselAdapter

abstract class BaseAddWidgetFragment<T : BaseWidgetViewModel>(
    private val viewModelClass: Class<T>
) : BaseKtFragment() {

    /**
     * Assigned in onCreate, so it is ready before onViewCreated and the observers read it.
     */
    lateinit var viewModel: BaseWidgetViewModel
    /**
     * Assigned in onCreateView only when all four required children are found.
     */
    lateinit var binding: PageBinding
    /**
     * Lazy so that the subclass's adapter() first runs in onViewCreated, after the subclass is
     * fully constructed.
     */
    private val adapter by lazy { adapter() }

    /**
     * The widget host reads EXTRA_APPWIDGET_ID from the result. The id is the one onViewCreated
     * stored, and it may be INVALID_APPWIDGET_ID.
     */
    fun finishWithResult() {
        val resultValue = Intent()
        resultValue.putExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            viewModel.appWidgetId
        )
        requireActivity().setResult(Activity.RESULT_OK, resultValue)
        requireActivity().finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider(this) scopes the model to this fragment, so it outlives configuration
        // changes.
        viewModel = ViewModelProvider(this).get(viewModelClass)
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_add_widget, null, false)
        // Tracks which required child is missing for the error message
        var missingId = R.id.btn_add_widget
        // Each found child moves missingId on to the next lookup. For example, if the button
        // exists but the container does not, missingId is container_add_widget when the throw
        // runs.
        val addButton = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.btn_add_widget) as AppCompatButton?
        if (addButton != null) {
            missingId = R.id.container_add_widget
            val shadowContainer = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.container_add_widget) as ShadowContainer?
            if (shadowContainer != null) {
                missingId = R.id.rv_add_widget_actions
                val recyclerView = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.rv_add_widget_actions) as RecyclerView?
                if (recyclerView != null) {
                    missingId = R.id.tv_add_widget_title
                    val titleView = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.tv_add_widget_title) as AppCompatTextView?
                    if (titleView != null) {
                        // The order matters because onViewCreated casts firstView to the button,
                        // thirdView to the list and fourthView to the title.
                        binding = PageBinding(
                            view as ConstraintLayout,
                            addButton,
                            shadowContainer,
                            recyclerView,
                            titleView,
                            4
                        )
                        return binding.rootView as ConstraintLayout
                    }
                }
            }
        }
        // getResourceName gives the full package:type/name form, which points straight to the
        // absent view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding.fourthView as AppCompatTextView).text = getString(toolbarTitle())
        (binding.thirdView as RecyclerView).addItemDecoration(
            StatsItemDecoration(
                Orientation.VERTICAL,
                getFragmentDpToPixels(24)
            )
        )
        (binding.thirdView as RecyclerView).adapter = adapter
        (binding.firstView as AppCompatButton).setOnClickListener { addWidget() }

        // The observers are attached before loadWidget is called, so its results reach the views.
        observeViewModel()

        // When the intent has no extras or no id, INVALID_APPWIDGET_ID is stored.
        viewModel.appWidgetId = requireActivity().intent.extras?.getInt(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        ) ?: AppWidgetManager.INVALID_APPWIDGET_ID

        // This runs after appWidgetId is set, so the load can use the id.
        viewModel.loadWidget()
    }

    abstract fun adapter(): CarouselAdapter

    /** The page's title (onViewCreated names it; each widget's screen gives its own). */
    abstract fun toolbarTitle(): Int

    /*
     * The observers observeViewModel names (not declared in the file): the rows go to the list, Add
     * waits while loading and until the widget's data is loaded, a picker the view model asks for is the
     * subclass's to open.
     */
    open fun setState(rows: List<com.fenmetix.crypto.appwidget.base.model.WidgetActionModel>) {
        // The list shows exactly the rows the view model last published.
        adapter.submit(rows)
    }

    /**
     * Add is enabled only when not loading and hasData is true. A null hasData counts as no data,
     * so loading=false with hasData=null leaves the button disabled.
     */
    open fun setLoadState(loading: Boolean) {
        (binding.firstView as AppCompatButton).isEnabled = !loading && viewModel.hasData.value == true
    }

    /**
     * This mirrors setLoadState, and a null isLoading counts as not loading. Both setters check
     * both values because either LiveData may change last.
     */
    open fun setWidgetsState(loaded: Boolean) {
        (binding.firstView as AppCompatButton).isEnabled = loaded && viewModel.isLoading.value != true
    }

    /** The picker sheet; the picked value goes to the view model's handleAction (ActionHandler kind 11). */
    open fun setSelectionState(picker: com.fenmetix.crypto.appwidget.value_picker.WidgetValuePickerModel) {
        val onPicked = app.ui.callbacks.ActionHandler(this, 11)
        // The picker reports (id, text), but WidgetValueModel is built as (text, id). Showing the
        // sheet on childFragmentManager ties it to this fragment.
        com.fenmetix.crypto.appwidget.value_picker.WidgetValuePickerFragment(picker) { actionId, actionText ->
            onPicked.invoke(picker.actionType, com.fenmetix.crypto.appwidget.value_picker.WidgetValueModel(actionText, actionId))
        }.show(childFragmentManager, com.fenmetix.crypto.appwidget.value_picker.WidgetValuePickerFragment::class.java.simpleName)
    }

    /**
     * Called when Add is tapped, and only possible while both enabling conditions hold.
     */
    abstract fun addWidget()

    open fun observeViewModel() {
        // Binding to viewLifecycleOwner stops updates once the view is destroyed, so a stale
        // binding is never touched.
        viewModel.screenState.observe(viewLifecycleOwner, ::setState)

        viewModel.loadState.observe(viewLifecycleOwner, ::setLoadState)

        viewModel.widgetsState.observe(viewLifecycleOwner, ::setWidgetsState)
        viewModel.selectionState.observe(viewLifecycleOwner, ::setSelectionState)
    }
}
