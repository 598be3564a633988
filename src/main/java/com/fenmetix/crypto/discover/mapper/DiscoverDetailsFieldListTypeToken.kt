/*
 * Gives Gson the full List<String> type, which a class literal would lose.
 */
package com.fenmetix.crypto.discover.mapper

import com.google.gson.reflect.TypeToken

class DiscoverDetailsFieldListTypeToken : TypeToken<List<String>>()
