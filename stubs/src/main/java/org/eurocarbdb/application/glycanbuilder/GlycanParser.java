// Stand-in for the glycan library (GlycanBuilder), which no registry serves: reads and writes the
// plain GlydeII form that the service takes and sends (shared/glyde.md).
package org.eurocarbdb.application.glycanbuilder;

import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Reads a GlydeII document into a tree by first making one residue per molecule element, then
 * attaching each residue_link child under its parent and striking it from the candidate roots, so
 * exactly one root must remain; the mass options argument is never read. Writing walks the
 * residues root first, numbering them r1, r2, and so on, before emitting the links.
 */
public class GlycanParser
{
	/**
	 * Throws on text that is not a GlydeII document of one tree of residues.
	 */
	public Glycan readGlycan(String a_text, MassOptions a_options) throws Exception
	{
		Element t_document = new SAXBuilder().build(new StringReader(a_text.trim())).getRootElement();
		if(!t_document.getName().equals("GlydeII")) throw new Exception("Not a GlydeII document: " + t_document.getName());
		Map<String, Residue> t_residues = new LinkedHashMap<String, Residue>();
		for(Object t_object : t_document.getChildren("molecule"))
		{
			Element t_molecule = (Element) t_object;
			t_residues.put(t_molecule.getAttributeValue("id"), new Residue("substituent".equals(t_molecule.getAttributeValue("subtype")), t_molecule.getAttributeValue("name")));
		}
		if(t_residues.isEmpty()) throw new Exception("No molecule in the GlydeII document.");
		Set<Residue> t_roots = new LinkedHashSet<Residue>(t_residues.values());
		for(Object t_object : t_document.getChildren("residue_link"))
		{
			Element t_link = (Element) t_object;
			Residue t_child = t_residues.get(t_link.getAttributeValue("from"));
			Residue t_parent = t_residues.get(t_link.getAttributeValue("to"));
			// A child that is no longer among the roots is linked twice.
			if(t_child == null || t_parent == null || !t_roots.remove(t_child)) throw new Exception("Unknown or twice linked molecule in residue_link.");
			Linkage t_linkage = new Linkage(t_child);
			for(Object t_atom : t_link.getChildren("atom_link"))
			{
				t_linkage.m_bonds.add(new Bond(((Element) t_atom).getAttributeValue("from"), ((Element) t_atom).getAttributeValue("to")));
			}
			t_parent.m_childrenLinkages.add(t_linkage);
		}
		if(t_roots.size() != 1) throw new Exception("A GlydeII structure needs exactly one root, not " + t_roots.size() + ".");
		return new Glycan(t_roots.iterator().next());
	}

	/**
	 * Writes the structure as a GlydeII document on one line, the residues numbered r1, r2, ...
	 * from the root.
	 */
	public String writeGlycan(Glycan a_glycan)
	{
		Element t_document = new Element("GlydeII");
		Map<Residue, String> t_ids = new HashMap<Residue, String>();
		for(Residue t_residue : a_glycan.getAllResidues())
		{
			t_ids.put(t_residue, "r" + (t_ids.size() + 1));
			Element t_molecule = new Element("molecule");
			t_molecule.setAttribute("subtype", t_residue.m_substituent ? "substituent" : "monosaccharide");
			t_molecule.setAttribute("id", t_ids.get(t_residue));
			t_molecule.setAttribute("name", t_residue.getName());
			t_document.addContent(t_molecule);
		}
		for(Residue t_residue : a_glycan.getAllResidues())
		{
			for(Linkage t_linkage : t_residue.m_childrenLinkages)
			{
				Element t_link = new Element("residue_link");
				t_link.setAttribute("from", t_ids.get(t_linkage.m_child));
				t_link.setAttribute("to", t_ids.get(t_residue));
				for(Bond t_bond : t_linkage.m_bonds)
				{
					Element t_atom = new Element("atom_link");
					t_atom.setAttribute("from", t_bond.m_childElement + t_bond.m_childPosition);
					t_atom.setAttribute("to", t_bond.m_parentElement + new String(t_bond.m_parentPositions));
					t_atom.setAttribute("bond_order", "1");
					t_link.addContent(t_atom);
				}
				t_document.addContent(t_link);
			}
		}
		return new XMLOutputter(Format.getCompactFormat()).outputString(t_document);
	}
}
