// Stand-in for the glycan library (GlycoWorkbench), which no registry serves: a dictionary of
// structures read from a .gwd file, one GlydeII document a line (shared/glyde.md).
package org.eurocarbdb.application.glycoworkbench.plugin;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StructureDictionary
{
	private List<StructureType> m_structureTypes = new ArrayList<StructureType>();

	/**
	 * Reads a_filename as a classpath resource, the way the server loads it with a_flag false; the
	 * flag and the owner are not used.
	 */
	public StructureDictionary(String a_filename, boolean a_flag, Object a_owner) throws Exception
	{
		InputStream t_stream = StructureDictionary.class.getResourceAsStream(a_filename);
		if(t_stream == null) throw new FileNotFoundException("No dictionary resource " + a_filename);
		try(BufferedReader t_reader = new BufferedReader(new InputStreamReader(t_stream, StandardCharsets.UTF_8)))
		{
			String t_line;
			while((t_line = t_reader.readLine()) != null)
			{
				if(!t_line.trim().isEmpty()) m_structureTypes.add(new StructureType(t_line));
			}
		}
	}

	public int size()
	{
		return m_structureTypes.size();
	}

	public Collection<StructureType> getStructureTypes()
	{
		return m_structureTypes;
	}
}
