/*
 * Takes a LANBEZA query posted over HTTP and answers it with one XML document. doPost derives the
 * query type and the base URL from the request path, reads the body as UTF-8 text and passes them
 * to runQuery. runQuery parses the body for that type, calls the matching abstract run method and
 * renders the results through the result util. A null answer or any exception is turned into a
 * single error document instead. Subclasses supply the namespace, the GlydeII version and the five
 * run methods.
 */
package org.lanbeza.webservices;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.lanbeza.webservices.io.ILanbezaResultUtil;
import org.lanbeza.webservices.io.LanbezaQueryExcpetion;
import org.lanbeza.webservices.io.LanbezaQueryInputUtil;
import org.lanbeza.webservices.io.LanbezaResultExcpetion;
import org.lanbeza.webservices.io.LanbezaResultUtilJson;
import org.lanbeza.webservices.io.LanbezaResultUtilXml;
import org.lanbeza.webservices.io.UnknownLanbezaQuerySubClass;
import org.lanbeza.webservices.io.data.CompleteInformation;
import org.lanbeza.webservices.io.data.ErrorId;
import org.lanbeza.webservices.io.data.LanbezaError;
import org.lanbeza.webservices.io.data.OutputFormat;
import org.lanbeza.webservices.io.data.QueryResult;
import org.lanbeza.webservices.io.query.CompositionSearchQuery;
import org.lanbeza.webservices.io.query.IdListQuery;
import org.lanbeza.webservices.io.query.LanbezaQuery;
import org.lanbeza.webservices.io.query.ListOperationQuery;
import org.lanbeza.webservices.io.query.MassSearchQuery;
import org.lanbeza.webservices.io.query.SubstructureQuery;

/**
 * Servlet that takes a LANBEZA query over HTTP. The request's path info names the query type
 * (/substructure, /mass, /composition, /idlist or /listoperation) and its body is the query xml.
 * The query is handed to the matching run method, and the answer is written as xml.
 */
public abstract class AbstractBasicHttpServletExample extends HttpServlet
{
	/**
	 * getGlydeVersion is written into the glydeVersion attribute of a full or id-only result, and
	 * getNamespace into its namespace attribute; the example server's tests expect "2" and "igg".
	 */
	private static final long serialVersionUID = 1L;

	public abstract String getGlydeVersion();

	public abstract String getNamespace();

	/**
	 * Each run method returns null for a query it does not answer.
	 */
	public abstract List<QueryResult> runSubStructureQuery(SubstructureQuery a_query, HttpServletRequest a_request, HttpServletResponse a_response, LanbezaResultUtilXml a_resultUtil) throws LanbezaResultExcpetion;

	/**
	 * The run methods get the request, the response and the XML util, so a subclass can read
	 * request data or use the util directly; the string that runQuery builds is still written
	 * afterwards.
	 */
	public abstract List<QueryResult> runMassSearchQuery(MassSearchQuery a_query, HttpServletRequest a_request, HttpServletResponse a_response, LanbezaResultUtilXml a_resultUtil) throws LanbezaResultExcpetion;

	public abstract List<QueryResult> runCompositionSearchQuery(CompositionSearchQuery a_query, HttpServletRequest a_request, HttpServletResponse a_response, LanbezaResultUtilXml a_resultUtil) throws LanbezaResultExcpetion;

	public abstract List<QueryResult> runIdListQuery(IdListQuery a_query, HttpServletRequest a_request, HttpServletResponse a_response, LanbezaResultUtilXml a_resultUtil) throws LanbezaResultExcpetion;

	public abstract List<QueryResult> runListOperationQuery(ListOperationQuery a_query, HttpServletRequest a_request, HttpServletResponse a_response, LanbezaResultUtilXml a_resultUtil) throws LanbezaResultExcpetion;

