/*
 * Mutable query holding a boolean flag and a list of CompositionComponent entries; callers either
 * replace the whole list or append entries one at a time.
 */
package org.lanbeza.webservices.io.query;

import java.util.ArrayList;
import java.util.List;

import org.lanbeza.webservices.io.data.CompositionComponent;

public class CompositionSearchQuery extends LanbezaQuery {
	
	private boolean m_allowOtherResidues = false;
	/**
	 * Starts as an empty ArrayList. setComponents stores the caller's own list object, so later
	 * addComponent calls append to that list, and they throw NullPointerException if null was set.
	 */
	private List<CompositionComponent> m_components = new ArrayList<CompositionComponent>();
	public boolean isAllowOtherResidues() {
		return m_allowOtherResidues;
	}
	public void setAllowOtherResidues(boolean otherResidues) {
		m_allowOtherResidues = otherResidues;
	}
	public List<CompositionComponent> getComponents() {
		return m_components;
	}
	public void setComponents(List<CompositionComponent> components) {
		m_components = components;
	}
	public void addComponent(CompositionComponent c) {
		m_components.add(c);
	}
}
