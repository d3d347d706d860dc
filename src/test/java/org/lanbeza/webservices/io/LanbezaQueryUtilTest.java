/*
 * Checks the query XML writer and parser against each other for every query type. Each round-trip
 * test writes a query object with LanbezaQueryOutputUtil, parses the text with
 * LanbezaQueryInputUtil and compares the fields, including defaults the query never set. The error
 * tests feed malformed XML to a parser through a small functional interface and compare the
 * exception messages.
 */
package org.lanbeza.webservices.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;
import org.lanbeza.webservices.io.data.CompleteInformation;
import org.lanbeza.webservices.io.data.CompositionComponent;
import org.lanbeza.webservices.io.data.ListOperation;
import org.lanbeza.webservices.io.data.OutputFormat;
import org.lanbeza.webservices.io.data.Persubstitution;
import org.lanbeza.webservices.io.query.CompositionSearchQuery;
import org.lanbeza.webservices.io.query.IdListQuery;
import org.lanbeza.webservices.io.query.ListOperationQuery;
import org.lanbeza.webservices.io.query.MassSearchQuery;
import org.lanbeza.webservices.io.query.SubstructureQuery;

public class LanbezaQueryUtilTest {

	/**
	 * A valid substructure query; each parser error case changes exactly one thing in it by a
	 * string replace.
	 */
	private static final String SUBSTRUCTURE = "<query completeInformation=\"ids\" reducingEnd=\"false\" terminal=\"false\" exactMatch=\"false\" otherResidues=\"true\" ignoreReducingAlditol=\"false\" format=\"xml\"><sequence>s</sequence></query>";

	@Test
	public void substructureQueryRoundTrip() throws Exception {
		SubstructureQuery query = new SubstructureQuery();
		query.setCompleteInformation(CompleteInformation.ID);
		query.setFormat(OutputFormat.JSON);
		query.setReducingEnd(true);
		query.setExactMatch(true);
		query.setOtherResidues(false);
		query.setIgnoreReducingAlditol(true);
		query.setSequence("<GlydeII><molecule id=\"r1\"/></GlydeII>");
		SubstructureQuery read = LanbezaQueryInputUtil.parseSubstructureQuery(LanbezaQueryOutputUtil.writeSubstructureQuery(query));
		assertEquals(CompleteInformation.ID, read.isCompleteInformation());
		assertEquals(OutputFormat.JSON, read.getFormat());
		assertTrue(read.isReducingEnd());
		// Terminal was never set and reads back false.
		assertFalse(read.isTerminal());
		assertTrue(read.isExactMatch());
		assertFalse(read.isOtherResidues());
		assertTrue(read.isIgnoreReducingAlditol());
		assertEquals(query.getSequence(), read.getSequence());
	}

	@Test
	public void massSearchQueryRoundTrip() throws Exception {
		MassSearchQuery query = new MassSearchQuery();
		query.setCompleteInformation(CompleteInformation.None);
		query.setFormat(OutputFormat.XML);
		query.setMass(1500.25);
		query.setInterval(0.5);
		query.setIntervalPPM(false);
		query.setPersubstitution(Persubstitution.PerMethylation);
		MassSearchQuery read = LanbezaQueryInputUtil.parseMassSearchQuery(LanbezaQueryOutputUtil.writeMassSearchQuery(query));
		assertEquals(CompleteInformation.None, read.isCompleteInformation());
		assertEquals(OutputFormat.XML, read.getFormat());
		assertEquals(1500.25, read.getMass(), 0);
		assertEquals(0.5, read.getInterval(), 0);
		assertFalse(read.isIntervalPPM());
		// Monoisotopic was never set on the query but reads back true.
		assertTrue(read.isMonoisotopic());
		assertEquals(Persubstitution.PerMethylation, read.getPersubstitution());
	}

