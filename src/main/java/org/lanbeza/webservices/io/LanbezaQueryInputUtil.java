package org.lanbeza.webservices.io;

import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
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

/**
 * Parses xml to return the corresponding queries. Parses the xml to return the
 * following classes: <br />
 * - IdListQuery <br />
 * - ListOperationQuery <br />
 * - CompositionSearchQuery <br />
 * - MassSearchQuery <br />
 * - SubstructureQuery <br />
 */
public class LanbezaQueryInputUtil {

	/**
	 * Creates a SAX builder that does not resolve external entities or DTDs.
	 * 
	 * @return SAXBuilder
	 */
	private static SAXBuilder createBuilder() {
		// External general and parameter entities and external DTD loading are off, so a query
		// document cannot make the parser fetch files or URLs.
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return builder;
	}

	// ---------------------- Substructure Query ----------------------------

	/**
	 * Parses xml to return a substructure search query.
	 * 
	 * @param xml
	 * @return SubstructureQuery
	 * @throws LanbezaQueryExcpetion
	 */
	public static SubstructureQuery parseSubstructureQuery(String xml)
			throws LanbezaQueryExcpetion {
		// Every parse method builds its result step by step. The first missing or invalid item
		// throws, so the order of the checks decides which error a caller sees.
		SubstructureQuery result = new SubstructureQuery();

		// Parse XML
		SAXBuilder builder = createBuilder();
		Document doc = null;
		try {
			// A null xml makes StringReader throw inside this try, so it is reported as
			// LanbezaQueryExcpetion like malformed xml.
			doc = builder.build(new StringReader(xml));
		} catch (Exception e) {
			throw new LanbezaQueryExcpetion(e.getMessage(), e);
		}
		// ---- Parsing

		// Get root, i.e., query
		Element root = doc.getRootElement();
		// getName is the local name and is case sensitive: a prefixed query root passes, but
		// "Query" does not.
		if (!root.getName().equals("query")) {
			throw new LanbezaQueryExcpetion("Missing query tag in xml.");
		}

		// ---- Parsing

		// <query> attributes
		result.setCompleteInformation(parseCompleteInformation(
				"completeInformation", root.getAttributeValue("completeInformation")));
		result.setReducingEnd(parseRequiredBoolean("reducingEnd", root
				.getAttributeValue("reducingEnd")));
		result.setTerminal(parseRequiredBoolean("terminal", root
				.getAttributeValue("terminal")));
		result.setExactMatch(parseRequiredBoolean("exactMatch", root
				.getAttributeValue("exactMatch")));
		result.setOtherResidues(parseRequiredBoolean("otherResidues", root
				.getAttributeValue("otherResidues")));
		result.setIgnoreReducingAlditol(parseRequiredBoolean(
				"ignoreReducingAlditol", root
						.getAttributeValue("ignoreReducingAlditol")));
		result.setFormat(parseFormat(root.getAttributeValue("format")));

		// tag <sequence>
		List<?> list = root.getChildren("sequence");
		// Exactly one sequence tag is allowed, so the loop below sets the sequence once.
		if (list.size() != 1) {
			throw new LanbezaQueryExcpetion("Missing or to many tag sequence.");
		}
		for (Iterator<?> it = list.iterator(); it.hasNext();) {
			Element eSequence = (Element) it.next();
			// The text is not trimmed, so newlines and indentation around the sequence are kept.
			result.setSequence(eSequence.getText());
		}

		// ---- Parsing
		return result;
	}

	/**
	 * Helper function to parse for the output format (xml or json).
	 * 
	 * @param format
	 * @return OutputFormat
	 * @throws LanbezaQueryExcpetion
	 */
	private static OutputFormat parseFormat(String format)
			throws LanbezaQueryExcpetion {
		// The value is trimmed but compared case-sensitively: " xml " is accepted, "XML" is
		// rejected.
		if (format == null) {
			throw new LanbezaQueryExcpetion("Missing attribute format.");
		} else if (format.trim().equals("xml")) {
			return OutputFormat.XML;
		} else if (format.trim().equals("json")) {
			return OutputFormat.JSON;
		} else {
			throw new LanbezaQueryExcpetion(
					"Invalid value for attribute format (required: xml or json).");
		}
	}

