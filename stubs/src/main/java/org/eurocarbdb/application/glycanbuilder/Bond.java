// Stand-in for the glycan library (GlycanBuilder), which no registry serves: one atom link of a
// linkage, from an atom of the child residue to an atom of the parent.
package org.eurocarbdb.application.glycanbuilder;

public class Bond
{
	// An atom name is its element letter and its position: "C1", "O4", "O?".
	String m_childElement;
	String m_parentElement;
	char m_childPosition;
	char[] m_parentPositions;

	Bond(String a_childAtom, String a_parentAtom)
	{
		m_childElement = a_childAtom.substring(0, 1);
		m_childPosition = a_childAtom.charAt(1);
		m_parentElement = a_parentAtom.substring(0, 1);
		m_parentPositions = new char[] { a_parentAtom.charAt(1) };
	}

	private Bond()
	{
	}

	Bond copy()
	{
		Bond t_copy = new Bond();
		t_copy.m_childElement = m_childElement;
		t_copy.m_childPosition = m_childPosition;
		t_copy.m_parentElement = m_parentElement;
		t_copy.m_parentPositions = m_parentPositions.clone();
		return t_copy;
	}

	public void setChildPosition(char a_position)
	{
		m_childPosition = a_position;
	}

	public char[] getParentPositions()
	{
		return m_parentPositions;
	}

	public void setParentPositions(char[] a_positions)
	{
		m_parentPositions = a_positions;
	}
}
