/*
 * Mutable query holding a mass value, an interval, a Persubstitution choice and two boolean
 * switches, each read back unchanged through plain getters.
 */
package org.lanbeza.webservices.io.query;

import org.lanbeza.webservices.io.data.Persubstitution;

public class MassSearchQuery extends LanbezaQuery {

	/**
	 * The mass and interval are boxed Doubles, so an unset value stays null rather than becoming
	 * 0.0. Unboxing a null result from getMass or getInterval into a double throws
	 * NullPointerException.
	 */
	private Double m_mass = null;
	private Double m_interval = null;
	private boolean m_intervalPPM = true;
	private Persubstitution m_persubstitution = null;
	private boolean m_monoisotopic = true;
	
	public Double getMass() {
		return m_mass;
	}
	public void setMass(Double mass) {
		m_mass = mass;
	}
	public Double getInterval() {
		return m_interval;
	}
	public void setInterval(Double interval) {
		m_interval = interval;
	}
	public boolean isIntervalPPM() {
		return m_intervalPPM;
	}
	public void setIntervalPPM(boolean intervalPPM) {
		m_intervalPPM = intervalPPM;
	}
	public Persubstitution getPersubstitution() {
		return m_persubstitution;
	}
	public void setPersubstitution(Persubstitution persubstitution) {
		m_persubstitution = persubstitution;
	}
	public boolean isMonoisotopic() {
		return m_monoisotopic;
	}
	public void setMonoisotopic(boolean monoisotopic) {
		m_monoisotopic = monoisotopic;
	}
}
