/*
 * Holds the app's C2D_MESSAGE permission name as a constant, Manifest.permission.C2D_MESSAGE.
 */
package com.elritor.cuba;

public  final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE="com.elritor.cuba.permission.C2D_MESSAGE";
	}
}
