package org.lanbeza.webservices.io;

import java.io.IOException;
import java.io.StringWriter;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.lanbeza.webservices.io.data.CompleteInformation;
import org.lanbeza.webservices.io.data.CompositionComponent;
import org.lanbeza.webservices.io.data.ListOperation;
import org.lanbeza.webservices.io.data.OutputFormat;
import org.lanbeza.webservices.io.query.CompositionSearchQuery;
import org.lanbeza.webservices.io.query.IdListQuery;
import org.lanbeza.webservices.io.query.ListOperationQuery;
import org.lanbeza.webservices.io.query.MassSearchQuery;
import org.lanbeza.webservices.io.query.SubstructureQuery;

/**
 * Creates XML out of the following query classes:<br />
 * - IdListQuery <br />
 * - ListOperationQuery <br />
 * - CompositionSearchQuery <br />
 * - MassSearchQuery <br />
 * - SubstructureQuery <br />
 */
public class LanbezaQueryOutputUtil {

	// ---------------------- Substructure Query ----------------------------

	/**
	 * Creates xml containing a substructure search query from a
	 * SubstructureQuery class.
	 * 
	 * @param query
	 * @return String
	 * @throws LanbezaQueryExcpetion
	 */
	public static String writeSubstructureQuery(SubstructureQuery query)
			throws LanbezaQueryExcpetion {
		// Attribute names match those read by LanbezaQueryInputUtil, so the written xml can be
		// parsed back into the same query type.
		Element root = new Element("query");

		// attribute complete information
		setCompleteInformation(root, "completeInformation", query.isCompleteInformation());
		// attribute reducing end
		setBoolean(root, "reducingEnd", query.isReducingEnd());
		// attribute terminal
		setBoolean(root, "terminal", query.isTerminal());
		// attribute exact match
		setBoolean(root, "exactMatch", query.isExactMatch());
		// attribute other residues
		setBoolean(root, "otherResidues", query.isOtherResidues());
		// attribute ignore reducing alditol
		setBoolean(root, "ignoreReducingAlditol", query
				.isIgnoreReducingAlditol());
		// attribute format
		setFormat(root, query.getFormat());

		// tag sequence
		Element eSequence = new Element("sequence");
		// Element text is escaped on output, so markup characters in the sequence stay text.
		eSequence.setText(query.getSequence());
		root.addContent(eSequence);

		return writeXML(root);
	}

	/**
	 * Helper function to set the output format.
	 * 
	 * @param root
	 * @param format
	 * @throws LanbezaQueryExcpetion
	 */
	private static void setFormat(Element root, OutputFormat format)
			throws LanbezaQueryExcpetion {
		if (format == null) {
			throw new LanbezaQueryExcpetion("Output format is not set.");
		}
		root.setAttribute("format", format.getFormat());
	}

	/**
	 * Helper function to write the boolean values to the xml.
	 * 
	 * @param root
	 * @param name
	 * @param value
	 */
	private static void setBoolean(Element root, String name, boolean value) {
		if (value) {
			root.setAttribute(name, "true");
		} else {
			root.setAttribute(name, "false");
		}
	}

	/**
	 * Helper function that writes an xml document with the root element.
	 * 
	 * @param root
	 * @return String
	 * @throws LanbezaQueryExcpetion
	 */
	private static String writeXML(Element root) throws LanbezaQueryExcpetion {
		Document doc = new Document(root);
		// Pretty format indents the output and trims whitespace around element text. A sequence or
		// residue with leading or trailing whitespace therefore does not come back unchanged after
		// writing and parsing.
		Format format = Format.getPrettyFormat();
		XMLOutputter outputter = new XMLOutputter(format);
		StringWriter result = new StringWriter();
		try {
			// StringWriter does not fail on write, but output() declares IOException.
			outputter.output(doc, result);
		} catch (IOException e) {
			throw new LanbezaQueryExcpetion(e.getMessage(), e);
		}
		return result.toString();
	}

	// ---------------------- Mass Search Query ----------------------------

	/**
	 * Creates xml containing a mass search from a MassSearchQuery class.
	 * @param query
	 * @return String
	 * @throws LanbezaQueryExcpetion
	 */
	public static String writeMassSearchQuery(MassSearchQuery query)
			throws LanbezaQueryExcpetion {
		Element root = new Element("query");
		
		// attribute complete information
		setCompleteInformation(root, "completeInformation", query.isCompleteInformation());
		// attribute ppm
		setBoolean(root, "ppm", query.isIntervalPPM());
		// attribute monoisotopic
		setBoolean(root, "monoisotopic", query.isMonoisotopic());
		// attribute format
		setFormat(root, query.getFormat());
		
		// attribute mass
		setDouble(root, "mass", query.getMass());
		// attribute interval
		setDouble(root, "interval", query.getInterval());
		// attribute persubstitution
		if(query.getPersubstitution() == null){
			throw new LanbezaQueryExcpetion("Missing persubstition value.");
		}
		root.setAttribute("persubstitution", query.getPersubstitution().getName());
		
		return writeXML(root);
	}
	
