/*
 * Exercises the static helpers that format byte sizes, read CPU load, measure download speed and
 * read mobile signal strength. Shadows supply the traffic counters, clock and permissions.
 */
package com.valroria.idevice2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.valroria.idevice2.Utils.HardwareUtils;
import com.valroria.idevice2.Utils.NetWorkUtils;
import com.valroria.idevice2.Utils.SignalUtils;
import com.valroria.idevice2.Utils.StorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTrafficStats;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bytes2kbTakesTheLargestUnitReached() {
        // 1610612736 is 1.5 × 1024³. Each unit is 1024 of the one below, and one decimal is kept
        // from KB upward.
        assertEquals("1.5GB", StorageUtils.bytes2kb(1610612736L));
        assertEquals("2.0MB", StorageUtils.bytes2kb(2 * 1024 * 1024));
        assertEquals("1.5KB", StorageUtils.bytes2kb(1536));
        // Below 1024 the value stays in bytes with no decimal.
        assertEquals("500B", StorageUtils.bytes2kb(500));
    }

    @Test
    public void cpuRateIsAPercentOfThisMachinesProcStat() throws InterruptedException {
        // The test takes two reads 200 ms apart and checks only the 0–100 range, because the load
        // is not faked.
        for (int i = 0; i < 2; i++) {
            float rate = HardwareUtils.getCpuRate();
            assertTrue(String.valueOf(rate), rate >= 0 && rate <= 100);
            Thread.sleep(200);
        }
    }

    @Test
    public void netSpeedIsBytesReceivedPerSecondBetweenCalls() {
        ShadowTrafficStats.setTotalRxBytes(1000);
        // The first call records the baseline. The second sees 4 MB more after 2 seconds on the
        // shadow clock, so 4/2 gives 2.0MB/s.
        NetWorkUtils.getNetSpeed(app);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        ShadowTrafficStats.setTotalRxBytes(1000 + 4 * 1024 * 1024);
        assertEquals("2.0MB/s", NetWorkUtils.getNetSpeed(app));
    }

    @Test
    public void mobileDbmNeedsCoarseLocation() {
        // Without ACCESS_COARSE_LOCATION the result is 0. Once it is granted, with no signal
        // faked, -1 is expected.
        assertEquals(0, SignalUtils.getMobileDbm(app));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertEquals(-1, SignalUtils.getMobileDbm(app));
    }
}
