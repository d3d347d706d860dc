/*
 * Runs SubStructureSearchImpl directly against the structures of the shipped dictionary. Query
 * glycans are built as GlydeII text by chain, parsed with the glyde parser and matched against
 * each target in each search mode, with reducing-end or leaf matching switched on where a test
 * needs it. The composition helpers are tested as well, using residue counts taken from the
 * dictionary structures.
 */
package org.lanbeza.webservices.io.query.substructuresearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eurocarbdb.MolecularFramework.io.CarbohydrateSequenceEncoding;
import org.eurocarbdb.application.glycanbuilder.Glycan;
import org.eurocarbdb.application.glycanbuilder.GlycanParserFactory;
import org.eurocarbdb.application.glycanbuilder.MassOptions;
import org.eurocarbdb.application.glycoworkbench.plugin.StructureDictionary;
import org.eurocarbdb.application.glycoworkbench.plugin.StructureType;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lanbeza.webservices.io.query.substructuresearch.SubStructureSearch.SearchMode;
import org.lanbeza.webservices.util.MutableInteger;

/**
 * Targets are the entries of the shipped dictionary, numbered from 1: 1 lactose, 2 LacNAc,
 * 3 chitobiose, 4 Man3GlcNAc2, 5 its core-fucosylated form, 6 Lewis x, 7 sialyl-LacNAc, 8 core 1,
 * 9 maltose, 10 cellobiose.
 */
public class SubStructureSearchImplTest {

	/**
	 * Monosaccharide names as GlydeII molecule names; the "+NAc" suffix is a marker that chain
	 * turns into a separate n-acetyl substituent.
	 */
	public static final String GLCNAC = "b-dglc-HEX-1:5+NAc";
	public static final String GAL = "b-dgal-HEX-1:5";
	public static final String MAN = "b-dman-HEX-1:5";
	public static final String GLC = "b-dglc-HEX-1:5";

	/**
	 * Filled once for the class; list index i holds dictionary entry i + 1.
	 */
	private static List<Glycan> targets = new ArrayList<Glycan>();

	@BeforeClass
	public static void loadDictionary() throws Exception {
		// Entries are added in the dictionary's own order, which fixes the numbering used by every
		// expected id list.
		for (StructureType type : new StructureDictionary("/conf/carbbankraw_dict.gwd", false, null).getStructureTypes()) {
			targets.add(type.generateStructure());
		}
	}

	/**
	 * GlydeII of a chain from the reducing end: a residue, the parent atom its child links to, the
	 * child, and so on; "+NAc" puts an n-acetyl on C2.
	 */
	public static String chain(String... parts) {
		StringBuilder molecules = new StringBuilder();
		StringBuilder links = new StringBuilder();
		int id = 0;
		// Even indexes are residues and odd indexes are the parent atoms that link the next
		// residue, so a chain has an odd number of parts.
		for (int i = 0; i < parts.length; i += 2) {
			// Ids count every molecule, so an n-acetyl takes the id after its residue and shifts
			// all later ids by one.
			int residue = ++id;
			molecules.append("<molecule subtype=\"monosaccharide\" id=\"r" + residue + "\" name=\"" + parts[i].replace("+NAc", "") + "\"/>");
			// The parent is the previous residue, two ids back when that residue took an n-acetyl.
			// For chain(GLCNAC, "O4", GAL): r1 is glc, r2 its n-acetyl, r3 gal, and r3's C1 is
			// linked to O4 of r3 - 2 = r1.
			if (i > 0) links.append(link(residue, residue - (parts[i - 2].endsWith("+NAc") ? 2 : 1), "C1", parts[i - 1]));
			if (parts[i].endsWith("+NAc")) {
				molecules.append("<molecule subtype=\"substituent\" id=\"r" + ++id + "\" name=\"n-acetyl\"/>");
				// The substituent's N1 is linked to C2 of the residue it belongs to.
				links.append(link(id, residue, "N1", "C2"));
			}
		}
		return "<GlydeII>" + molecules + links + "</GlydeII>";
	}

	private static String link(int child, int parent, String childAtom, String parentAtom) {
		return "<residue_link from=\"r" + child + "\" to=\"r" + parent + "\"><atom_link from=\"" + childAtom + "\" to=\"" + parentAtom + "\" bond_order=\"1\"/></residue_link>";
	}

	/**
	 * One configured search is reused for every target; the numbers returned are the 1-based
	 * dictionary ids of the matching targets.
	 */
	private static List<Integer> matches(SearchMode mode, boolean redEnd, boolean completeLeaf, String query) throws Exception {
		SubStructureSearch search = new SubStructureSearchImpl();
		search.setQuery(GlycanParserFactory.getParser(CarbohydrateSequenceEncoding.glyde.getId()).readGlycan(query, new MassOptions()));
		search.setRedEndMatch(redEnd);
		search.setCompleteLeafMatch(completeLeaf);
		search.searchMode(mode);
		List<Integer> result = new ArrayList<Integer>();
		for (int i = 0; i < targets.size(); i++) {
			if (search.match(targets.get(i))) result.add(i + 1);
		}
		return result;
	}

