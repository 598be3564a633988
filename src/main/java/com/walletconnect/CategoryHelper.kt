package com.walletconnect

/** Held by CategoriesCoinListFragment (its categoryHelper field); nothing in the app sets or reads it. */
class CategoryHelper
