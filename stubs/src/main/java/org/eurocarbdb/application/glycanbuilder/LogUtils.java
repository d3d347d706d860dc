// Plain stand-in for the glycan library (GlycanBuilder), which no registry serves: the stand-ins
// report no errors, so the logger index they are given is not used.
package org.eurocarbdb.application.glycanbuilder;

public class LogUtils
{
	public static void setLookupLogger(LoggerStorageIndex a_index)
	{
	}
}
