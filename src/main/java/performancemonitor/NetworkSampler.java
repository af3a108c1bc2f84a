/*
 * Reports this app's cumulative sent and received bytes from TrafficStats, together with
 * per-second rates computed against the previous call's snapshot. The first call has no snapshot
 * and reports rates of 0.
 */
package performancemonitor;

import android.net.TrafficStats;

import com.cyrarix.sdk.monitors.performance.model.NetworkData;

public class NetworkSampler implements Sampler<NetworkData> {
    public NetworkSnapshot lastSnapshot;

    @Override
    public NetworkData sample() {
        long txBytes = TrafficStats.getUidTxBytes(android.os.Process.myUid());
        long rxBytes = TrafficStats.getUidRxBytes(android.os.Process.myUid());
        long utcTimeMillis = System.currentTimeMillis();
        long txBps = 0, rxBps = 0;
        NetworkSnapshot newSnapshot = new NetworkSnapshot(txBytes, rxBytes, utcTimeMillis);
        if (lastSnapshot != null) {
            // Rate is the byte delta over elapsed seconds: 30,000 more bytes over 1500 ms gives
            // 20,000 bytes per second.
            txBps = (long) ((newSnapshot.txBytes - lastSnapshot.txBytes) / ((newSnapshot.timeMillis - lastSnapshot.timeMillis) / 1000.0f));
            rxBps = (long) ((newSnapshot.rxBytes - lastSnapshot.rxBytes) / ((newSnapshot.timeMillis - lastSnapshot.timeMillis) / 1000.0f));
        }
        // Replaced on every call, so the rates always cover the interval since the previous
        // sample.
        lastSnapshot = newSnapshot;
        return new NetworkData(
                txBps,
                rxBps,
                txBytes,
                rxBytes
        );
    }

    @Override
    public NetworkData empty() {
        return new NetworkData();
    }

    public static final class NetworkSnapshot {
        public final long txBytes;
        public final long rxBytes;

        public final long timeMillis;


        public NetworkSnapshot(long txBytes, long rxBytes, long timeMillis) {
            this.txBytes = txBytes;
            this.rxBytes = rxBytes;
            this.timeMillis = timeMillis;
        }
    }
}
