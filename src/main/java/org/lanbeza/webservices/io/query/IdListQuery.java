/*
 * Mutable query carrying a list of id strings together with a version string and a namespace
 * string. The list is filled either by handing over a whole list or by adding ids one by one.
 */
package org.lanbeza.webservices.io.query;

import java.util.ArrayList;
import java.util.List;

/**
 * Defaults are GLYDE version "2.0" and namespace "LANBEZA" unless the caller overrides them.
 */
public class IdListQuery extends LanbezaQuery {
	
	private String m_glydeVersion = "2.0";
	private String m_namespace = "LANBEZA";
	private List<String> m_idList = new ArrayList<String>();
	
	public String getGlydeVersion() {
		return m_glydeVersion;
	}

	public void setGlydeVersion(String glydeVersion) {
		m_glydeVersion = glydeVersion;
	}

	public String getNamespace() {
		return m_namespace;
	}

	public void setNamespace(String namespace) {
		m_namespace = namespace;
	}

	public void setIdList(List<String> idList) {
		m_idList = idList;
	}

	public List<String> getIdList() {
		return m_idList;
	}
	
	/**
	 * Appends to whichever list object is current, including one passed to setIdList. The default
	 * ArrayList keeps duplicates and insertion order.
	 */
	public void addId(String id) {
		m_idList.add(id);
	}
}
