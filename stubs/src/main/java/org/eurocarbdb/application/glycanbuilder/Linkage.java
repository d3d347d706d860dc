// Stand-in for the glycan library (GlycanBuilder), which no registry serves: the link from a
// residue to one of its children, made of one bond for each atom link.
package org.eurocarbdb.application.glycanbuilder;

import java.util.Vector;

public class Linkage
{
	Residue m_child;
	Vector<Bond> m_bonds = new Vector<Bond>();

	Linkage(Residue a_child)
	{
		m_child = a_child;
	}

	Linkage copy()
	{
		Linkage t_copy = new Linkage(m_child.copy());
		for(Bond t_bond : m_bonds) t_copy.m_bonds.add(t_bond.copy());
		return t_copy;
	}

	public Vector<Bond> getBonds()
	{
		return m_bonds;
	}
}
