package com.fenmetix.crypto.login

import androidx.fragment.app.Fragment

/**
 * Base of the sign-in and sign-up fragments: they extend it and call nothing of it beyond Fragment.
 */
abstract class BaseLoginFragment : Fragment()
