/*
 * Posts a message to a LiveData as a new AnalyticsEvent. postValue delivers it on the main thread,
 * so callers may be on any thread.
 */
package app.valdania.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.analytics.AnalyticsEvent;

public abstract class ErrorNotifier {

    public static void postErrorMessage(String message, MutableLiveData<AnalyticsEvent> holder) {
        holder.postValue(new AnalyticsEvent(message));
    }
}
