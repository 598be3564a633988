/*
 * Holds session fields with no behaviour of its own; scale starts at 2.0, and isConnected is a
 * Boolean object, so it can be null.
 */
package app.defi4;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.Job;

public final class SessionState extends ViewModel {
    public Job job;
    public String symbol;
    public String walletAddress;
    public double scale = 2.0;
    public Boolean isConnected;
    public final MutableLiveData<Object> messages = new MutableLiveData<>();
    public String errorMessage;
    public String accountName;
}
