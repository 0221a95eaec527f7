package com.id.shared;

/**
 * Thrown when trying to add a string to a {@link BStringList} and the string was found to have duplicates.
 */
@SuppressWarnings({"unused"})
public class DuplicateStringException extends Exception {
}
