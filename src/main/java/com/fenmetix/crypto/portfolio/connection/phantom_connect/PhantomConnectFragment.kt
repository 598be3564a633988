package com.fenmetix.crypto.portfolio.connection.phantom_connect

/**
 * The connection hub's Phantom page (in no file of the first commit; written from its callers,
 * ConnectionPagerAdapter's PHANTOM page and Hilt_PhantomConnectFragment, which need only its type).
 */
class PhantomConnectFragment : Hilt_PhantomConnectFragment()