	@Test
	public void compositionSearchQueryRoundTrip() throws Exception {
		CompositionSearchQuery query = new CompositionSearchQuery();
		query.setFormat(OutputFormat.XML);
		query.setAllowOtherResidues(true);
		query.addComponent(component(1, 3, "Hex"));
		// No upper bound: read back as INDEFINITE, "at least two".
		query.addComponent(component(2, null, "NeuAc"));
		CompositionSearchQuery read = LanbezaQueryInputUtil.parseCompositionSearchQuery(LanbezaQueryOutputUtil.writeCompositionSearchQuery(query));
		// completeInformation was never set, so the base class default Complete survives the round
		// trip.
		assertEquals(CompleteInformation.Complete, read.isCompleteInformation());
		assertTrue(read.isAllowOtherResidues());
		assertEquals(2, read.getComponents().size());
		assertEquals(Integer.valueOf(1), read.getComponents().get(0).getMinValue());
		assertEquals(Integer.valueOf(3), read.getComponents().get(0).getMaxValue());
		assertEquals("Hex", read.getComponents().get(0).getResidue());
		assertEquals(Integer.valueOf(2), read.getComponents().get(1).getMinValue());
		assertEquals(CompositionComponent.INDEFINITE, read.getComponents().get(1).getMaxValue());
	}

	@Test
	public void idListQueryRoundTrip() throws Exception {
		IdListQuery query = new IdListQuery();
		query.setFormat(OutputFormat.XML);
		query.setNamespace("igg");
		query.addId("12");
		query.addId("7");
		IdListQuery read = LanbezaQueryInputUtil.parseIdListQuery(LanbezaQueryOutputUtil.writeIdListQuery(query));
		assertEquals("igg", read.getNamespace());
		// The GlydeII version "2.0" appears after the round trip though the query never set one.
		assertEquals("2.0", read.getGlydeVersion());
		assertEquals(Arrays.asList("12", "7"), read.getIdList());
		// An id list query carries no completeInformation attribute, so it reads back with the
		// base class default.
		assertEquals(CompleteInformation.Complete, read.isCompleteInformation());
	}

	@Test
	public void listOperationQueryRoundTrip() throws Exception {
		ListOperationQuery query = new ListOperationQuery();
		query.setCompleteInformation(CompleteInformation.ID);
		query.setFormat(OutputFormat.XML);
		query.setOperation(ListOperation.OR);
		query.setListOne("a");
		query.setListTwo("b");
		ListOperationQuery read = LanbezaQueryInputUtil.parseListOperationQuery(LanbezaQueryOutputUtil.writeListOperationQuery(query));
		assertEquals(ListOperation.OR, read.getOperation());
		assertEquals("a", read.getListOne());
		assertEquals("b", read.getListTwo());

		// listTwo is still "b" on the query object, but the parser rejects listTwo for NOT, so
		// this round trip only succeeds because the writer leaves it out; it reads back null.
		query.setOperation(ListOperation.NOT);
		read = LanbezaQueryInputUtil.parseListOperationQuery(LanbezaQueryOutputUtil.writeListOperationQuery(query));
		assertEquals(ListOperation.NOT, read.getOperation());
		assertNull(read.getListTwo());
	}

	@Test
	public void writingWithoutFormatFails() {
		try {
			LanbezaQueryOutputUtil.writeIdListQuery(new IdListQuery());
			fail();
		} catch (LanbezaQueryExcpetion e) {
			assertEquals("Output format is not set.", e.getMessage());
		}
	}

