// Stand-in for the glycan library (GlycanBuilder), which no registry serves: gives the parser of an
// encoding, of which the stand-ins know GlydeII alone.
package org.eurocarbdb.application.glycanbuilder;

import org.eurocarbdb.MolecularFramework.io.CarbohydrateSequenceEncoding;

public class GlycanParserFactory
{
	public static GlycanParser getParser(String a_id)
	{
		if(!CarbohydrateSequenceEncoding.glyde.getId().equals(a_id)) throw new IllegalArgumentException("No parser for the encoding " + a_id);
		return new GlycanParser();
	}
}