	@Test
	public void fuzzyFindsTheStructuresThatHoldTheQuery() throws Exception {
		assertEquals(Arrays.asList(2, 6, 7), matches(SearchMode.FUZZY, false, false, chain(GLCNAC, "O4", GAL)));
	}

	@Test
	public void equivalentRefusesWhatFuzzyIgnores() throws Exception {
		String unknownPosition = chain(GLCNAC, "O?", GAL);
		assertEquals(Arrays.asList(2, 6, 7), matches(SearchMode.FUZZY, false, false, unknownPosition));
		// EQUIVALENT refuses the unknown O? position, which FUZZY accepts, but it still finds the
		// fully specified chain.
		assertEquals(Arrays.asList(), matches(SearchMode.EQUIVALENT, false, false, unknownPosition));
		assertEquals(Arrays.asList(2, 6, 7), matches(SearchMode.EQUIVALENT, false, false, chain(GLCNAC, "O4", GAL)));
	}

	@Test
	public void reducingEndMatchesTheRootOnly() throws Exception {
		assertEquals(Arrays.asList(4, 5), matches(SearchMode.FUZZY, false, false, chain(GLCNAC, "O4", MAN)));
		// With reducing-end matching the query root must map to the target root, and 4 and 5 have
		// no mannose directly on their root GlcNAc; anchoring the query with GlcNAc-GlcNAc-Man
		// finds them again.
		assertEquals(Arrays.asList(), matches(SearchMode.FUZZY, true, false, chain(GLCNAC, "O4", MAN)));
		assertEquals(Arrays.asList(4, 5), matches(SearchMode.FUZZY, true, false, chain(GLCNAC, "O4", GLCNAC, "O4", MAN)));
	}

	@Test
	public void completeLeafNeedsQueryLeavesOnTargetLeaves() throws Exception {
		// Leaf matching drops 7, where the galactose leaf of the query is not a leaf of the
		// target.
		assertEquals(Arrays.asList(2, 6), matches(SearchMode.FUZZY, false, true, chain(GLCNAC, "O4", GAL)));
	}

	@Test
	public void linkageIsomersIgnorePositions() throws Exception {
		String type1 = chain(GLCNAC, "O3", GAL);
		assertEquals(Arrays.asList(), matches(SearchMode.FUZZY, false, false, type1));
		// The query's O3 link matches no target in fuzzy mode, but the O4-linked structures are
		// found once positions are ignored.
		assertEquals(Arrays.asList(2, 6, 7), matches(SearchMode.LINKAGE_ISOMERS, false, false, type1));
	}

	@Test
	public void stereochemicalIsomersIgnoreAnomerAndConfiguration() throws Exception {
		// A beta D-Glc linked 1-4 to an L-Glc, which matches nothing until configuration and
		// anomer are ignored.
		String query = chain(GLC, "O4", "b-lglc-HEX-1:5");
		assertEquals(Arrays.asList(), matches(SearchMode.FUZZY, false, false, query));
		// The chitobiose cores hold b-D-Glc(1-4)b-D-Glc too, with n-acetyls beside it.
		assertEquals(Arrays.asList(3, 4, 5, 9, 10), matches(SearchMode.STEROCHEMICAL_ISOMERS, false, false, query));
	}

	@Test
	public void compositionContainsCountsEachResidueType() {
		// lactose: glc, gal; LacNAc: glc, n-acetyl, gal; cellobiose: glc, glc
		Glycan lactose = targets.get(0), lacNAc = targets.get(1), cellobiose = targets.get(9);
		// contains compares counts per residue type: LacNAc has at least one glc and one gal,
		// while lactose has no n-acetyl.
		assertTrue(SubStructureSearchImpl.contains(composition(lacNAc), composition(lactose)));
		assertFalse(SubStructureSearchImpl.contains(composition(lactose), composition(lacNAc)));
		// Presence is not enough: cellobiose's two glc exceed lactose's one, and cellobiose has no
		// gal.
		assertFalse(SubStructureSearchImpl.contains(composition(lactose), composition(cellobiose)));
		assertFalse(SubStructureSearchImpl.contains(composition(cellobiose), composition(lactose)));
	}

	/**
	 * Maps each residue type to its count in the glycan, as used by contains.
	 */
	private static Map<String, MutableInteger> composition(Glycan glycan) {
		return SubStructureSearchImpl.getComposition(glycan.getAllResidues());
	}
}
