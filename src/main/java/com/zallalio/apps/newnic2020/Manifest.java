/*
 * Exposes the name of the application's C2D_MESSAGE permission as a string constant.
 */
package com.zallalio.apps.newnic2020;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.zallalio.apps.newnic2020.permission.C2D_MESSAGE";
	}
}
