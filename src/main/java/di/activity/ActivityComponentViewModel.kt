package di.activity

import androidx.lifecycle.ViewModel
import app.componentholder.ComponentHolder

/** Keeps an activity's retained component holder across configuration changes (Hilt's, by hand). */
class ActivityComponentViewModel(val holder: ComponentHolder) : ViewModel()
