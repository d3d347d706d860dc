package org.lanbeza.webservices.io.data;

/**
 * A composition component consists for a certain number of constituent
 * in a whole structure.
 * Min and Max value determines in which range the number of constituents is valid e.g. 1-2 sialic acids.
 * Indefinite is expressed via a negative value, e.g. a Min value of 1 an a Max value of -1 means at least 1
 * occurrence of the component in the composition otherwise no further restrictions.
 */
public class CompositionComponent {
	/**
	 * A boxed sentinel. Compare it with equals, because == on Integer only works inside the
	 * small-value cache.
	 */
	public static final Integer INDEFINITE = -1;
	
	/**
	 * Both bounds start as null, meaning unset, which is not the same as INDEFINITE. Unboxing an
	 * unset bound to int throws NullPointerException. A min of 1 with a max of INDEFINITE means at
	 * least one.
	 */
	private Integer m_minValue = null;
	private Integer m_maxValue = null;
	private String m_residue = null;
	
	/**
	 * @return the minimal number of this compound class containing in a composition
	 */
	public Integer getMinValue() {
		return m_minValue;
	}
	
	/**
	 * @param minValue the minimal number of this compound class containing in a composition
	 */
	public void setMinValue(Integer minValue) {
		m_minValue = minValue;
	}
	
	/**
	 * @return the maximal number of this compound class containing in a composition
	 */
	public Integer getMaxValue() {
		return m_maxValue;
	}
	
	/**
	 * @param maxValue the maximal number of this compound class containing in a composition
	 */
	public void setMaxValue(Integer maxValue) {
		m_maxValue = maxValue;
	}
	
	/**
	 * Sets the residue of this composition component.
	 * The residue is represented in GlycoCT.
	 * @param residue the residue represented as a glycoCt string
	 */
	public void setResidue(String residue) {
		m_residue = residue;
	}
	
	/**
	 * Returns the residue of this composition component.
	 * The residue is represented in GlycoCT.
	 * @return the residue encoded into a glycoCt string
	 */
	public String getResidue() {
		return m_residue;
	}
}
