package app.defi4;

import androidx.lifecycle.N_2;
import androidx.lifecycle.m0_2;

import kotlinx.coroutines.Job;

public final class SessionState extends m0_2 {
    public Job job;
    public String symbol;
    public String walletAddress;
    public double scale = 2.0;
    /**
     * Boxed, so it stays null until assigned; scale starts at 2.0.
     */
    public Boolean isConnected;
    public final N_2 messages = new N_2();
    public String errorMessage;
    public String accountName;
}
