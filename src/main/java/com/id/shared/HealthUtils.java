package com.id.shared;

import com.sun.management.OperatingSystemMXBean;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.util.HashMap;
import java.util.Map;

public final class HealthUtils {

    private HealthUtils() {
    }

    /**
     * Finds cycles of threads that are in deadlock waiting to acquire object
     * monitors or ownable synchronizers.
     *
     * @return array of ThreadInfo
     */
    public static ThreadInfo[] findDeadLocks() {
        try {
            ThreadMXBean tmx = ManagementFactory.getThreadMXBean();
            long[] ids = tmx.findDeadlockedThreads();
            // Null means no deadlock was found, and it is also returned when the bean throws.
            if (ids == null) {
                return null;
            }
            // Requests locked monitors and synchronizers, which throws if the JVM cannot report
            // them; that case is caught below.
            return tmx.getThreadInfo(ids, true, true);
        } catch (RuntimeException exception) {
            return null;
        }
    }

    /**
     * Heap memory usage relative to the maximum heap size
     *
     * @return fraction of the maximum heap in use
     */
    public static double getHeapUsage() {
        Runtime rt = Runtime.getRuntime();
        long free = rt.freeMemory();

        // Used memory over the maximum heap, for example (512 MB total minus 128 MB free) / 1024
        // MB max = 0.375.
        return (double) (rt.totalMemory() - free) / rt.maxMemory();
    }

    /**
     * Gets CPU usage in percentage.
     *
     * @return CPU usage
     */
    public static double getCpuUsage() {

        try {
            com.sun.management.OperatingSystemMXBean systemMXBean = (com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();

            int nrOfProcessors = systemMXBean.getAvailableProcessors();

            long upTime = System.nanoTime();

            long processCpuTime = systemMXBean.getProcessCpuTime();

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }

            upTime = System.nanoTime() - upTime;
            processCpuTime = systemMXBean.getProcessCpuTime() - processCpuTime;

            // The sampled CPU time over wall time per processor, scaled to percent and capped at
            // 100. The division is integer, so fractions are dropped: 900 ms CPU over 500 ms on 4
            // cores gives 45.
            return Math.min(100., 100L * processCpuTime / upTime / nrOfProcessors);
        } catch (RuntimeException exception) {
            // Returns -1 when the bean is not the com.sun variant or a call fails.
            return -1.0d;
        }
    }

    /**
     * Gets the thread information about CPU
     *
     * @return Map
     */
    public static Map<Long, Double> getCpuUsagePerThread() {
        ThreadMXBean tmx = ManagementFactory.getThreadMXBean();
        com.sun.management.OperatingSystemMXBean systemMXBean = (com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();

        long[] threadIds = tmx.getAllThreadIds();
        long upTime = System.nanoTime();
        long[] ti1 = new long[threadIds.length];
        long[] ti2 = new long[threadIds.length];

        Map<Long, Double> thread = new HashMap<>();

        for (int i = 0; i < threadIds.length; i++) {
            // getThreadCpuTime returns -1 for dead threads or when measurement is disabled.
            ti1[i] = tmx.getThreadCpuTime(threadIds[i]);
        }

        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        upTime = System.nanoTime() - upTime;

        for (int i = 0; i < threadIds.length; i++) {
            ti2[i] = tmx.getThreadCpuTime(threadIds[i]);
        }

        for (int i = 0; i < ti2.length; i++) {
            // A thread that ended during the pause reads -1 the second time and is left out.
            if (ti2[i] < 0 && ti1[i] >= 0) {
                continue;
            }
            long processCpuTime = ti2[i] - ti1[i];
            // The fraction of one core used during the pause, not a percentage and not divided by
            // the processor count.
            thread.put(threadIds[i], (double) processCpuTime / upTime);
        }

        return thread;
    }
}
