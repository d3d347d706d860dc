/*
 * Starts the example service in an embedded Jetty on a loopback port and posts real HTTP queries
 * to it. A substructure query is built as an object, serialised by LanbezaQueryOutputUtil and
 * posted to /<type>. The XML answer is checked for its attributes, the matched dictionary ids and
 * the error ids. The server is started once for the class and stopped after all tests.
 */
package org.lanbeza.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.lanbeza.webservices.io.query.substructuresearch.SubStructureSearchImplTest.GAL;
import static org.lanbeza.webservices.io.query.substructuresearch.SubStructureSearchImplTest.GLCNAC;
import static org.lanbeza.webservices.io.query.substructuresearch.SubStructureSearchImplTest.MAN;
import static org.lanbeza.webservices.io.query.substructuresearch.SubStructureSearchImplTest.chain;

import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lanbeza.webservices.io.LanbezaQueryOutputUtil;
import org.lanbeza.webservices.io.data.CompleteInformation;
import org.lanbeza.webservices.io.data.OutputFormat;
import org.lanbeza.webservices.io.data.Persubstitution;
import org.lanbeza.webservices.io.query.MassSearchQuery;
import org.lanbeza.webservices.io.query.SubstructureQuery;

/**
 * The example service in an embedded Jetty, asked over HTTP. Dictionary ids as in
 * SubStructureSearchImplTest.
 */
public class ExampleLanbezaServerTest {

	/**
	 * Shared by every test: start sets both before any test runs, and stop closes the server after
	 * the last one.
	 */
	private static Server server;
	private static String base;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system choose a free port, which start reads back from the first
		// connector.
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(ExampleLanbezaServer.class, "/*");
		server.setHandler(context);
		server.start();
		base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	private static Element post(String type, String body) throws Exception {
		// The URL path after the base is the query type, so "unknown" reaches the servlet as the
		// path info "/unknown".
		HttpURLConnection connection = (HttpURLConnection) new URL(base + "/" + type).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		// Errors are expected with status 200 as well, since the servlet writes them as an XML
		// document rather than an HTTP error.
		assertEquals(200, connection.getResponseCode());
		assertTrue(connection.getContentType().startsWith("text/xml"));
		return new SAXBuilder().build(connection.getInputStream()).getRootElement();
	}

	private static SubstructureQuery query(CompleteInformation information, OutputFormat format, String sequence) {
		SubstructureQuery query = new SubstructureQuery();
		query.setCompleteInformation(information);
		query.setFormat(format);
		query.setSequence(sequence);
		return query;
	}

	private static Element post(SubstructureQuery query) throws Exception {
		return post("substructure", LanbezaQueryOutputUtil.writeSubstructureQuery(query));
	}

	/**
	 * Ids are sorted so that the checks do not depend on the order in which the service lists
	 * structures.
	 */
	private static List<Integer> ids(Element result) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Object structure : result.getChildren("structure")) {
			ids.add(Integer.valueOf(((Element) structure).getAttributeValue("id")));
		}
		ids.sort(null);
		return ids;
	}

	/**
	 * A null message checks only the error id, for cases whose message text is not fixed by these
	 * tests.
	 */
	private static void assertError(Element result, String id, String message) {
		Element error = result.getChild("error");
		assertEquals(id, error.getAttributeValue("id"));
		if (message != null) assertEquals(message, error.getChildText("message"));
	}

	@Test
	public void substructureQueryAnswersIdsFullOrNone() throws Exception {
		String lacNAc = chain(GLCNAC, "O4", GAL);
		Element result = post(query(CompleteInformation.ID, OutputFormat.XML, lacNAc));
		assertEquals("substructure", result.getAttributeValue("id"));
		assertEquals(base, result.getAttributeValue("baseURL"));
		assertEquals("igg", result.getAttributeValue("namespace"));
		assertEquals("2", result.getAttributeValue("glydeVersion"));
		assertEquals(Arrays.asList(2, 6, 7), ids(result));
		// With ID, a structure element carries its id but has no child elements.
		assertEquals(0, result.getChild("structure").getChildren().size());

		result = post(query(CompleteInformation.Complete, OutputFormat.XML, lacNAc));
		assertEquals(Arrays.asList(2, 6, 7), ids(result));
		for (Object structure : result.getChildren("structure")) {
			String sequence = ((Element) structure).getChildText("GlydeII");
			// The GlydeII child holds the sequence as text, which must itself parse as XML with a
			// GlydeII root.
			assertEquals("GlydeII", new SAXBuilder().build(new StringReader(sequence)).getRootElement().getName());
			assertTrue(sequence.contains("b-dgal-HEX-1:5"));
		}

		// None answers with a result element of the right id that lists no structures at all.
		result = post(query(CompleteInformation.None, OutputFormat.XML, lacNAc));
		assertEquals("substructure", result.getAttributeValue("id"));
		assertEquals(0, result.getChildren().size());
	}

	@Test
	public void emptySequenceListsEveryStructure() throws Exception {
		// An empty sequence matches all ten dictionary entries.
		assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), ids(post(query(CompleteInformation.ID, OutputFormat.XML, ""))));
	}

	@Test
	public void queryOptionsReachTheSearch() throws Exception {
		// The O? linkage has an unknown position, which plain search accepts and exact matching
		// refuses.
		SubstructureQuery query = query(CompleteInformation.ID, OutputFormat.XML, chain(GLCNAC, "O?", GAL));
		assertEquals(Arrays.asList(2, 6, 7), ids(post(query)));
		query.setExactMatch(true);
		assertEquals(Arrays.asList(), ids(post(query)));

		query = query(CompleteInformation.ID, OutputFormat.XML, chain(GLCNAC, "O4", GAL));
		// Terminal drops 7, whose galactose carries a further residue, and keeps 2 and 6.
		query.setTerminal(true);
		assertEquals(Arrays.asList(2, 6), ids(post(query)));

		// Without other residues, reducing-end and terminal matching are off.
		query = query(CompleteInformation.ID, OutputFormat.XML, chain(GLCNAC, "O4", MAN));
		query.setReducingEnd(true);
		// With other residues allowed, reducing-end matching leaves no hit, because in 4 and 5 the
		// root GlcNAc is linked to another GlcNAc, not to mannose.
		assertEquals(Arrays.asList(), ids(post(query)));
		query.setOtherResidues(false);
		assertEquals(Arrays.asList(4, 5), ids(post(query)));
	}

	@Test
	public void errorsAreAnswered() throws Exception {
		// An empty query element fails parsing, so its answer is a QueryError, written as id "2".
		assertError(post("substructure", "<query/>"), "2", "Missing attribute completeInformation.");
		// JSON output is refused when the result is written, which doPost answers as NotSupported,
		// id "4".
		assertError(post(query(CompleteInformation.ID, OutputFormat.JSON, "")), "4", "Json is currently not supported.");
		MassSearchQuery mass = new MassSearchQuery();
		mass.setFormat(OutputFormat.XML);
		mass.setMass(1000.0);
		mass.setInterval(10.0);
		mass.setPersubstitution(Persubstitution.None);
		// The expected id "4" is NotSupported, which doPost sends when the run method returns
		// null, when the type is unknown, or when writing the result fails.
		assertError(post("mass", LanbezaQueryOutputUtil.writeMassSearchQuery(mass)), "4", null);
		// An unknown type gives NotSupported with the message "Unknown query type: unknown".
		assertError(post("unknown", "<query/>"), "4", null);
	}
}
