// Stand-in for the glycan library (GlycanBuilder), which no registry serves: a monosaccharide or
// substituent of a structure, named as in GlydeII ("b-dglc-HEX-1:5", "n-acetyl").
package org.eurocarbdb.application.glycanbuilder;

import java.util.Vector;

public class Residue
{
	boolean m_substituent;
	// The name less the anomeric state and the configuration letter: "glc-HEX-1:5".
	String m_residueName;
	char m_anomericState = '?';
	char m_anomericCarbon = '?';
	char m_chirality = '?';
	Vector<Linkage> m_childrenLinkages = new Vector<Linkage>();

	Residue(boolean a_substituent, String a_name)
	{
		m_substituent = a_substituent;
		m_residueName = a_name;
		if(a_substituent) return;
		// "<state>-<configuration><stem>-...-<ring start>:<ring end>"; x stands for unknown.
		m_anomericState = read(a_name.charAt(0));
		m_chirality = Character.toUpperCase(read(a_name.charAt(2)));
		m_residueName = a_name.substring(3);
		int t_ring = m_residueName.indexOf(':');
		if(t_ring > 0) m_anomericCarbon = read(m_residueName.charAt(t_ring - 1));
	}

	private static char read(char a_value)
	{
		return a_value == 'x' ? '?' : a_value;
	}

	private static char written(char a_value)
	{
		return a_value == '?' ? 'x' : Character.toLowerCase(a_value);
	}

	/**
	 * The GlydeII name, put back together from the residue name and the anomeric fields.
	 */
	String getName()
	{
		if(m_substituent) return m_residueName;
		StringBuilder t_name = new StringBuilder(m_residueName);
		int t_ring = m_residueName.indexOf(':');
		if(t_ring > 0) t_name.setCharAt(t_ring - 1, written(m_anomericCarbon));
		return written(m_anomericState) + "-" + written(m_chirality) + t_name;
	}

	private Residue()
	{
	}

	Residue copy()
	{
		Residue t_copy = new Residue();
		t_copy.m_substituent = m_substituent;
		t_copy.m_residueName = m_residueName;
		t_copy.m_anomericState = m_anomericState;
		t_copy.m_anomericCarbon = m_anomericCarbon;
		t_copy.m_chirality = m_chirality;
		for(Linkage t_linkage : m_childrenLinkages) t_copy.m_childrenLinkages.add(t_linkage.copy());
		return t_copy;
	}

	public String getResidueName()
	{
		return m_residueName;
	}

	public Vector<Linkage> getChildrenLinkages()
	{
		return m_childrenLinkages;
	}

	public void setAnomericCarbon(char a_carbon)
	{
		m_anomericCarbon = a_carbon;
	}

	public void setAnomericState(char a_state)
	{
		m_anomericState = a_state;
	}

	public void setChirality(char a_chirality)
	{
		m_chirality = a_chirality;
	}
}
