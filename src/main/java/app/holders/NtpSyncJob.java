/*
 * Runs one SNTP time check as a coroutine body and publishes the result as the shared server time.
 * While the clock's synced flag is clear, it sends one UDP request under a lock on the clock. It
 * checks the reply's root delay, dispersion, mode, stratum, leap indicator, round trip and echoed
 * timestamp, then sets the flag and hands the timestamps to the clock. Both paths then derive the
 * current time from the cached server time, cached uptime and the monotonic clock. Any failure,
 * network errors included, propagates out of invokeSuspend.
 */
package app.holders;

import app.errors.SyncException;

import app.ntp.NtpClock;

import app.support.PortfolioDataSource;

import app.time.MathUtils;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class NtpSyncJob extends SuspendLambda implements Function2<Object, Object, Object> {

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each call builds a fresh job; 2 is the arity of the lambda, and the first argument is
        // not kept.
        return new NtpSyncJob(2, continuation);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation2 = (Continuation) continuation;
        return ((NtpSyncJob) create(coroutineScope, continuation2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            Object objectOfCoroutine = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            PortfolioDataSource clock = NtpClock.dataSource;
            // third is the synced flag; once it is set, the network step is skipped and only the
            // cached values below are used.
            if (!((AtomicBoolean) clock.third).get()) {
                NtpClock.sessionStore.getClass();
                float maxRootDelay = NtpClock.maxRootDelay;
                float maxRootDispersion = NtpClock.maxRootDispersion;
                int maxResponseDelay = NtpClock.maxResponseDelay;
                int timeoutMs = NtpClock.timeoutMs;
                // Locking on the clock keeps two jobs from writing their exchanges into it at the
                // same time.
                synchronized (clock) {
                    DatagramSocket socket = null;
                    try {
                        // 48 bytes is an NTP packet without extensions; one buffer carries the
                        // request and then the reply.
                        byte[] buffer = new byte[48];
                        InetAddress address = InetAddress.getByName(NtpClock.getHost());
                        DatagramPacket request = new DatagramPacket(buffer, 48, address, NtpClock.getPort());
                        // leap indicator 0, version 3, client mode
                        buffer[0] = 27;
                        // Taking wall time together with elapsedRealtime lets the arrival of the
                        // reply be timed on the monotonic clock, unaffected by wall-clock changes.
                        long requestTime = System.currentTimeMillis();
                        long requestTicks = SystemClock.elapsedRealtime();
                        PortfolioDataSource.writeNtpTimestamp(requestTime, buffer);
                        socket = new DatagramSocket();
                        socket.setSoTimeout(timeoutMs);
                        socket.send(request);
                        long[] response = new long[8];
                        socket.receive(new DatagramPacket(buffer, 48));
                        long responseTicks = SystemClock.elapsedRealtime();
                        response[7] = responseTicks;
                        // Offsets 24, 32 and 40 hold the NTP originate, receive and transmit
                        // timestamps, read as milliseconds.
                        long originateTime = PortfolioDataSource.readNtpMillis(24, buffer);
                        long receiveTime = PortfolioDataSource.readNtpMillis(32, buffer);
                        long transmitTime = PortfolioDataSource.readNtpMillis(40, buffer);
                        // arrival time of the response on the device clock
                        long responseTime = responseTicks - requestTicks + requestTime;
                        // Slots 0–3 hold the timestamps, 4 and 5 raw root delay and dispersion, 6
                        // the stratum, 7 the arrival ticks.
                        response[0] = originateTime;
                        response[1] = receiveTime;
                        response[2] = transmitTime;
                        response[3] = responseTime;
                        response[4] = PortfolioDataSource.readInt32BigEndian(4, buffer);
                        // Root delay is 16.16 fixed-point seconds, so dividing by 65.536 gives
                        // milliseconds: raw 65536 becomes 1000 ms.
                        double rootDelay = response[4] / 65.536;
                        if (rootDelay > maxRootDelay) {
                            throw new SyncException("Invalid response from NTP server. %s violation. %f [actual] > %f [expected]",
                                    "root_delay", (float) rootDelay, maxRootDelay);
                        }
                        response[5] = PortfolioDataSource.readInt32BigEndian(8, buffer);
                        double rootDispersion = response[5] / 65.536;
                        if (rootDispersion > maxRootDispersion) {
                            throw new SyncException("Invalid response from NTP server. %s violation. %f [actual] > %f [expected]",
                                    "root_dispersion", (float) rootDispersion, maxRootDispersion);
                        }
                        byte header = buffer[0];
                        // The low three bits are the mode; only server (4) and broadcast (5)
                        // replies pass.
                        byte mode = (byte) (7 & header);
                        if (mode != 4 && mode != 5) {
                            throw new SyncException("untrusted mode value for TrueTime: " + (int) mode);
                        }
                        // Masking reads the byte as unsigned, so 0x90 is 144 rather than negative
                        // and fails the 1–15 range.
                        int stratum = buffer[1] & 0xff;
                        response[6] = stratum;
                        if (stratum < 1 || stratum > 15) {
                            throw new SyncException("untrusted stratum value for TrueTime: " + stratum);
                        }
                        // Leap indicator 3 in the top two bits marks a server whose own clock is
                        // unsynchronized.
                        if ((byte) (header >> 6 & 3) == 3) {
                            throw new SyncException("unsynchronized server responded for TrueTime");
                        }
                        // Round trip minus server processing: originate 1000, receive 1100,
                        // transmit 1105, response 1020 gives |20 − 5| = 15 ms.
                        double responseDelay = Math.abs(responseTime - originateTime - (transmitTime - receiveTime));
                        if (responseDelay >= maxResponseDelay) {
                            throw new SyncException("%s too large for comfort %f [actual] >= %f [expected]",
                                    "server_response_delay", (float) responseDelay, maxResponseDelay);
                        }
                        // originateTime is the server's echo of the request timestamp, so a gap of
                        // 10 s or more from the current wall time rejects the reply.
                        long drift = Math.abs(originateTime - System.currentTimeMillis());
                        if (drift >= 10000L) {
                            throw new SyncException("Request was sent more than 10 seconds back " + drift);
                        }
                        ((AtomicBoolean) clock.third).set(true);
                        clock.updateFromTimestamps(response);
                    } finally {
                        if (socket != null) {
                            socket.close();
                        }
                    }
                }
                NtpClock.sync();
            }
            if (!((AtomicBoolean) clock.third).get()) {
                NtpClock.sessionStore.getClass();
                throw new IllegalStateException("You need to call init() on TrueTime at least once.");
            }

            // second holds the server time cached at sync; zero counts as missing and fails the
            // run.
            long ntpInitialCachedNtpTime = 0L;
            if (((AtomicBoolean) clock.third).get()) {
                ntpInitialCachedNtpTime = ((AtomicLong) clock.second).get();
            } else if (NtpClock.sessionStore == null) {
                throw null;
            }
            if (ntpInitialCachedNtpTime == 0L) {
                throw new RuntimeException("expected SNTP time from last boot to be cached. couldn't find it.");
            }
            // first holds the elapsedRealtime paired with that server time; zero likewise fails.
            long ntpInitialCachedUpTime = 0L;
            if (((AtomicBoolean) clock.third).get()) {
                ntpInitialCachedUpTime = ((AtomicLong) clock.first).get();
            } else if (NtpClock.sessionStore == null) {
                throw null;
            }
            if (ntpInitialCachedUpTime == 0L) {
                throw new RuntimeException("expected device time from last boot to be cached. couldn't find it.");
            }
            // Uptime 5000, cached server time 2,000,000 and elapsedRealtime 8000 now give
            // 2,003,000.
            long lCurrentTimeFromCacheAndMonotonicClock = (SystemClock.elapsedRealtime() - ntpInitialCachedUpTime) + ntpInitialCachedNtpTime;
            MathUtils.serverTimeMillis = (new Date(lCurrentTimeFromCacheAndMonotonicClock)).getTime();
            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            // Checked throwables such as IOException leave the body unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    public NtpSyncJob(int i, Continuation continuation) {
        super(i, continuation);
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
