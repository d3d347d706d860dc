package org.lanbeza.webservices.io.data;

import org.lanbeza.webservices.io.LanbezaQueryExcpetion;

/**
 * Wraps the ids of the LANBEZA error ids in an enum.
 *
 */
public enum ErrorId {
	/**
	 * This error id is returned if the error is not mapped to
	 * one of the predefined error ids.
	 */
	UnknownError(0),
	/**
	 * This error id is returned if the targeted glycdb is not
	 * reachable by this webservice.
	 */
	DatabaseNotAvailable(1),
	/**
	 * This error id is returned if the webservice encounters
	 * an error while executing the query it generated from the request
	 * posted to the webservice.
	 */
	QueryError(2), 
	/**
	 * This error id is returned if any of the identifier in the posted request
	 * could not be resolved to a corresponding glycan in targeted glycdb.
	 */
	UnknownId(3), 
	/**
	 * This error id is returned if the webservice does not support
	 * a specific feature of the posted request.
	 */
	NotSupported(4),
	/**
	 * This error id is returned if the webservice encounters
	 * a problem while executing the query it generated from the request
	 * posted to the webservice but was still able to return results.
	 */
	Warning(5);
	
	/**
	 * The XML writer puts this code in the error id attribute, for example UnknownId becomes "3".
	 */
	private Integer m_id = null;

	/**
	 * @return the id of this error
	 */
	public Integer getId() {
		return m_id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Integer id) {
		// Enum constants are singletons. Changing this changes the code for every user of the
		// constant, and also what forId matches.
		m_id = id;
	}
	
	ErrorId(Integer id) {
		m_id = id;
	}
	
	/**
	 * Returns the error id for the given integer value.
	 * @param id the integer value representing the according error id
	 * @return the error id
	 * @throws LanbezaQueryExcpetion if id does not represent a valid error id
	 */
	public static ErrorId forId(Integer id) throws LanbezaQueryExcpetion {
		for (ErrorId errorid : ErrorId.values()) {
			// Uses equals, so any boxed instance of the same value matches. A null id throws
			// NullPointerException.
			if (id.equals(errorid.m_id)) {
				return errorid;
			}
		}
		throw new LanbezaQueryExcpetion("Unknown error ID: " + id);
	}
}
