// Stand-in for the glycan library (GlycoWorkbench), which no registry serves: one dictionary
// entry, kept as its GlydeII text.
package org.eurocarbdb.application.glycoworkbench.plugin;

import org.eurocarbdb.MolecularFramework.io.CarbohydrateSequenceEncoding;
import org.eurocarbdb.application.glycanbuilder.Glycan;
import org.eurocarbdb.application.glycanbuilder.GlycanParserFactory;
import org.eurocarbdb.application.glycanbuilder.MassOptions;

public class StructureType
{
	private String m_structure;

	StructureType(String a_structure)
	{
		m_structure = a_structure;
	}

	public Glycan generateStructure() throws Exception
	{
		return GlycanParserFactory.getParser(CarbohydrateSequenceEncoding.glyde.getId()).readGlycan(m_structure, new MassOptions());
	}
}