	/**
	 * Helper function to parse for the required boolean value. I.e., if the
	 * query does not contain the attribute name, an exception is thrown.
	 * 
	 * @param name
	 * @param value
	 * @return boolean
	 * @throws LanbezaQueryExcpetion
	 */
	private static boolean parseRequiredBoolean(String name, String value)
			throws LanbezaQueryExcpetion {
		// Only "true" or "false" after trimming are accepted. "TRUE", "1" and "yes" are rejected
		// rather than read as false.
		if (value == null) {
			throw new LanbezaQueryExcpetion("Missing attribute " + name + ".");
		} else if (value.trim().equals("true")) {
			return true;
		} else if (value.trim().equals("false")) {
			return false;
		} else {
			throw new LanbezaQueryExcpetion("Invalid value for attribute " + name
					+ " (required: true or false).");
		}
	}

	// ---------------------- Mass Search Query ----------------------------

	/**
	 * Parses xml to return a mass search query.
	 * 
	 * @param xml
	 * @return MassSearchQuery
	 * @throws LanbezaQueryExcpetion
	 */
	public static MassSearchQuery parseMassSearchQuery(String xml)
			throws LanbezaQueryExcpetion {
		MassSearchQuery result = new MassSearchQuery();

		// Parse XML
		SAXBuilder builder = createBuilder();
		Document doc = null;
		try {
			doc = builder.build(new StringReader(xml));
		} catch (Exception e) {
			throw new LanbezaQueryExcpetion(e.getMessage(), e);
		}
		// ---- Parsing

		// Get root, i.e., query
		Element root = doc.getRootElement();
		if (!root.getName().equals("query")) {
			throw new LanbezaQueryExcpetion("Missing query tag in xml.");
		}

		// ---- Parsing

		// root attributes
		result.setCompleteInformation(parseCompleteInformation(
				"completeInformation", root
						.getAttributeValue("completeInformation")));
		// The attribute is named ppm but sets the interval-in-ppm flag; the writer uses the same
		// name.
		result.setIntervalPPM(parseRequiredBoolean("ppm", root.getAttributeValue("ppm")));
		result.setMonoisotopic(parseRequiredBoolean("monoisotopic", root
				.getAttributeValue("monoisotopic")));
		result.setMass(parseRequiredDouble("mass", root
				.getAttributeValue("mass")));
		result.setInterval(parseRequiredDouble("interval", root
				.getAttributeValue("interval")));

		// attribute persubstitution
		String persubstitutionAsString = root.getAttributeValue("persubstitution");
		if (persubstitutionAsString == null) {
			throw new LanbezaQueryExcpetion("Missing attribute persubstitution.");
		}
		// The name is passed untrimmed, unlike the boolean and numeric attributes.
		result.setPersubstitution(Persubstitution.forName(persubstitutionAsString));

		// attribute format
		result.setFormat(parseFormat(root.getAttributeValue("format")));

		// ---- Parsing
		return result;
	}

	/**
	 * Helper function to parse for the required double value. I.e., if the query does not contain the
	 * attribute name, an exception is thrown.
	 * 
	 * @param name
	 * @param value
	 * @return Double
	 * @throws LanbezaQueryExcpetion
	 */
	private static Double parseRequiredDouble(String name, String value)
			throws LanbezaQueryExcpetion {
		// A null value means the attribute is absent. The name is used only in the error message.
		if (value == null) {
			throw new LanbezaQueryExcpetion("Missing attribute " + name + ".");
		} else {
			try {
				// Double.parseDouble also accepts forms like "1e3", "NaN" and "Infinity". No range
				// check follows, so a negative mass or interval passes.
				return Double.parseDouble(value.trim());
			} catch (Exception e) {
				throw new LanbezaQueryExcpetion("Invalid value for attribute "
						+ name + " (not a number).");
			}
		}
	}

	// ---------------------- Composition Search Query ----------------------------

