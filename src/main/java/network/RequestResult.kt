/*
 * Pairs a request type with its resulting cache entry, which may be null.
 */
package network

import datamanager.CacheEntry
import request.RequestType

class RequestResult (val requestType: RequestType, val cacheEntry: CacheEntry?)
