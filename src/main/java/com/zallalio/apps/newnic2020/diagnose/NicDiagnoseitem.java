package com.zallalio.apps.newnic2020.diagnose;

import java.io.Serializable;

/**
 * One diagnosis of the catalogue. Serializable, since it travels in intent extras and fragment
 * arguments.
 */
public class NicDiagnoseitem implements Serializable {

	private final String diagnoseName;
	private final String diagnoseDesc;
	private final String diagnoseDetailDesc;

	public NicDiagnoseitem(String diagnoseName, String diagnoseDesc, String diagnoseDetailDesc) {
		this.diagnoseName = diagnoseName;
		this.diagnoseDesc = diagnoseDesc;
		this.diagnoseDetailDesc = diagnoseDetailDesc;
	}

	public String getdiagnoseName() {
		return diagnoseName;
	}

	public String getdiagnoseDesc() {
		return diagnoseDesc;
	}

	public String getdiagnoseDetailDesc() {
		return diagnoseDetailDesc;
	}
}
