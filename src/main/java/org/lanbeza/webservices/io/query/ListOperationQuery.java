/*
 * Mutable query naming two lists by string, plus a ListOperation value, all read back unchanged
 * through getters.
 */
package org.lanbeza.webservices.io.query;

import org.lanbeza.webservices.io.data.ListOperation;

public class ListOperationQuery extends LanbezaQuery {
	
	private String m_listOne = null;
	private String m_listTwo = null;
	/**
	 * All three fields stay null until set, and no setter here rejects a null value.
	 */
	private ListOperation m_operation = null;
	
	public String getListOne() {
		return m_listOne;
	}
	
	public void setListOne(String listOne) {
		m_listOne = listOne;
	}
	
	public String getListTwo() {
		return m_listTwo;
	}
	
	public void setListTwo(String listTwo) {
		m_listTwo = listTwo;
	}
	
	public ListOperation getOperation() {
		return m_operation;
	}
	
	public void setOperation(ListOperation operation) {
		m_operation = operation;
	}
}
