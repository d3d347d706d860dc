// Stand-in for the glycan library (GlycanBuilder), which no registry serves: gives the logger
// that errors are reported to.
package org.eurocarbdb.application.glycanbuilder;

public interface LoggerStorageIndex
{
	LoggerStorage getLogger();
}
