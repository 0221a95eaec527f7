/*
 * Checks that interrupting a DefaultInterruptionHandler sets its flag and runs the registered
 * callback exactly once.
 */
package com.id.shared.app.interruption;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class DefaultInterruptionHandlerTest {

    @Test
    void interruptSetsFlagAndRunsCallback() {
	InterruptionHandler handler = new DefaultInterruptionHandler();
	AtomicInteger runs = new AtomicInteger();
	handler.setExecuteOnInterrupt(runs::incrementAndGet);
	assertFalse(handler.isInterrupted());
	handler.interrupt();
	assertTrue(handler.isInterrupted());
	assertEquals(1, runs.get());
    }
}
