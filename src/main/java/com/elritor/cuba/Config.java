/*
 * Decides whether the app runs in debug mode from the debuggable flag of an installed package, and
 * keeps debug mode on when that lookup fails.
 */
package com.elritor.cuba;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class Config {

	private boolean debugMode = true;

	Config(Application app) {
		try {
			// If no package with this name is installed, NameNotFoundException is swallowed and
			// debugMode keeps its initial value, true.
			PackageInfo pinfo = app.getPackageManager().getPackageInfo("com.elritor", 0);
			// Masks the package flags with FLAG_DEBUGGABLE, so any nonzero result means the
			// package was built debuggable.
			this.debugMode = (pinfo.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	public boolean isDebugMode() {
		return debugMode;
	}
}
