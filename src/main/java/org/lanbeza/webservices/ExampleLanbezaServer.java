/*
 * Answers glycan substructure queries against an in-memory set of glycans that is loaded from a
 * structure dictionary when the server is constructed. The other query kinds return null. The
 * constructor first builds the static builder resources, then fills the shared static cache.
 * runSubStructureQuery then reads the cache, either returning every entry or scanning all entries
 * with a configured substructure search. The query's completeness level decides what each result
 * carries: non-None adds the id, and Complete adds the glyde sequence as well.
 */
package org.lanbeza.webservices;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eurocarbdb.MolecularFramework.io.CarbohydrateSequenceEncoding;
import org.eurocarbdb.application.glycanbuilder.BuilderWorkspace;
import org.eurocarbdb.application.glycanbuilder.Glycan;
import org.eurocarbdb.application.glycanbuilder.GlycanParser;
import org.eurocarbdb.application.glycanbuilder.GlycanParserFactory;
import org.eurocarbdb.application.glycanbuilder.GlycanRendererAWT;
import org.eurocarbdb.application.glycanbuilder.LogUtils;
import org.eurocarbdb.application.glycanbuilder.LoggerStorage;
import org.eurocarbdb.application.glycanbuilder.LoggerStorageIndex;
import org.eurocarbdb.application.glycanbuilder.LoggerStorageIndexImpl;
import org.eurocarbdb.application.glycanbuilder.MassOptions;
import org.eurocarbdb.application.glycoworkbench.plugin.StructureDictionary;
import org.eurocarbdb.application.glycoworkbench.plugin.StructureType;
import org.lanbeza.webservices.io.LanbezaResultExcpetion;
import org.lanbeza.webservices.io.LanbezaResultUtilXml;
import org.lanbeza.webservices.io.data.CompleteInformation;
import org.lanbeza.webservices.io.data.QueryResult;
import org.lanbeza.webservices.io.query.CompositionSearchQuery;
import org.lanbeza.webservices.io.query.IdListQuery;
import org.lanbeza.webservices.io.query.ListOperationQuery;
import org.lanbeza.webservices.io.query.MassSearchQuery;
import org.lanbeza.webservices.io.query.SubstructureQuery;
import org.lanbeza.webservices.io.query.substructuresearch.SubStructureSearch;
import org.lanbeza.webservices.io.query.substructuresearch.SubStructureSearchImpl;

public class ExampleLanbezaServer extends AbstractBasicHttpServletExample
{
	/**
	 * Static and shared by every instance: initialiseGlycanCache fills it and runSubStructureQuery
	 * only reads it. Keys are the 1-based dictionary position as a decimal string, so positions
	 * that failed leave gaps (for example "1", "2", "4"). HashMap iteration order is unspecified,
	 * so results do not follow dictionary order.
	 */
	public static HashMap<String, Glycan> glycanSeqCache = new HashMap<String, Glycan>();

	public ExampleLanbezaServer()
	{
		// Runs before the cache is built so that the builder resources exist when structures are
		// generated and written as glyde.
		initialiseStaticResources();
		
		try
		{
			// A failure here is only printed, so the server still constructs, with a partial or
			// empty cache that later queries will search.
			initialiseGlycanCache();
		}
		catch(Exception ex) { ex.printStackTrace(); }
	}
	
	@Override
	public String getGlydeVersion()
	{
		return "2";
	}

	@Override
	public String getNamespace()
	{
		return "igg";
	}

	@Override
	public List<QueryResult> runCompositionSearchQuery(CompositionSearchQuery a_query, HttpServletRequest a_request, HttpServletResponse a_response, LanbezaResultUtilXml a_resultUtil)
	{
		return null;
	}

	@Override
	public List<QueryResult> runIdListQuery(IdListQuery a_query, HttpServletRequest a_request, HttpServletResponse a_response, LanbezaResultUtilXml a_resultUtil)
	{
		return null;
	}

	@Override
	public List<QueryResult> runListOperationQuery(ListOperationQuery a_query, HttpServletRequest a_request, HttpServletResponse a_response, LanbezaResultUtilXml a_resultUtil)
	{
		return null;
	}

	@Override
	public List<QueryResult> runMassSearchQuery(MassSearchQuery a_query, HttpServletRequest a_request, HttpServletResponse a_response, LanbezaResultUtilXml a_resultUtil)
	{
		return null;
	}

