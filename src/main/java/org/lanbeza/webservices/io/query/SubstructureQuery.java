/*
 * Mutable query pairing a string stored by setSequence with five independent boolean settings. No
 * setter checks how these settings are combined.
 */
package org.lanbeza.webservices.io.query;

public class SubstructureQuery extends LanbezaQuery {

	private boolean m_reducingEnd = false;
	private boolean m_terminal = false;
	private boolean m_exactMatch = false;
	/**
	 * This is the only boolean setting that defaults to true; the other four start false.
	 */
	private boolean m_otherResidues = true;
	private boolean m_ignoreReducingAlditol = false;
	/**
	 * Null until setSequence is called. Any string passed in, including an empty one, is stored as
	 * given.
	 */
	private String m_sequence = null;
	
	public boolean isReducingEnd() {
		return m_reducingEnd;
	}
	
	public void setReducingEnd(boolean reducingEnd) {
		m_reducingEnd = reducingEnd;
	}
	
	public boolean isTerminal() {
		return m_terminal;
	}
	
	public void setTerminal(boolean terminal) {
		m_terminal = terminal;
	}
	
	public boolean isExactMatch() {
		return m_exactMatch;
	}
	
	public void setExactMatch(boolean exactMatch) {
		m_exactMatch = exactMatch;
	}
	
	public boolean isOtherResidues() {
		return m_otherResidues;
	}
	
	public void setOtherResidues(boolean otherResidues) {
		m_otherResidues = otherResidues;
	}
	
	public boolean isIgnoreReducingAlditol() {
		return m_ignoreReducingAlditol;
	}
	
	public void setIgnoreReducingAlditol(boolean ignoreReducingAlditol) {
		m_ignoreReducingAlditol = ignoreReducingAlditol;
	}
	
	public void setSequence(String sequence) {
		m_sequence = sequence;
	}
	
	public String getSequence() {
		return m_sequence;
	}
	
}
