package org.lanbeza.webservices.io.data;

import org.lanbeza.webservices.io.LanbezaQueryExcpetion;

/**
 * The list operations of the LANBEZA protocol. NOT takes listOne alone, the others both lists.
 */
public enum ListOperation {
	AND("and"),
	OR("or"),
	NOT("not");
	
	private String m_operation = null;
	
	ListOperation(String operation) {
		m_operation = operation;
	}
	
	/**
	 * Returns the list operation for the given protocol string, ignoring case.
	 * @param operation the protocol string of the operation
	 * @return the list operation
	 * @throws LanbezaQueryExcpetion if operation is not a valid list operation.
	 */
	public static ListOperation forOperation(String operation) throws LanbezaQueryExcpetion {
		for (ListOperation lo : ListOperation.values()) {
			if (operation.equalsIgnoreCase(lo.m_operation)) {
				return lo;
			}
		}
		throw new LanbezaQueryExcpetion("Unknown list operation: " + operation);
	}

	/**
	 * @return the protocol string of the operation
	 */
	public String getOperation() {
		return m_operation;
	}
}
