package org.lanbeza.webservices.io.data;

import org.lanbeza.webservices.io.LanbezaQueryExcpetion;

/**
 * This enum contains all possible values for the persubstititon parameter
 * in the LANBEZA protocol.
 */
public enum Persubstitution {
	/**
	 * The strings are the parameter values used by the protocol. forName matches them without
	 * regard to case.
	 */
	None("none"), 
	PerMethylation("pme"),
	PerAcetylation("pac"),
	PerDeuteroMethylation("pdme"),
	PerDeuteroAcetylation("pdac"),
	C13Labeling("pc13me");
	
	private String m_name = null;
	
	Persubstitution(String name) {
		m_name = name;
	}
	
	/**
	 * Returns the persubstitution for the given name.
	 * @param name the assigned name for the persubstitution
	 * @return the persubstitution
	 * @throws LanbezaQueryExcpetion if name is not a valid assigned name for a persubstitution.
	 */
	public static Persubstitution forName(String name) throws LanbezaQueryExcpetion {
		for (Persubstitution p : Persubstitution.values() ) {
			// "PME" gives PerMethylation. A null name throws NullPointerException instead of
			// LanbezaQueryExcpetion.
			if (name.equalsIgnoreCase(p.m_name)) {
				return p;
			}
		}
		throw new LanbezaQueryExcpetion("Unknown persubstitution name: "+name);
	}

	/**
	 * Returns the assigned name for the persubstitution.
	 * @return the name of the persubstitution
	 */
	public String getName() {
		return m_name;
	}
}
