/*
 * Maps the output-format request parameter to XML or JSON.
 */
package org.lanbeza.webservices.io.data;

import org.lanbeza.webservices.io.LanbezaQueryExcpetion;

public enum OutputFormat {
	XML("xml"),
	JSON("json");
	
	private String m_format = null;
	
	OutputFormat(String format) {
		m_format = format;
	}
	
	public static OutputFormat forFormat(String format) throws LanbezaQueryExcpetion {
		for (OutputFormat of : OutputFormat.values()) {
			// The match is case-sensitive, so "XML" throws LanbezaQueryExcpetion, and a null
			// format throws NullPointerException.
			if (format.equals(of.m_format)) {
				return of;
			}
		}
		throw new LanbezaQueryExcpetion("Unknown output format: "+format);
	}

	/**
	 * @return the format
	 */
	public String getFormat() {
		return m_format;
	}
}
