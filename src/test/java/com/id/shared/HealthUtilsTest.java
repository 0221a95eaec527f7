/*
 * Checks HealthUtils' heap, CPU and deadlock figures against the running JVM, building a real
 * two-thread deadlock for the last check.
 */
package com.id.shared;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.management.ThreadInfo;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class HealthUtilsTest {

	/**
	 * Each thread takes its first lock, then waits on the shared latch until both threads hold
	 * their first lock, so each then blocks on the lock the other holds. Daemon threads keep the
	 * stuck pair from holding the JVM open after the test.
	 */
	private static Thread lockBoth(String name, Object first, Object second, CountDownLatch latch) {
		Thread t = new Thread(() -> {
			synchronized (first) {
				latch.countDown();
				try {
					latch.await();
				} catch (InterruptedException e) {
					return;
				}
				synchronized (second) {
					// never reached: the other thread holds second
				}
			}
		}, name);
		t.setDaemon(true);
		t.start();
		return t;
	}

	/** Heap usage is a fraction, CPU figures are given, and two threads locking each other are found. */
	@Test
	void healthFigures() throws Exception {
		double heap = HealthUtils.getHeapUsage();
		assertTrue(heap > 0 && heap <= 1, "heap " + heap);
		double cpu = HealthUtils.getCpuUsage();
		assertTrue(cpu >= 0 && cpu <= 100, "cpu " + cpu);
		assertTrue(HealthUtils.getCpuUsagePerThread().containsKey(Thread.currentThread().getId()));

		Object a = new Object(), b = new Object();
		CountDownLatch latch = new CountDownLatch(2);
		lockBoth("deadlock-1", a, b, latch);
		lockBoth("deadlock-2", b, a, latch);
		ThreadInfo[] found = null;
		// Polls up to 100 times, 50 ms apart (about five seconds), because the deadlock exists
		// only once both threads have run far enough.
		for (int i = 0; i < 100 && found == null; i++) {
			Thread.sleep(50);
			found = HealthUtils.findDeadLocks();
		}
		assertNotNull(found);
		Set<String> names = Arrays.stream(found).map(ThreadInfo::getThreadName).collect(Collectors.toSet());
		assertEquals(Set.of("deadlock-1", "deadlock-2"), names);
	}
}
