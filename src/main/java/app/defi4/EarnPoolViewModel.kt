package app.defi4

import app.defi.approve.DefiApproveViewModel

/**
 * The view model of ActionPortfolioFragment for every action but an earn deposit (written from its caller, which
 * picks it by class and observes the base's fee live data; it adds nothing to the base).
 */
class EarnPoolViewModel : DefiApproveViewModel()
