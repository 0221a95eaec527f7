/*
 * Status strings for the stages of a task; ProgressListener inherits them, so implementers can use
 * them unqualified.
 */
package com.id.shared.app.progress;

public interface ProgressConstants {
	
	public static final String STATUS_INIT = "initialising";
	public static final String STATUS_WORK = "working";
	public static final String STATUS_ABORT = "aborting";
	public static final String STATUS_ABORTED = "aborted";
	public static final String STATUS_READY = "ready";
	public static final String STATUS_ERROR = "error";
	
}
