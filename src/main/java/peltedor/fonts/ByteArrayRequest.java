/*
 * Volley request that hands the raw response body to an optional listener, along with a cache
 * entry parsed from the HTTP headers.
 */
package peltedor.fonts;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

public final class ByteArrayRequest extends Request<byte[]> {
    public final Response.Listener<byte[]> listener;

    public ByteArrayRequest(String str, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        // Method code 0 is Volley's GET.
        super(0, str, errorListener);
        this.listener = listener;
    }

    @Override // com.android.volley.Request
    public final void deliverResponse(byte[] obj) {
        byte[] bytes = obj;
        Response.Listener<byte[]> listener = this.listener;
        // With a null listener the delivered bytes are simply dropped.
        if (listener != null) {
            listener.onResponse(bytes);
        }
    }

    @Override // com.android.volley.Request
    public final String getBodyContentType() {
        return "application/octet-stream";
    }

    @Override // com.android.volley.Request
    public final Response<byte[]> parseNetworkResponse(NetworkResponse networkResponse) {
        Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(networkResponse);
        // The body is returned as-is, with no decoding, so any byte content succeeds.
        byte[] bytes = networkResponse.data;
        return Response.success(bytes, cacheEntry);
    }
}
