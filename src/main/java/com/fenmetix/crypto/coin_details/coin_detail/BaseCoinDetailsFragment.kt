/*
 * An abstract subclass of BaseKtFragment that adds no members.
 */
package com.fenmetix.crypto.coin_details.coin_detail

import com.fenmetix.crypto.base.BaseKtFragment

abstract class BaseCoinDetailsFragment : BaseKtFragment()
