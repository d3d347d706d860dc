/*
 * Decides whether a query glycan occurs as a substructure of target glycans. setQuery and
 * searchMode both rebuild a transformed copy of the query: in LINKAGE_ISOMERS every bond position
 * becomes '?', in STEROCHEMICAL_ISOMERS every residue's anomeric and chirality data becomes '?',
 * and only EQUIVALENT turns fuzzy matching off. The query's residue list and per-name composition
 * are cached at the same time. match(target) first rejects targets too small or lacking the
 * query's composition, then hands the cached query and flags to Glycan.contains. A query must be
 * set before match(target) is called.
 */
package org.lanbeza.webservices.io.query.substructuresearch;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.eurocarbdb.application.glycanbuilder.Bond;
import org.eurocarbdb.application.glycanbuilder.Glycan;
import org.eurocarbdb.application.glycanbuilder.Linkage;
import org.eurocarbdb.application.glycanbuilder.Residue;
import org.lanbeza.webservices.util.MutableInteger;

public class SubStructureSearchImpl implements SubStructureSearch
{

	/**
	 * Query as given; all '?' edits go to theTransformedQuery, which is what targets are matched
	 * against.
	 */
	Glycan							theQuery;
	Glycan							theTransformedQuery;
	Map<String, MutableInteger>		theQueryComposition;
	Collection<Residue>				theQueryResidueList;
	boolean							_completeLeafMatch	= false;
	boolean							_redEndMatch		= false;

	SubStructureSearch.SearchMode	theSearchMode		= SearchMode.FUZZY;

	boolean							fuzzyMode			= true;

	public SubStructureSearchImpl()
	{
	}

	@Override
	public void setQuery(Glycan glycan)
	{
		theQuery = glycan;
		transformQuery();
	}

	@Override
	public void setCompleteLeafMatch(boolean completeLeafMatch)
	{
		_completeLeafMatch = completeLeafMatch;
	}

	@Override
	public void setRedEndMatch(boolean redEndMatch)
	{
		_redEndMatch = redEndMatch;
	}

	@Override
	public void searchMode(SearchMode mode)
	{
		theSearchMode = mode;
		transformQuery();
	}

	public void transformQuery()
	{
		if (theQuery == null)
		{
			return;
		}
		theTransformedQuery = theQuery.clone();
		// Composition is counted from the clone before the mode's '?' edits are applied.
		theQueryResidueList = theTransformedQuery.getAllResidues();
		theQueryComposition = getComposition(theQueryResidueList);

		if (theSearchMode == SearchMode.LINKAGE_ISOMERS)
		{
			Collection<Residue> residues = theTransformedQuery.getAllResidues();
			for (Residue residue : residues)
			{
				Vector<Linkage> linkages = residue.getChildrenLinkages();
				for (Linkage linkage : linkages)
				{
					for (Bond bond : linkage.getBonds())
					{
						// The array length is kept, so a bond with parent positions {'3','6'}
						// becomes {'?','?'}.
						bond.setChildPosition('?');
						int numberOfPositions = bond.getParentPositions().length;
						char[] uncertainPositions = new char[numberOfPositions];
						for (int i = 0; i < numberOfPositions; i++)
						{
							uncertainPositions[i] = '?';
						}
						bond.setParentPositions(uncertainPositions);
					}
				}
			}
			fuzzyMode = true;
		}
		else if (theSearchMode == SearchMode.STEROCHEMICAL_ISOMERS)
		{
			Collection<Residue> residues = theTransformedQuery.getAllResidues();
			for (Residue residue : residues)
			{
				residue.setAnomericCarbon('?');
				residue.setAnomericState('?');
				residue.setChirality('?');
			}
			fuzzyMode = true;
		}
		else if (theSearchMode == SearchMode.EQUIVALENT)
		{
			fuzzyMode = false;
		}
		else if (theSearchMode == SearchMode.FUZZY)
		{
			fuzzyMode = true;
		}
	}

	@Override
	public boolean match(Glycan target)
	{
		Collection<Residue> targetResidueList = target.getAllResidues();
		// Cheap pre-checks before the full structural search: a target with fewer residues, or
		// fewer residues of some name, cannot contain the query.
		if (targetResidueList.size() < theQueryResidueList.size())
		{
			return false;
		}
		if (!contains(getComposition(targetResidueList), theQueryComposition))
		{
			return false;
		}

		if (target.contains(theTransformedQuery, _redEndMatch, _completeLeafMatch, fuzzyMode))
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean match(Glycan query, Glycan target)
	{
		setQuery(query);
		return match(target);
	}

	/**
	 * True when every name in hosted is in host with a count at least as large; host {A:3,B:1}
	 * contains {A:2} but not {A:2,C:1}, and an empty hosted is always contained.
	 */
	public static boolean contains(Map<String, MutableInteger> host, Map<String, MutableInteger> hosted)
	{
		// More distinct names than host has means at least one is missing.
		if (hosted.size() > host.size())
			return false;

		for (String residueType : hosted.keySet())
		{
			if (!host.containsKey(residueType))
				return false;
			if (host.get(residueType).mutI < hosted.get(residueType).mutI)
				return false;
		}
		return true;
	}

	/**
	 * Counts residues by getResidueName, incrementing each MutableInteger in place; an empty list
	 * gives an empty map.
	 */
	public static Map<String, MutableInteger> getComposition(Collection<Residue> residueList)
	{
		String name;
		Map<String, MutableInteger> composition = new HashMap<>();
		for (Residue r : residueList)
		{
			name = r.getResidueName();
			if (!composition.containsKey(name))
			{
				composition.put(name, new MutableInteger());
			}
			composition.get(name).mutI++;
		}
		return composition;
	}
}
