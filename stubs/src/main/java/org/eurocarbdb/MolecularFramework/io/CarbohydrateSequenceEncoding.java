// Stand-in for the glycan library (GlycanBuilder/GlycoWorkbench), which no registry serves:
// the sequence encodings, of which this project uses GlydeII alone.
package org.eurocarbdb.MolecularFramework.io;

public enum CarbohydrateSequenceEncoding
{
	glyde("glyde");

	private String m_id;

	CarbohydrateSequenceEncoding(String a_id)
	{
		m_id = a_id;
	}

	public String getId()
	{
		return m_id;
	}
}
