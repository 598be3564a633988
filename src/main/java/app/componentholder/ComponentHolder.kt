package app.componentholder

import androidx.lifecycle.viewmodel.CreationExtras

/** The retained activity component's state: the creation extras of the activity that holds it. */
class ComponentHolder {
    var extras: CreationExtras? = null
}
