// Plain stand-in for the glycan library (GlycanBuilder), which no registry serves: the default
// index, whose graphical error logger is not rebuilt, so it gives no logger.
package org.eurocarbdb.application.glycanbuilder;

public class LoggerStorageIndexImpl implements LoggerStorageIndex
{
	@Override
	public LoggerStorage getLogger()
	{
		return null;
	}
}
