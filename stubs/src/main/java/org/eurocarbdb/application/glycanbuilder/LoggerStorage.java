// Stand-in for the glycan library (GlycanBuilder), which no registry serves: the error logger
// that the server replaces while it fills its cache.
package org.eurocarbdb.application.glycanbuilder;

import java.awt.Frame;

public interface LoggerStorage
{
	Frame getFrameOwner();

	boolean getGraphicalReport();

	boolean getHasLastError();

	String getLastError();

	String getLastStackError();

	void setFrameOwner(Frame a_frame);

	void setGraphicalReport(boolean a_graphicalReport);

	void setHasLastError(boolean a_hasLastError);

	void setLastError(String a_error);

	void setLastStackError(String a_stackError);
}
