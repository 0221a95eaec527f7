/*
 * Receives a progress value, its range bounds and message text, and inherits the status constants.
 */
package com.id.shared.app.progress;

public interface ProgressListener extends ProgressConstants {
	
	public void setProgress(int progress);
	
	public void setProgressMax(int max);
	
	public void setProgressMin(int min);
	
	public void setMessage(String message);

}
