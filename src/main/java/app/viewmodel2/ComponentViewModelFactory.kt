package app.viewmodel2

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.componentholder.ComponentHolder
import di.activity.ActivityComponentViewModel

/**
 * BaseActivity's view-model factories (Hilt's, written by hand). Type 0: a view model whose class
 * name is in [keys] comes from [graph], any other from [delegate]. Type 1: the activity's
 * [ActivityComponentViewModel], whatever class is asked for.
 */
class ComponentViewModelFactory private constructor(
    private val keys: Set<String>,
    private val delegate: ViewModelProvider.Factory?,
    private val graph: ViewModelProvider.Factory?,
    private val type: Int,
) : ViewModelProvider.Factory {

    constructor(keys: Set<String>, delegate: ViewModelProvider.Factory, graph: ViewModelProvider.Factory) :
        this(keys, delegate, graph, 0)

    constructor(@Suppress("UNUSED_PARAMETER") activity: ComponentActivity, type: Int) : this(emptySet(), null, null, type)

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T = when {
        type == 1 -> ActivityComponentViewModel(ComponentHolder()) as T
        modelClass.name in keys -> graph!!.create(modelClass, extras)
        else -> delegate!!.create(modelClass, extras)
    }
}
