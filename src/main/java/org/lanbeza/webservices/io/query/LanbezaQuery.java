package org.lanbeza.webservices.io.query;

import org.lanbeza.webservices.io.data.CompleteInformation;
import org.lanbeza.webservices.io.data.OutputFormat;

/**
 * Base class of all LANBEZA queries. The format stays null until set; complete information
 * starts as Complete, since an id list query carries no such attribute and is answered in full.
 */
public class LanbezaQuery {
	
	private CompleteInformation m_completeInformation = CompleteInformation.Complete;
	private OutputFormat m_format = null;
	
	public CompleteInformation isCompleteInformation() {
		return m_completeInformation;
	}
	
	public void setCompleteInformation(CompleteInformation completeInformation) {
		m_completeInformation = completeInformation;
	}
	
	public OutputFormat getFormat() {
		return m_format;
	}
	
	public void setFormat(OutputFormat format) {
		m_format = format;
	}
}
