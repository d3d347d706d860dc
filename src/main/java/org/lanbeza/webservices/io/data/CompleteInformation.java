package org.lanbeza.webservices.io.data;

import org.lanbeza.webservices.io.LanbezaQueryExcpetion;

/**
 * The strings are the protocol values. Lookup through forName ignores case.
 */
public enum CompleteInformation {
	/**
	 * This enum value signals that complete information should be returned.
	 */
	Complete("full"),
	/**
	 * This enum value signals that only the identifier should be returned.
	 */
	ID("ids"),
	/**
	 * This enum value signals that no information should be returned.
	 */
	None("none");
	
	private String m_name = null;
	
	
	/**
	 * Returns the LANBEZA identifier string representing this complete information value.
	 * @return the identifier string
	 */
	public String getName() {
		return m_name;
	}
	
	
	CompleteInformation(String name) {
		m_name = name;
	}
	
	/**
	 * Retrieves the complete information value for the given identifier string.
	 * @param name the identifier string
	 * @return complete information value
	 * @throws LanbezaQueryExcpetion if name is not a valid complete information identifier.
	 */
	public static CompleteInformation forName(String name) throws LanbezaQueryExcpetion {
		for (CompleteInformation information : CompleteInformation.values()) {
			// Case is ignored, so "FULL" gives Complete. A null name throws NullPointerException
			// instead of LanbezaQueryExcpetion.
			if (name.equalsIgnoreCase(information.m_name)) {
				return information;
			}
		}
		throw new LanbezaQueryExcpetion("Unknown Information string: "+ name);
	}
}
