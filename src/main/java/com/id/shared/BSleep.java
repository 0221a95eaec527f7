package com.id.shared;

public class BSleep {
	
	/**
	 * Make Thread Sleep
	 */
	public static void doSleep(long millisecond) {
		// An interrupt ends the sleep early; the thread's interrupt flag is set again for the caller.
		try { Thread.sleep(millisecond); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
	}

}
