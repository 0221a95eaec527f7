package com.id.shared.app.interruption;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Flag-based interruption shared by many threads; the flag never returns to false once set.
 */
public class DefaultInterruptionHandler implements InterruptionHandler {
	
	private static Logger logger = LoggerFactory.getLogger(DefaultInterruptionHandler.class);
	
	/** The <code>interrupted</code>-variable is volatile, because it is initially set to false
	 * and its value may be set to true by calling the interrupt()-method. This means
	 * that many threads will call the isInterrupted()-method of the DefaultInterruptionHandler
	 * to check the processing status of the application. Marking this variable as volatile
	 * ensures that these threads will always witness changes made to interrupted by other
	 * threads.
	 */
	private volatile boolean interrupted = false;
	private volatile Runnable executeOnInterrupt = null;

	@Override
	public boolean isInterrupted() {
		return this.interrupted;
	}

	@Override
	public void interrupt() {
		logger.info("Interrupt received.");
		this.interrupted = true;
		// The field is read into a local copy so a concurrent setter cannot swap it between the
		// null check and run().
		Runnable executeOnInterrupt = this.executeOnInterrupt;
		if (executeOnInterrupt != null)
			executeOnInterrupt.run();
	}
	
	@Override
	public synchronized Runnable getExecuteOnInterrupt() {
		return executeOnInterrupt;
	}

	@Override
	public synchronized void setExecuteOnInterrupt(Runnable executeOnInterrupt) {
		this.executeOnInterrupt = executeOnInterrupt;
	}

}
