package com.fenmetix.crypto.usergoal.fragment

/**
 * Written from its caller (the first commit names it only in its Hilt base,
 * Hilt_SetUpLorreVikPredictDialogFragment, which casts itself to it on attach): the exit strategy's
 * price-prediction dialog. No first-commit code opens it or reads a member of it.
 */
class SetUpLorreVikPredictDialogFragment : Hilt_SetUpLorreVikPredictDialogFragment()
