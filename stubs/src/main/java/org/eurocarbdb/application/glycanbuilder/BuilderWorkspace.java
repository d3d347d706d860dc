// Plain stand-in for the glycan library (GlycanBuilder), which no registry serves: the stand-ins
// need no resources set up, so constructing it does no work.
package org.eurocarbdb.application.glycanbuilder;

public class BuilderWorkspace
{
	public BuilderWorkspace(GlycanRendererAWT a_renderer)
	{
	}
}