	/**
	 * Parses xml to return a composition search query.
	 * 
	 * @param xml
	 * @return CompositionSearchQuery
	 * @throws LanbezaQueryExcpetion
	 */
	public static CompositionSearchQuery parseCompositionSearchQuery(String xml)
			throws LanbezaQueryExcpetion {
		CompositionSearchQuery result = new CompositionSearchQuery();

		// Parse XML
		SAXBuilder builder = createBuilder();
		Document doc = null;
		try {
			doc = builder.build(new StringReader(xml));
		} catch (Exception e) {
			throw new LanbezaQueryExcpetion(e.getMessage(), e);
		}
		// ---- Parsing

		// Get root, i.e., query
		Element root = doc.getRootElement();
		if (!root.getName().equals("query")) {
			throw new LanbezaQueryExcpetion("Missing query tag in xml.");
		}

		// ---- Parsing

		// root attributes
		result.setCompleteInformation(parseCompleteInformation(
				"completeInformation", root
						.getAttributeValue("completeInformation")));
		result.setAllowOtherResidues(parseRequiredBoolean(
				"allowOtherResidues", root
						.getAttributeValue("allowOtherResidues")));
		result.setFormat(parseFormat(root.getAttributeValue("format")));

		// parsing component tags
		List<?> listComponents = root.getChildren("component");
		// At least one component is required. Components are added in document order.
		if (listComponents.size() < 1) {
			throw new LanbezaQueryExcpetion("Missing component tag.");
		}
		for (Iterator<?> it = listComponents.iterator(); it.hasNext();) {
			Element eComponent = (Element) it.next();
			result.addComponent(parseComponent(eComponent));
		}

		// ---- Parsing
		return result;
	}

	/**
	 * Helper function that parses a component tag.
	 * 
	 * @param eComponent
	 * @return CompositionComponent
	 * @throws LanbezaQueryExcpetion
	 */
	private static CompositionComponent parseComponent(Element eComponent)
			throws LanbezaQueryExcpetion {
		// An absent minValue or maxValue becomes INDEFINITE; a present one must parse as a
		// non-negative int.
		CompositionComponent cc = new CompositionComponent();
		String s = eComponent.getAttributeValue("minValue");
		if (s == null) {
			cc.setMinValue(CompositionComponent.INDEFINITE);
		} else {
			cc.setMinValue(parsePosInt("minValue", s));
		}
		s = eComponent.getAttributeValue("maxValue");
		if (s == null) {
			cc.setMaxValue(CompositionComponent.INDEFINITE);
		} else {
			cc.setMaxValue(parsePosInt("maxValue", s));
		}
		// The residue text is kept untrimmed.
		s = eComponent.getText();
		if (s == null) {
			throw new LanbezaQueryExcpetion(
					"Missing glyde description in component tag.");
		}
		cc.setResidue(s);
		// do some checks
		if (!cc.getMaxValue().equals(CompositionComponent.INDEFINITE) && cc.getMinValue().intValue() > cc.getMaxValue().intValue()) {
			throw new LanbezaQueryExcpetion(
					"The minValue can not be larger than maxValue in component tag.");
		}

		return cc;
	}

	/**
	 * Helper function to parse for positive integer.
	 * 
	 * @param name
	 * @param value
	 * @return Integer
	 * @throws LanbezaQueryExcpetion
	 */
	private static Integer parsePosInt(String name, String value)
			throws LanbezaQueryExcpetion {
		// The value is not trimmed, so " 3" is rejected while "+3" is accepted. Values beyond the
		// int range fail in parseInt and get the same message.
		Integer result = null;
		try {
			result = Integer.parseInt(value);
		} catch (Exception e) {
			throw new LanbezaQueryExcpetion(name + " is not a positive number.");
		}
		// Zero passes; only negative values are rejected.
		if (result.intValue() < 0) {
			throw new LanbezaQueryExcpetion(name + " is not a positive number.");
		}
		return result;
	}

	// ---------------------- List Operation Query ----------------------------

