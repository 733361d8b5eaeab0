package com.dravalia.net.exception;

/**
 * The <code>NullResonseListenerException</code> exception
 * is thrown when the response listener is a null pointer.
 */
public class NullResonseListenerException extends RuntimeException {

	/**
	 * Default constructor.
	 */
	public NullResonseListenerException() {

		// The message keeps the class's own spelling, and callers cannot pass a custom one.
		super("ResonseListener is a null pointer!");

	}

}
