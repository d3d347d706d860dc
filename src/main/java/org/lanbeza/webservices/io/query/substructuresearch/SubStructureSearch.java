package org.lanbeza.webservices.io.query.substructuresearch;

import org.eurocarbdb.application.glycanbuilder.Glycan;

public interface SubStructureSearch
{

	public enum SearchMode
	{
		// the monosaccharides should match
		// all non-specified information in the
		// query will be ignored: e.g. anonymous resdiues will
		// match any residue
		FUZZY,

		// all specifications should match
		// linkage and stereochemiical specifications should match
		EQUIVALENT,

		// same as fuzzy except for linkage information
		LINKAGE_ISOMERS,

		// same as fuzzy except for stereochemical information
		STEROCHEMICAL_ISOMERS;
	}

	void setQuery( Glycan query );

	void setCompleteLeafMatch( boolean completeLeafMatch );

	void setRedEndMatch( boolean redEndMatch );

	void searchMode( SearchMode mode );

	/**
	 * In SubStructureSearchImpl this replaces any query stored earlier with setQuery.
	 */
	boolean match( Glycan query, Glycan target );

	/**
	 * Uses the query given to setQuery, so that must be called first.
	 */
	boolean match( Glycan target );

}
