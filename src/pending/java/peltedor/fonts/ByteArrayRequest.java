package peltedor.fonts;

import app.multi.ResponseBuilder;

import responses.NetworkResponse;

import volley.CacheEntry;
import volley.Listener;
import volley.Request;

import listeners.ByteArrayListener;

import http.ViewBackgrounds;

/**
 * A request that returns the response body as raw bytes.
 */
public final class ByteArrayRequest extends Request {
    public final Listener listener;

    public ByteArrayRequest(String str, ByteArrayListener listener, ErrorListener errorListener) {
        super(0, str, errorListener);
        this.listener = listener;
    }

    @Override // volley.Request
    public final void deliverResponse(Object obj) {
        byte[] bytes = (byte[]) obj;
        Listener listener = this.listener;
        // With no listener, the response is dropped.
        if (listener != null) {
            listener.onResponse(bytes);
        }
    }

    @Override // volley.Request
    public final String getBodyContentType() {
        return "application/octet-stream";
    }

    @Override // volley.Request
    public final ResponseBuilder parseNetworkResponse(NetworkResponse networkResponse) {
        // The body is passed on unparsed, together with the cache entry built from the response
        // headers.
        CacheEntry cacheEntry = ViewBackgrounds.parseCacheHeaders(networkResponse);
        byte[] bytes = networkResponse.data;
        return new ResponseBuilder(bytes, cacheEntry);
    }
}
