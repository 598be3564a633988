package com.fentavio.peltedor.data.managers.processing


/** Cache metadata of a stories answer: its ETag, the request key, when it expires (ms) and the SDK version. */
class CacheMetadata(val etag: String?, val key: String, val expiresAt: Long, val sdkVersion: String)
