/*
 * Produces LANBEZA query responses as XML strings, either whole in one call or streamed piece by
 * piece into a shared buffer. The createResult overloads drive the streaming methods in order.
 * startRecordResult writes the declaration and the opening queryResult tag by hand. addResult and
 * addError append structure and error elements rendered with JDOM. finishRecordResult closes the
 * tag and returns the text. The stream-mode and written-errors flags enforce that order between
 * calls, while createError builds a complete JDOM document and leaves the stream state untouched.
 */
package org.lanbeza.webservices.io;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.lanbeza.webservices.io.data.BiologicalContext;
import org.lanbeza.webservices.io.data.QueryResult;
import org.lanbeza.webservices.io.data.LanbezaError;

/**
 * Builds LANBEZA query responses as XML text. Streaming order is startRecordResult, then any
 * addResult calls, then any addError calls, then finishRecordResult. The buffer and flags are
 * fields, so each instance holds one open record at a time.
 */
public class LanbezaResultUtilXml implements ILanbezaResultUtil {

	private String m_namespace = null;
	private String m_baseUrl = null;
	private StringBuffer m_resultBuffer = new StringBuffer();
	/**
	 * True between startRecordResult and finishRecordResult. If a step in between throws, it stays
	 * true, and the next startRecordResult on this instance fails until finishRecordResult is
	 * called.
	 */
	private boolean m_streamMode = false;
	/**
	 * Set by addError and cleared by startRecordResult. Once it is set, addResult refuses to
	 * write, so all structure elements come before all error elements.
	 */
	private boolean m_writtenErrors = false;
	
	public LanbezaResultUtilXml(String namespace, String baseUrl) {
		m_namespace = namespace;
		m_baseUrl = baseUrl;
	}
	
	@Override
	public String createResult(String id) throws LanbezaResultExcpetion {
		// Gives an empty queryResult element with id, baseURL and namespace attributes and no
		// glydeVersion attribute.
		this.startRecordResult(id);
		return this.finishRecordResult();
	}
	
	@Override
	public String createResult(List<QueryResult> results, String id,boolean includeDetails, String glydeVersion) throws LanbezaResultExcpetion {
		this.startRecordResult(id, glydeVersion);
		for (QueryResult result : results) {
			this.addResult(result, includeDetails);
		}
		return this.finishRecordResult();
	}
	
	@Override
	public String createError(List<LanbezaError> errors) throws LanbezaResultExcpetion {
		// Unlike the streaming path, the root gets no id attribute, and the XML declaration comes
		// from the outputter. The error id attribute is the numeric code of the ErrorId, so
		// QueryError gives id="2".
		Element queryResult = new Element("queryResult");
		queryResult.setAttribute("baseURL", m_baseUrl);
		queryResult.setAttribute("namespace",m_namespace);
		for (LanbezaError e : errors) {
			Element error = new Element("error");
			error.setAttribute("id", e.getId().getId().toString());
			Element message = new Element("message");
			message.setText(e.getMessage());
			error.addContent(message);
			queryResult.addContent(error);
		}
		Document document = new Document(queryResult);
		Format prettyFormat = Format.getPrettyFormat();
		XMLOutputter outputter = new XMLOutputter(prettyFormat);
		
		
		StringWriter writer = new StringWriter();
		try {
			outputter.output(document, writer);
		} catch (IOException e) {
			throw new LanbezaResultExcpetion(e.getMessage(),e);
		}
		
		
		return writer.toString();
	}
	
	@Override
	public void startRecordResult(String id) throws LanbezaResultExcpetion {
		startRecordResult(id,null);
	}
	
	@Override
	public void startRecordResult(String id, String glydeVersion) throws LanbezaResultExcpetion {
		if (m_streamMode) {
			throw new LanbezaResultExcpetion("Stream mode is already active. Call finishRecordResult first.");
		}
		m_streamMode = true;
		m_writtenErrors = false;
		// A fresh buffer for each record, so text from an earlier record is not carried over.
		m_resultBuffer = new StringBuffer();
		m_resultBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		m_resultBuffer.append("<queryResult id=\"");
		// Values are escaped here because this header is written as raw text, not through JDOM.
		m_resultBuffer.append(escapeAttribute(id));
		m_resultBuffer.append("\" baseURL=\"");
		m_resultBuffer.append(escapeAttribute(m_baseUrl));
		m_resultBuffer.append("\" namespace=\"");
		m_resultBuffer.append(escapeAttribute(m_namespace));
		m_resultBuffer.append("\"");
		// A null version leaves the attribute out entirely rather than writing
		// glydeVersion="null".
		if (glydeVersion != null) {
			m_resultBuffer.append(" glydeVersion=\"");
			m_resultBuffer.append(escapeAttribute(glydeVersion));
			m_resultBuffer.append("\"");
		}
		m_resultBuffer.append(">\n");
	}
	
