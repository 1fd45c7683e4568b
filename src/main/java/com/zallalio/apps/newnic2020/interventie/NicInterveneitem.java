/*
 * Holds one intervention's five text fields, all fixed at construction. Serializable lets it be
 * put in intents and bundles.
 */
package com.zallalio.apps.newnic2020.interventie;

import java.io.Serializable;

/**
 * One intervention of the catalogue. Serializable, since it travels in intent extras and fragment
 * arguments.
 */
public class NicInterveneitem implements Serializable {

	private final String interventieName;
	/**
	 * The key that DataBaseHelper.fetchNICInterventieItems matches on.
	 */
	private final String interventielblId;
	private final String interventieHeading;
	private final String interventieDesc;
	private final String interventieDetailDesc;

	/**
	 * The parameter order is name, label id, heading, description, detail, which is the column
	 * order of DataBaseHelper.getAllNICInterveneItems and not that of fetchNICInterventieItems.
	 */
	public NicInterveneitem(String interventieName, String interventielblId,
			String interventieHeading, String interventieDesc, String interventieDetailDesc) {
		this.interventieName = interventieName;
		this.interventielblId = interventielblId;
		this.interventieHeading = interventieHeading;
		this.interventieDesc = interventieDesc;
		this.interventieDetailDesc = interventieDetailDesc;
	}

	public String getInterventieName() {
		return interventieName;
	}

	public String getInterventielblId() {
		return interventielblId;
	}

	public String getInterventieHeading() {
		return interventieHeading;
	}

	public String getInterventieDesc() {
		return interventieDesc;
	}

	public String getInterventieDetailDesc() {
		return interventieDetailDesc;
	}
}
