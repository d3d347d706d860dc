package org.lanbeza.webservices.io.data;

public class LanbezaError {
	/**
	 * Must be set before the error is written. The XML writer calls getId().getId() and throws
	 * NullPointerException on a null id.
	 */
	private ErrorId m_id = null;
	private String m_message = null;
	
	/**
	 * Returns the enum wrapped id of the error.
	 * @return the enum wrapped id of the error.
	 * @see ErrorId
	 */
	public ErrorId getId() {
		return m_id;
	}
	/**
	 * @param id the id of the error
	 */
	public void setId(ErrorId id) {
		m_id = id;
	}
	/**
	 * @return the error message of this error
	 */
	public String getMessage() {
		return m_message;
	}
	/**
	 * @param message the message of this error
	 */
	public void setMessage(String message) {
		m_message = message;
	}
}
