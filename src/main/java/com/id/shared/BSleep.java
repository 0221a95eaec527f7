package com.id.shared;

public class BSleep {
	
	/**
	 * Make Thread Sleep
	 */
	public static void doSleep(long millisecond) {
		// An interrupt is swallowed and the thread's interrupt flag stays cleared, so the sleep
		// just ends early.
		try { Thread.sleep(millisecond); } catch (InterruptedException e) {}
	}

}