	/**
	 * Escapes a value for use inside a double-quoted XML attribute.
	 */
	private static String escapeAttribute(String value) {
		// A null value is written as the text null and does not throw. The ampersand must be
		// replaced first, or the entities added afterwards would be escaped again. For example,
		// "<" becomes "&lt;" and not "&amp;lt;".
		String text = String.valueOf(value);
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
	
	@Override
	public String finishRecordResult() throws LanbezaResultExcpetion {
		if (!m_streamMode) {
			throw new LanbezaResultExcpetion("Stream mode is not active. Call startRecordResult first.");
		}
		// Calling finishRecordResult a second time throws, because stream mode is now off.
		m_resultBuffer.append("\n</queryResult>");
		m_streamMode = false;
		return m_resultBuffer.toString();
	}
	
	@Override
	public void addResult(QueryResult result, boolean includeDetails) throws LanbezaResultExcpetion {
		if (!m_streamMode) {
			throw new LanbezaResultExcpetion("Stream mode is not active. Call startRecordResult first.");
		}
		if (m_writtenErrors) {
			throw new LanbezaResultExcpetion("An errors was written to the xml. All results have to be added BEFORE the error.");
		}
		Element structure = new Element("structure");
		// Without details a structure has only its id attribute and no children.
		structure.setAttribute("id", result.getId());
		
		if (includeDetails) {
			// The url attribute is written only when details are requested and the URL is
			// non-null.
			if (result.getUrl() != null) {
				structure.setAttribute("url", result.getUrl());
			}
			Element glydeII = new Element("GlydeII");
			glydeII.setText(result.getSequence());
			structure.addContent(glydeII);
			
			// An empty source list produces no biologicalSource element at all, rather than an
			// empty one.
			if (result.getBiologicalSource().size() > 0) {
				Element biologicalSource = new Element("biologicalSource");
				for (BiologicalContext context : result.getBiologicalSource()) {
					Element biologicalContext = new Element("biologicalContext");
					//TODO: Check: What if there is only id or name and not the other one?
					if (context.getNcbiTaxonomyId() != null && context.getTaxonomyName() != null) {
						Element taxonomy = new Element("taxonomy");
						taxonomy.setAttribute("ncbiId", context.getNcbiTaxonomyId());
						taxonomy.setAttribute("name", context.getTaxonomyName());
						biologicalContext.addContent(taxonomy);
					}
					if (context.getTissueMeshId() != null && context.getTissueName() != null) {
						Element tissueTaxonomy = new Element("tissueTaxonomy");
						tissueTaxonomy.setAttribute("meshId", context.getTissueMeshId());
						tissueTaxonomy.setAttribute("name", context.getTissueName());
						biologicalContext.addContent(tissueTaxonomy);
					}
					biologicalSource.addContent(biologicalContext);
				}
				structure.addContent(biologicalSource);
			}
		}
		
		Format prettyFormat = Format.getPrettyFormat();
		XMLOutputter outputter = new XMLOutputter(prettyFormat);
		
		
		StringWriter writer = new StringWriter();
		try {
			// Outputting the bare element writes no XML declaration, so the fragment can sit
			// inside the hand-written queryResult tag.
			outputter.output(structure, writer);
		} catch (IOException e) {
			throw new LanbezaResultExcpetion(e.getMessage(),e);
		}
		m_resultBuffer.append(writer.toString());
		// Separates consecutive structure elements in the buffer.
		m_resultBuffer.append("\n");
	}
	
	@Override
	public void addError(LanbezaError e) throws LanbezaResultExcpetion {
		if (!m_streamMode) {
			throw new LanbezaResultExcpetion("Stream mode is not active. Call startRecordResult first.");
		}
		
		Element error = new Element("error");
		error.setAttribute("id", e.getId().getId().toString());
		Element message = new Element("message");
		message.setText(e.getMessage());
		error.addContent(message);
		
		Format prettyFormat = Format.getPrettyFormat();
		XMLOutputter outputter = new XMLOutputter(prettyFormat);

		StringWriter writer = new StringWriter();
		try {
			outputter.output(error, writer);
		} catch (IOException e1) {
			throw new LanbezaResultExcpetion(e1.getMessage(),e1);
		}
		
		m_resultBuffer.append(writer.toString());
		m_writtenErrors = true;
	}
	
	@Override
	public String createResult(List<QueryResult> results, List<LanbezaError> errors,
			String id, boolean includeDetails, String glydeVersion) throws LanbezaResultExcpetion {
		// Both branches end in startRecordResult(id, glydeVersion) with the same arguments, since
		// the one-argument form passes null.
		if (glydeVersion == null) {
			this.startRecordResult(id);
		} else {
			this.startRecordResult(id, glydeVersion);
		}
		
		// Results are added before errors because addResult throws once an error has been written.
		for (QueryResult result : results) {
			this.addResult(result, includeDetails);
		}
		for (LanbezaError e : errors) {
			this.addError(e);
		}
		return this.finishRecordResult();
	}
	
}
