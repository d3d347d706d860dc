/*
 * Carries one query hit, read by the XML writer's addResult: its id, an optional URL, the sequence
 * text and a list of biological contexts.
 */
package org.lanbeza.webservices.io.data;

import java.util.ArrayList;
import java.util.List;

public class QueryResult {
	private String m_id = null;
	private String m_url = null;
	private String m_sequence = null;
	/**
	 * Starts as an empty list, so the writer's size check works without a setter call. Passing
	 * null to setBiologicalSource makes that check throw NullPointerException.
	 */
	private List<BiologicalContext> m_biologicalSource = new ArrayList<BiologicalContext>();

	public String getId() {
		return m_id;
	}

	public void setId(String m_id) {
		this.m_id = m_id;
	}
	
	public String getUrl() {
		return m_url;
	}

	public void setUrl(String m_url) {
		this.m_url = m_url;
	}

	public String getSequence() {
		return m_sequence;
	}

	public void setSequence(String m_sequence) {
		this.m_sequence = m_sequence;
	}

	public List<BiologicalContext> getBiologicalSource() {
		return m_biologicalSource;
	}

	public void setBiologicalSource(List<BiologicalContext> m_biologicalSource) {
		this.m_biologicalSource = m_biologicalSource;
	}
}
