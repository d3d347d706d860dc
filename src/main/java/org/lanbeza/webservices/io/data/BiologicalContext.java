/*
 * Holds an organism taxonomy id and name and a tissue id and name for one source of a result, all
 * null until set.
 */
package org.lanbeza.webservices.io.data;

public class BiologicalContext {
	/**
	 * The XML writer emits the taxonomy pair or the tissue pair only when both values of that pair
	 * are non-null.
	 */
	private String m_ncbiTaxonomyId = null;
	private String m_taxonomyName = null;
	private String m_tissueMeshId = null;
	private String m_tissueName = null;

	public String getNcbiTaxonomyId() {
		return m_ncbiTaxonomyId;
	}

	public void setNcbiTaxonomyId(String m_ncbiTaxonomyId) {
		this.m_ncbiTaxonomyId = m_ncbiTaxonomyId;
	}

	public String getTaxonomyName() {
		return m_taxonomyName;
	}

	public void setTaxonomyName(String m_taxonomyName) {
		this.m_taxonomyName = m_taxonomyName;
	}

	public String getTissueMeshId() {
		return m_tissueMeshId;
	}

	public void setTissueMeshId(String m_tissueMeshId) {
		this.m_tissueMeshId = m_tissueMeshId;
	}

	public String getTissueName() {
		return m_tissueName;
	}

	public void setTissueName(String m_tissueName) {
		this.m_tissueName = m_tissueName;
	}
}