	/**
	 * Parses xml to return a list operation query.
	 * 
	 * @param xml
	 * @return ListOperationQuery
	 * @throws LanbezaQueryExcpetion
	 */
	public static ListOperationQuery parseListOperationQuery(String xml)
			throws LanbezaQueryExcpetion {
		ListOperationQuery result = new ListOperationQuery();

		// Parse XML
		SAXBuilder builder = createBuilder();
		Document doc = null;
		try {
			doc = builder.build(new StringReader(xml));
		} catch (Exception e) {
			throw new LanbezaQueryExcpetion(e.getMessage(), e);
		}
		// ---- Parsing
		
		// Get root, i.e., query
		Element root = doc.getRootElement();
		if (!root.getName().equals("query")) {
			throw new LanbezaQueryExcpetion("Missing query tag in xml.");
		}

		// ---- Parsing
		
		// attribute complete information
		result.setCompleteInformation(parseCompleteInformation("completeInformation", root.getAttributeValue("completeInformation")));
		
		// attribute format
		result.setFormat(parseFormat(root.getAttributeValue("format")));
		
		// attribute operation
		String operationAsString = root.getAttributeValue("operation");
		if(operationAsString == null){
			throw new LanbezaQueryExcpetion("Missing attribute operation.");
		}
		// The operation name is passed untrimmed.
		result.setOperation(ListOperation.forOperation(operationAsString));
		
		// attribute list one
		String listOne = root.getAttributeValue("listOne");
		if(listOne == null){
			throw new LanbezaQueryExcpetion("Missing attribute listOne.");
		}
		result.setListOne(listOne);
		
		// attribute list two
		String listTwo = root.getAttributeValue("listTwo");
		// For NOT, listTwo must be absent.
		if(result.getOperation().equals(ListOperation.NOT)){
			if(listTwo != null){
				throw new LanbezaQueryExcpetion("Attribute listTwo is not allowed for operation NOT.");
			}
		} else {
			if(listTwo == null){
				throw new LanbezaQueryExcpetion("Missing attribute listTwo.");
			}
		}
		// For NOT this always stores null.
		result.setListTwo(listTwo);
		
		// ---- Parsing
		return result;
	}
	
	/**
	 * Helper function to parse for the complete information parameter
	 * 
	 * @param name
	 * @param value
	 * @return CompleteInformation
	 * @throws LanbezaQueryExcpetion
	 */
	private static CompleteInformation parseCompleteInformation(String name, String value)
		throws LanbezaQueryExcpetion {
		if (value == null) {
			throw new LanbezaQueryExcpetion("Missing attribute " + name + ".");
		} else {
			try {
				// Any exception from forName is turned into LanbezaQueryExcpetion for this
				// attribute.
				return CompleteInformation.forName(value.trim());
			} catch (Exception e) {
				throw new LanbezaQueryExcpetion("Invalid value for attribute "
						+ name + " (required: full, ids or none).");
			}
		}
	}

	// ---------------------- ID List Query ----------------------------

	/**
	 * Parses xml to return an Id list query.
	 * 
	 * @param xml
	 * @return IdListQuery
	 * @throws LanbezaQueryExcpetion
	 */
	public static IdListQuery parseIdListQuery(String xml)
			throws LanbezaQueryExcpetion {
		IdListQuery result = new IdListQuery();

		// Parse XML
		SAXBuilder builder = createBuilder();
		Document doc = null;
		try {
			doc = builder.build(new StringReader(xml));
		} catch (Exception e) {
			throw new LanbezaQueryExcpetion(e.getMessage(), e);
		}
		// ---- Parsing
		
		// Get root, i.e., query
		Element root = doc.getRootElement();
		if (!root.getName().equals("query")) {
			throw new LanbezaQueryExcpetion("Missing query tag in xml.");
		}

		// ---- Parsing
		
		// attribute format
		result.setFormat(parseFormat(root.getAttributeValue("format")));
		
		// attribute namespace
		String namespace = root.getAttributeValue("namespace");
		if(namespace == null){
			throw new LanbezaQueryExcpetion("Missing attribute namespace.");
		}
		result.setNamespace(namespace);
		
		// attribute glyde version
		result.setGlydeVersion(root.getAttributeValue("glydeVersion"));
		
		// tag structure
		List<?> listID = root.getChildren("structure");
		// At least one structure tag is required. One bad id aborts the whole query.
		if (listID.size() < 1) {
			throw new LanbezaQueryExcpetion("Missing structure tag.");
		}
		for (Iterator<?> it = listID.iterator(); it.hasNext();) {
			Element eID = (Element) it.next();
			result.addId(parseStructureId(eID));
		}
		
		// ---- Parsing
		return result;
	}
	
	/**
	 * Helper function that parses to get the required id.
	 * 
	 * @param eStructure
	 * @return String
	 * @throws LanbezaQueryExcpetion
	 */
	private static String parseStructureId(Element eStructure) 
		throws LanbezaQueryExcpetion {
		// The id is trimmed, so "  42 " becomes "42", and a blank id counts as missing.
		String id = eStructure.getAttributeValue("id");
		if(id == null){
			throw new LanbezaQueryExcpetion("Missing attribute id in structure tag.");
		} else {
			id = id.trim();
			if(id.length() == 0){
				throw new LanbezaQueryExcpetion("Missing attribute id in structure tag.");
			}
		}
		return id;
	}

}
