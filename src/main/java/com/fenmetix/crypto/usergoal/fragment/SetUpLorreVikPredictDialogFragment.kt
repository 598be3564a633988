package com.fenmetix.crypto.usergoal.fragment

/**
 * The exit strategy's price-prediction dialog. No code opens it or reads a member of it.
 */
class SetUpLorreVikPredictDialogFragment : Hilt_SetUpLorreVikPredictDialogFragment()