	@Override
	public List<QueryResult> runSubStructureQuery(SubstructureQuery a_query, HttpServletRequest a_request, HttpServletResponse a_response, LanbezaResultUtilXml a_resultUtil) throws LanbezaResultExcpetion
	{
		List<QueryResult> t_results = new ArrayList<QueryResult>();
		
		// Debug trace of the incoming query, written to stderr.
		System.err.println(a_query.getSequence() + "|" + a_query.isReducingEnd());
		// Parse glyde
		try
		{
			GlycanParser t_glydeParser = GlycanParserFactory.getParser(CarbohydrateSequenceEncoding.glyde.getId());
			
			// 1. If sequence == "", return all sequences.
			if(a_query.getSequence().equals(""))
			{
				System.out.println("Sending all sequences");
				int index = 0;
				int total = glycanSeqCache.size();
				for(String key : glycanSeqCache.keySet())
				{
					index++;
					if(index % 1000 == 0 && index != 0) System.out.println(index + "/" + total);
					
					Glycan other = glycanSeqCache.get(key);
					
					QueryResult t_singleResult = new QueryResult();
					// With CompleteInformation.None each entry still adds an empty result, so the
					// list length equals the number of entries.
					if(a_query.isCompleteInformation() != CompleteInformation.None) t_singleResult.setId(key);
					if(a_query.isCompleteInformation() == CompleteInformation.Complete) t_singleResult.setSequence(t_glydeParser.writeGlycan(other));
					t_results.add(t_singleResult);
				}
				System.out.println("Sending done");
				return t_results;
			}
			
			// 2. Search for substructure
			Glycan t_glycan = t_glydeParser.readGlycan(a_query.getSequence(), new MassOptions());
			SubStructureSearch t_subStructureSearch = new SubStructureSearchImpl();
			t_subStructureSearch.setQuery(t_glycan);
			t_subStructureSearch.setCompleteLeafMatch(a_query.isTerminal());
			t_subStructureSearch.setRedEndMatch(a_query.isReducingEnd());
			// When other residues are not allowed, the terminal and reducing-end flags set just
			// above are overridden to false, whatever the query asked for.
			if(!a_query.isOtherResidues())
			{
				t_subStructureSearch.setCompleteLeafMatch(false);
				t_subStructureSearch.setRedEndMatch(false);
			}
			if(a_query.isExactMatch()) t_subStructureSearch.searchMode(SubStructureSearch.SearchMode.EQUIVALENT);
			else t_subStructureSearch.searchMode(SubStructureSearch.SearchMode.FUZZY);
			
			int i = 0;
			for(String key : glycanSeqCache.keySet())
			{
				i++;
				Glycan other = glycanSeqCache.get(key);

				
				if(i % 1000 == 0)
				{
					System.out.println("Searched: " + i + "|" + t_results.size());
				}
				
				// Null cache entries are skipped before matching.
				if(other != null && t_subStructureSearch.match(other))
				{
					try
					{
						QueryResult t_singleResult = new QueryResult();
						if(a_query.isCompleteInformation() != CompleteInformation.None)
							t_singleResult.setId(key);
						
						if(a_query.isCompleteInformation() == CompleteInformation.Complete)
							t_singleResult.setSequence(t_glydeParser.writeGlycan(other));
						
						t_results.add(t_singleResult);
					}
					catch(Exception ex) { }
				}
			}
		}
		catch(Exception e)
		{
			// Any error that escapes the scan discards the matches collected so far.
			e.printStackTrace();
			return null;
		}
		
		return t_results;
	}

	/*
	 * 
	 * 
	 * ADDITIONAL CODE TELLING HOW RUN READ THE DATA
	 * 
	 * 
	 */
	
	public static void initialiseStaticResources()
	{
		// Constructing the workspace initialises the static builder resources
		new BuilderWorkspace(new GlycanRendererAWT());
	}
	
	/**
	 * Loads the structure dictionary, converts each structure to a Glycan, and caches it under its
	 * position once glyde writing gives a non-empty string. Log output is suppressed while this
	 * runs.
	 */
	public static void initialiseGlycanCache() throws Exception
	{
		System.out.println("Starting caching jobs");
		
		new MassOptions();
		StructureDictionary dict = new StructureDictionary("/conf/carbbankraw_dict.gwd", false, null);
		GlycanParser t_glydeParser = GlycanParserFactory.getParser(CarbohydrateSequenceEncoding.glyde.getId());
		
		// Installs a logger that ignores every call and reports no errors, so failures during bulk
		// generation are not recorded. The default implementation is put back once the loop has
		// finished.
		LogUtils.setLookupLogger(new LoggerStorageIndex(){
			LoggerStorage logger = new LoggerStorage(){
				public Frame getFrameOwner(){return null;}
				public boolean getGraphicalReport(){return false;}
				public boolean getHasLastError(){return false;}
				public String getLastError(){return null;}
				public String getLastStackError(){return null;}
				public void setFrameOwner(Frame f){}
				public void setGraphicalReport(boolean b){}
				public void setHasLastError(boolean b){}
				public void setLastError(String s){}
				public void setLastStackError(String s){}
			};
			@Override
			public LoggerStorage getLogger()
			{
				return logger;
			}
		});
		
		int i = 0;
		int total = dict.size();
		for(StructureType type : dict.getStructureTypes())
		{
			if(i % 1000 == 0) System.out.println(i + "/" + total);
			// Caps the work at 12000 structures: the check runs before the increment, so positions
			// 1 to 12000 are processed.
			if(i == 12000) break;
			
			i++;
			
			try
			{
				Glycan other = type.generateStructure();
				String t_stringedSequence = t_glydeParser.writeGlycan(other);
				// The key uses i after the increment, so the first structure is "1". Entries that
				// write as null or empty are not cached.
				if(t_stringedSequence != null && !t_stringedSequence.equals("")) glycanSeqCache.put("" + i, other);
			}
			catch(Exception ex) { }
		}
		
		LogUtils.setLookupLogger(new LoggerStorageIndexImpl());
		
		System.out.println("Caching done");
	}

}
