package ads.actions;

import androidx.lifecycle.MutableLiveData;

import app.ads2.AdConfigBase;
import app.ads2.AdPlacement;
import app.compat.ImagePicker;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Coroutine exception handler that retries an ad load after a failure, removing the queued config
 * that failed (the first with the highest priority, as loadAds picks it) each time.
 */
public final class AdLoadExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final List<AdConfigBase> requestQueue;
    public final ImagePicker loader;
    public final boolean retryable;
    public final AdPlacement adType;
    public final MutableLiveData lifecycleOwner;

    public AdLoadExceptionHandler(CoroutineExceptionHandler.Key key, List<AdConfigBase> requestQueue, ImagePicker loader, boolean retryable, AdPlacement adType, MutableLiveData lifecycleOwner) {
        super(key);
        this.requestQueue = requestQueue;
        this.loader = loader;
        this.retryable = retryable;
        this.adType = adType;
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
        List<AdConfigBase> list = this.requestQueue;
        int queueSize = list != null ? list.size() : 0;
        // An empty or null queue ends the retry chain. Each failure removes one entry, so retries
        // never exceed the queue's starting size.
        if (queueSize > 0) {
            // Drop the failed entry and retry with what is left
            if (list != null) {
                list.remove(Collections.max(list, Comparator.comparingInt((AdConfigBase ad) -> ad.getPriority() != null ? ad.getPriority() : 0)));
            }
            // The same list is passed on, so later failures keep shrinking it.
            AppGlobals.INSTANCE.loadAds(this.loader, this.retryable, this.requestQueue, this.adType, this.lifecycleOwner);
        }
    }
}