	@Test
	public void parserErrors() {
		// Text that is not XML must fail, whatever the message.
		assertError(LanbezaQueryInputUtil::parseSubstructureQuery, "not xml", null);
		// The root tag name is case-sensitive: "Query" counts as a missing query tag.
		assertError(LanbezaQueryInputUtil::parseSubstructureQuery, SUBSTRUCTURE.replace("<query", "<Query").replace("</query", "</Query"), "Missing query tag in xml.");
		assertError(LanbezaQueryInputUtil::parseSubstructureQuery, SUBSTRUCTURE.replace("terminal=\"false\"", ""), "Missing attribute terminal.");
		assertError(LanbezaQueryInputUtil::parseSubstructureQuery, SUBSTRUCTURE.replace("exactMatch=\"false\"", "exactMatch=\"yes\""), "Invalid value for attribute exactMatch (required: true or false).");
		// Format values are case-sensitive here, so "XML" is refused, unlike list operation names,
		// which ListOperation matches ignoring case.
		assertError(LanbezaQueryInputUtil::parseSubstructureQuery, SUBSTRUCTURE.replace("\"xml\"", "\"XML\""), "Invalid value for attribute format (required: xml or json).");
		assertError(LanbezaQueryInputUtil::parseSubstructureQuery, SUBSTRUCTURE.replace("\"ids\"", "\"all\""), "Invalid value for attribute completeInformation (required: full, ids or none).");
		// No sequence tag and two sequence tags give the same message, so exactly one is required.
		assertError(LanbezaQueryInputUtil::parseSubstructureQuery, SUBSTRUCTURE.replace("<sequence>s</sequence>", ""), "Missing or to many tag sequence.");
		assertError(LanbezaQueryInputUtil::parseSubstructureQuery, SUBSTRUCTURE.replace("</sequence>", "</sequence><sequence/>"), "Missing or to many tag sequence.");
		assertError(LanbezaQueryInputUtil::parseMassSearchQuery, "<query completeInformation=\"ids\" ppm=\"true\" monoisotopic=\"true\" mass=\"1\" interval=\"1\" persubstitution=\"pxx\" format=\"xml\"/>", "Unknown persubstitution name: pxx");
	}

	@Test
	public void listOperationErrors() {
		String start = "<query completeInformation=\"ids\" format=\"xml\" listOne=\"a\" ";
		assertError(LanbezaQueryInputUtil::parseListOperationQuery, start + "operation=\"xor\" listTwo=\"b\"/>", "Unknown list operation: xor");
		// "NOT" passes the case-insensitive name lookup and is refused only because listTwo is
		// present.
		assertError(LanbezaQueryInputUtil::parseListOperationQuery, start + "operation=\"NOT\" listTwo=\"b\"/>", "Attribute listTwo is not allowed for operation NOT.");
		// AND and OR require listTwo, while NOT (above) forbids it.
		assertError(LanbezaQueryInputUtil::parseListOperationQuery, start + "operation=\"and\"/>", "Missing attribute listTwo.");
	}

	@Test
	public void componentErrors() {
		String start = "<query completeInformation=\"ids\" allowOtherResidues=\"false\" format=\"xml\">";
		// A negative minValue is refused, and a minValue above maxValue is refused as well (3
		// against 2 below).
		assertError(LanbezaQueryInputUtil::parseCompositionSearchQuery, start + "<component minValue=\"-1\">Hex</component></query>", "minValue is not a positive number.");
		assertError(LanbezaQueryInputUtil::parseCompositionSearchQuery, start + "<component minValue=\"3\" maxValue=\"2\">Hex</component></query>", "The minValue can not be larger than maxValue in component tag.");
	}

	/**
	 * min and max are Integers, so a null max can be set to mean no upper bound.
	 */
	private static CompositionComponent component(Integer min, Integer max, String residue) {
		CompositionComponent component = new CompositionComponent();
		component.setMinValue(min);
		component.setMaxValue(max);
		component.setResidue(residue);
		return component;
	}

	/**
	 * A custom interface is used because the parser methods throw a checked exception, which
	 * java.util.function.Function cannot declare; any parse method fits, as the result is read as
	 * Object.
	 */
	private interface Parser {
		Object parse(String xml) throws LanbezaQueryExcpetion;
	}

	private static void assertError(Parser parser, String xml, String message) {
		try {
			parser.parse(xml);
			// fail throws an AssertionError, which the catch below does not take, so a parser that
			// accepts the XML fails the test and reports that XML.
			fail(xml);
		} catch (LanbezaQueryExcpetion e) {
			if (message != null) assertEquals(message, e.getMessage());
		}
	}
}
