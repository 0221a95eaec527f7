package com.id.shared.app.interruption;

public interface InterruptionHandler {
	
	/**
	 * Checks the current interruption status.
	 *  
	 * @return <code>true</code> if the handler has been interrupted.
	 */
	public boolean isInterrupted();
	
	/**
	 * Interrupt the whole processing <code>InterruptionHandler</code> will 
	 * perform. The <code>InterruptionHandler</code>'s interruption flag 
	 * will be set immediately but there might be a while before all threads
	 * will terminate gracefully.
	 */
	public void interrupt();
	
	/**
	 * Callback run once per interrupt() call, after the flag is set; may be null.
	 */
	public Runnable getExecuteOnInterrupt();
	
	public void setExecuteOnInterrupt(Runnable executeOnInterrupt);

}
