package org.lanbeza.webservices.io;

/**
 * Base Exception for all exception thrown by the Lanbeza query classes
 * of any derived class.
 *  
 */
public class LanbezaQueryExcpetion extends Exception {

	/**
	 * Fixed serial version, so serialized instances stay compatible while the fields stay the
	 * same.
	 */
	private static final long serialVersionUID = 1L;

	// --------------------- Constructors ---------------------------

	/**
	 * Default constructor.
	 */
	public LanbezaQueryExcpetion() {
		super();
	}

	/**
	 * Constructor.
	 * 
	 * @param message
	 */
	public LanbezaQueryExcpetion(String message) {
		super(message);
	}

	/**
	 * Constructor.
	 * 
	 * @param message
	 * @param cause
	 */
	public LanbezaQueryExcpetion(String message, Exception cause) {
		// The parsers pass the original parse failure here as the cause.
		super(message, cause);
	}

}
