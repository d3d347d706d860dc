/*
 * Checks the XML result writer LanbezaResultUtilXml on finished result lists, on error documents
 * and in stream mode, where records and errors are added one at a time. A final test checks that
 * the JSON writer refuses to build a result.
 */
package org.lanbeza.webservices.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;
import org.lanbeza.webservices.io.data.BiologicalContext;
import org.lanbeza.webservices.io.data.ErrorId;
import org.lanbeza.webservices.io.data.LanbezaError;
import org.lanbeza.webservices.io.data.QueryResult;

public class LanbezaResultUtilTest {

	private static Element parse(String xml) throws Exception {
		return new SAXBuilder().build(new StringReader(xml)).getRootElement();
	}

	/**
	 * One record with id, URL, sequence and one biological context whose tissue has a mesh id but
	 * no name.
	 */
	private static QueryResult result() {
		QueryResult result = new QueryResult();
		result.setId("7");
		result.setUrl("http://x/7");
		result.setSequence("<GlydeII/>");
		BiologicalContext context = new BiologicalContext();
		context.setNcbiTaxonomyId("9606");
		context.setTaxonomyName("Homo sapiens");
		context.setTissueMeshId("A01");
		result.getBiologicalSource().add(context);
		return result;
	}

	private static LanbezaError error(ErrorId id, String message) {
		LanbezaError error = new LanbezaError();
		error.setId(id);
		error.setMessage(message);
		return error;
	}

	@Test
	public void createResultWithAndWithoutDetails() throws Exception {
		LanbezaResultUtilXml util = new LanbezaResultUtilXml("igg", "http://base");
		Element root = parse(util.createResult(Arrays.asList(result()), "substructure", true, "2"));
		assertEquals("substructure", root.getAttributeValue("id"));
		assertEquals("http://base", root.getAttributeValue("baseURL"));
		assertEquals("igg", root.getAttributeValue("namespace"));
		assertEquals("2", root.getAttributeValue("glydeVersion"));
		Element structure = root.getChild("structure");
		assertEquals("7", structure.getAttributeValue("id"));
		assertEquals("http://x/7", structure.getAttributeValue("url"));
		// The sequence is stored as the text of the GlydeII element, not as nested elements, so
		// reading it back gives the literal "<GlydeII/>".
		assertEquals("<GlydeII/>", structure.getChildText("GlydeII"));
		Element context = structure.getChild("biologicalSource").getChild("biologicalContext");
		assertEquals("Homo sapiens", context.getChild("taxonomy").getAttributeValue("name"));
		// The tissue has a mesh id but no name, so it is left out.
		assertNull(context.getChild("tissueTaxonomy"));

		// The same instance writes the next record anew.
		structure = parse(util.createResult(Arrays.asList(result()), "substructure", false, "2")).getChild("structure");
		assertEquals("7", structure.getAttributeValue("id"));
		// Without full details a structure keeps only its id: no url attribute and no children.
		assertNull(structure.getAttributeValue("url"));
		assertEquals(0, structure.getChildren().size());

		// The type-only form writes an empty result element with no glydeVersion attribute.
		root = parse(util.createResult("substructure"));
		assertNull(root.getAttributeValue("glydeVersion"));
		assertEquals(0, root.getChildren().size());
	}

	@Test
	public void createError() throws Exception {
		Element root = parse(new LanbezaResultUtilXml("igg", "http://base").createError(Arrays.asList(error(ErrorId.QueryError, "bad <query>"))));
		// An error document has no id attribute on its root.
		assertNull(root.getAttributeValue("id"));
		Element error = root.getChild("error");
		assertEquals("2", error.getAttributeValue("id"));
		// A message with angle brackets comes back unchanged, so the writer escapes it rather than
		// inserting it as markup.
		assertEquals("bad <query>", error.getChildText("message"));
	}

	@Test
	public void streamedResultsComeBeforeErrors() throws Exception {
		LanbezaResultUtilXml util = new LanbezaResultUtilXml("igg", "http://base");
		util.startRecordResult("mass", "2");
		util.addResult(result(), false);
		util.addError(error(ErrorId.Warning, "partial"));
		try {
			util.addResult(result(), false);
			fail();
		} catch (LanbezaResultExcpetion e) {
			assertEquals("An errors was written to the xml. All results have to be added BEFORE the error.", e.getMessage());
		}
		Element root = parse(util.finishRecordResult());
		// The refused second record is not in the output, so only the one record before the error
		// is written.
		assertEquals(1, root.getChildren("structure").size());
		assertEquals("5", root.getChild("error").getAttributeValue("id"));
		try {
			util.addError(error(ErrorId.Warning, "closed"));
			fail();
		} catch (LanbezaResultExcpetion e) {
			assertEquals("Stream mode is not active. Call startRecordResult first.", e.getMessage());
		}
	}

	@Test
	public void jsonIsRefused() {
		try {
			// The five-argument form, which takes an error list as well, is refused by the JSON
			// writer.
			new LanbezaResultUtilJson().createResult(new ArrayList<QueryResult>(), Collections.<LanbezaError>emptyList(), "mass", true, "2");
			fail();
		} catch (LanbezaResultExcpetion e) {
			assertEquals("Json is currently not supported.", e.getMessage());
		}
	}
}
