package org.lanbeza.webservices.io;

/**
 * Base Exception for all exception thrown by the Lanbeza result classes
 * of any derived class.
 *  
 */
public class LanbezaResultExcpetion extends Exception {

	/**
	 * Fixed serial version, so serialized instances stay compatible while the fields stay the
	 * same.
	 */
	private static final long serialVersionUID = 1L;

	// --------------------- Constructors ---------------------------

	/**
	 * Default constructor.
	 */
	public LanbezaResultExcpetion() {
		super();
	}

	/**
	 * Constructor.
	 * 
	 * @param message
	 */
	public LanbezaResultExcpetion(String message) {
		super(message);
	}

	/**
	 * Constructor.
	 * 
	 * @param message
	 * @param cause
	 */
	public LanbezaResultExcpetion(String message, Exception cause) {
		// Callers pass the underlying failure as the cause, so its stack trace is kept.
		super(message, cause);
	}

}