	@Override
	protected void doPost(HttpServletRequest a_request, HttpServletResponse a_response) throws ServletException, IOException
	{
		// With no path info the type becomes empty, matches no branch in runQuery and is answered
		// as an unknown query type.
		String t_pathInfo = a_request.getPathInfo() == null ? "" : a_request.getPathInfo();
		// Only one leading slash is removed: "/mass" gives "mass", while "//mass" gives "/mass",
		// which matches no type.
		String t_type = t_pathInfo.replaceFirst("^/", "");
		String t_requestUrl = a_request.getRequestURL().toString();
		LanbezaResultUtilXml t_resultUtil = new LanbezaResultUtilXml(getNamespace(), t_requestUrl.substring(0, t_requestUrl.length() - t_pathInfo.length()));
		// The whole body is read before any response call, so the query text is complete before
		// parsing starts.
		String t_xml = new String(a_request.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// Content type and encoding are set before the first getWriter call, because the servlet
		// writer takes its charset when it is obtained.
		a_response.setContentType("text/xml");
		a_response.setCharacterEncoding("UTF-8");
		
		// Every failure is answered with one error: a query that does not parse is a QueryError,
		// the rest (unknown type, no answer from the run method, json) is NotSupported.
		ErrorId t_errorId = ErrorId.NotSupported;
		// This default covers a run method that returns null, e.g. "The mass query is not
		// supported by this service."
		String t_message = "The " + t_type + " query is not supported by this service.";
		try
		{
			// A non-null answer is written and the method returns, so the error document below is
			// built only when something failed.
			String t_answer = runQuery(t_type, t_xml, a_request, a_response, t_resultUtil);
			if(t_answer != null)
			{
				a_response.getWriter().write(t_answer);
				return;
			}
		}
		catch(LanbezaQueryExcpetion e)
		{
			// The parser's own message is passed through, e.g. "Missing attribute
			// completeInformation." for an empty query element.
			t_errorId = ErrorId.QueryError;
			t_message = e.getMessage();
		}
		catch(UnknownLanbezaQuerySubClass e)
		{
			t_message = "Unknown query type: " + t_type;
		}
		catch(LanbezaResultExcpetion e)
		{
			// Result exceptions, such as the JSON writer's refusal, keep the NotSupported id set
			// above but carry their own message.
			t_message = e.getMessage();
		}
		
		LanbezaError t_error = new LanbezaError();
		t_error.setId(t_errorId);
		t_error.setMessage(t_message);
		List<LanbezaError> t_errors = new ArrayList<LanbezaError>();
		t_errors.add(t_error);
		try
		{
			a_response.getWriter().write(t_resultUtil.createError(t_errors));
		}
		catch(LanbezaResultExcpetion e)
		{
			// If even the error document cannot be built, the failure goes to the container as a
			// ServletException.
			throw new ServletException(e);
		}
	}

	/**
	 * Parses the query of the given type, runs it and writes its results. Returns null when the run
	 * method gives no results.
	 */
	private String runQuery(String a_type, String a_xml, HttpServletRequest a_request, HttpServletResponse a_response, LanbezaResultUtilXml a_resultUtil) throws LanbezaQueryExcpetion, LanbezaResultExcpetion, UnknownLanbezaQuerySubClass
	{
		// The query is held as the base type so that its format and completeInformation can be
		// read once after the branch, whatever its type.
		LanbezaQuery t_query;
		List<QueryResult> t_results;
		if(a_type.equals("substructure"))
		{
			SubstructureQuery t_substructureQuery = LanbezaQueryInputUtil.parseSubstructureQuery(a_xml);
			t_query = t_substructureQuery;
			t_results = runSubStructureQuery(t_substructureQuery, a_request, a_response, a_resultUtil);
		}
		else if(a_type.equals("mass"))
		{
			MassSearchQuery t_massQuery = LanbezaQueryInputUtil.parseMassSearchQuery(a_xml);
			t_query = t_massQuery;
			t_results = runMassSearchQuery(t_massQuery, a_request, a_response, a_resultUtil);
		}
		else if(a_type.equals("composition"))
		{
			CompositionSearchQuery t_compositionQuery = LanbezaQueryInputUtil.parseCompositionSearchQuery(a_xml);
			t_query = t_compositionQuery;
			t_results = runCompositionSearchQuery(t_compositionQuery, a_request, a_response, a_resultUtil);
		}
		else if(a_type.equals("idlist"))
		{
			IdListQuery t_idListQuery = LanbezaQueryInputUtil.parseIdListQuery(a_xml);
			t_query = t_idListQuery;
			t_results = runIdListQuery(t_idListQuery, a_request, a_response, a_resultUtil);
		}
		else if(a_type.equals("listoperation"))
		{
			ListOperationQuery t_listOperationQuery = LanbezaQueryInputUtil.parseListOperationQuery(a_xml);
			t_query = t_listOperationQuery;
			t_results = runListOperationQuery(t_listOperationQuery, a_request, a_response, a_resultUtil);
		}
		else
		{
			// An unknown type is rejected before any parsing, so its body is never read as XML.
			throw new UnknownLanbezaQuerySubClass();
		}
		// A null from the run method ends here with null, and doPost then answers NotSupported.
		if(t_results == null) return null;
		ILanbezaResultUtil t_util = a_resultUtil;
		// Only an explicit JSON format switches writers; a null format stays with the XML util
		// built from the request.
		if(t_query.getFormat() == OutputFormat.JSON) t_util = new LanbezaResultUtilJson();
		// A result without id cannot be written, so none lists no structures.
		if(t_query.isCompleteInformation() == CompleteInformation.None) return t_util.createResult(a_type);
		// Complete writes each structure in full, while ID (the remaining case) passes false and
		// writes only the structure ids.
		return t_util.createResult(t_results, a_type, t_query.isCompleteInformation() == CompleteInformation.Complete, getGlydeVersion());
	}
}
