package com.id.shared;

/**
 * Static class dealing with {@link BStringList}.  
 *
 */
@SuppressWarnings({"unused", "DeprecatedIsStillUsed"})
@Deprecated
public class BUtils {

	/**
	 * Put a stacktrace in a new BStringList.
	 * @return the list (newly created)
	 */
	@SuppressWarnings({"ParameterHidesMemberVariable"})
	@Deprecated
	public static BStringList strackTrace2StringList(final StackTraceElement[] se) {
		// This delegates with level 0 into a new list. A null trace uses the current thread's
		// trace.
		return stackTrace2BStringList(null,se,0);
	}

	/**
	 * Put a stacktrace in a StringList.
	 * @return the stringlist
	 */
	@SuppressWarnings({"ParameterHidesMemberVariable"})
	@Deprecated
	public static BStringList stackTrace2BStringList(final BStringList bsl, final StackTraceElement[] se, final int level) {
		// A null list makes a new BStringList, which uses DUP_ACCEPT.
		BStringList res = bsl == null ? new BStringList() : bsl;
		res.add(se,level);
		return res;
	}
}
