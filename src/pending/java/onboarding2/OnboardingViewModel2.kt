/*
 * A view model that loads onboarding data. restartFlow cancels any load in progress and launches a
 * new one on the main dispatcher, using the base class's exception handler. It passes the
 * first-run flag, the title and the view model itself to the coroutine.
 */
package onboarding2

import home.filter.timeframe.LazyAction
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.mapping.ModelMapper
import app.home.actions.PortfolioApi

internal class OnboardingViewModel2(
    private val dispatcher: DispatcherProvider,
    private val navigator: ModelMapper,
    private val repository: PortfolioApi,
) : BaseViewModel() {

    val steps = MutableLiveData<Unit>()

    /**
     * This is the same instance as steps.
     */
    val stepsLiveData: MutableLiveData<Unit> = steps

    private var currentTitle: String = ""

    val flowName: String = "onboarding"

    var stepIndex = 0

    private val onAdvance = LazyAction(this, 12)

    val stepList = arrayListOf<OnboardingStep>()

    var isFirstRun = true

    var loadJob: Job? = null

    fun restartFlow(title: String, isFirstRun: Boolean) {
        val flow = this
        // The parameter shadows the isFirstRun property. Only the parameter decides whether
        // stepIndex resets, and the property stays unchanged.
        if (isFirstRun) {
            flow.stepIndex = 0
        }
        // Cancelling first means only the newest load stays active when restartFlow is called
        // repeatedly.
        flow.loadJob?.cancel()
        flow.loadJob = viewModelScope.launch(
            flow.dispatcher.main() + flow.exceptionHandler,
            block = LoadMorePortfoliosCoroutine(isFirstRun, flow, title, null),
        )
    }
}