	/**
	 * Helper function to set double values.
	 * @param root
	 * @param name
	 * @param value
	 * @throws LanbezaQueryExcpetion
	 */
	private static void setDouble(Element root, String name, Double value)
		throws LanbezaQueryExcpetion {
		if(value == null){
			throw new LanbezaQueryExcpetion("Missing value for " + name + ".");
		}
		// Double.toString gives values like "1500.0" or "1.0E7", and parseRequiredDouble reads
		// both back.
		root.setAttribute(name, value.toString());
	}
	
	// ---------------------- Composition Search Query ----------------------------
	
	/**
	 * Creates xml containing a composition search from a CompositionSearchQuery class.
	 * @param query
	 * @return String
	 * @throws LanbezaQueryExcpetion
	 */
	public static String writeCompositionSearchQuery(CompositionSearchQuery query)
		throws LanbezaQueryExcpetion {
		Element root = new Element("query");
		
		// attribute complete information
		setCompleteInformation(root, "completeInformation", query.isCompleteInformation());
		// attribute allow other residues
		setBoolean(root, "allowOtherResidues", query.isAllowOtherResidues());
		// attribute format
		setFormat(root, query.getFormat());
		
		// tags component
		if(query.getComponents().size() < 1){
			throw new LanbezaQueryExcpetion("Missing components.");
		}
		for (CompositionComponent component : query.getComponents()) {
			root.addContent(createComponent(component));
		}
		
		return writeXML(root);
	}
	
	/**
	 * Helper function to create the components.
	 * 
	 * @param component
	 * @return Element
	 * @throws LanbezaQueryExcpetion
	 */
	private static Element createComponent(CompositionComponent component) 
		throws LanbezaQueryExcpetion {
		Element result = new Element("component");
		// A null bound is left out, and parseComponent reads a missing bound as INDEFINITE.
		if(component.getMinValue() != null){
			result.setAttribute("minValue", component.getMinValue().toString());
		}
		if(component.getMaxValue() != null){
			result.setAttribute("maxValue", component.getMaxValue().toString());
		}
		result.setText(component.getResidue());
		return result;
	}
	
	// ---------------------- List Operation Query ----------------------------

	/**
	 * Creates xml containing a list operation query from a ListOperationQuery class.
	 * @param query
	 * @return String
	 * @throws LanbezaQueryExcpetion
	 */
	public static String writeListOperationQuery(ListOperationQuery query)
		throws LanbezaQueryExcpetion {
		Element root = new Element("query");
		
		// attribute complete information
		setCompleteInformation(root, "completeInformation", query.isCompleteInformation());
		
		// attribute format
		setFormat(root, query.getFormat());
		
		// attribute operation
		if(query.getOperation() == null){
			throw new LanbezaQueryExcpetion("Missing operation value.");
		}
		root.setAttribute("operation", query.getOperation().getOperation());
		
		// attribute listOne
		if(query.getListOne() == null){
			throw new LanbezaQueryExcpetion("Missing list one.");
		}
		root.setAttribute("listOne", query.getListOne());
		
		// attribute listTwo
		if(query.getOperation() == ListOperation.NOT){
			// listTwo may not be set
		} else {
			if(query.getListTwo() == null){
				throw new LanbezaQueryExcpetion("Missing list two.");
			}
			root.setAttribute("listTwo", query.getListTwo());
		}
		
		return writeXML(root);
	}
	
	/**
	 * Helper function to write complete information.
	 * @param root
	 * @param name
	 * @param value
	 */
	private static void setCompleteInformation(Element root, String name, CompleteInformation value) {
		// value must be non-null; it is not checked here before getName is called.
		root.setAttribute(name, value.getName());
	}
	
	// ---------------------- ID List Query ----------------------------
	
	/**
	 * Creates xml containing an id list query from a IdListQuery class.
	 * @param query
	 * @return String
	 * @throws LanbezaQueryExcpetion
	 */
	public static String writeIdListQuery(IdListQuery query) 
		throws LanbezaQueryExcpetion {
		Element root = new Element("query");
		
		// attribute format
		setFormat(root, query.getFormat());
		
		// attribute namespace
		if(query.getNamespace() == null){
			throw new LanbezaQueryExcpetion("Missing namespace value.");
		}
		root.setAttribute("namespace", query.getNamespace());
		
		// attribute glyde version
		if(query.getGlydeVersion() == null){
			throw new LanbezaQueryExcpetion("Missing Glyde version.");
		}
		root.setAttribute("glydeVersion", query.getGlydeVersion());
		
		// tags structure
		for (String id : query.getIdList()) {
			Element structure = new Element("structure");
			structure.setAttribute("id", id);
			root.addContent(structure);
		}
		
		return writeXML(root);
	}
}
