// Stand-in for the installer that loads the modules: the solution being installed.
package com.veldetia.skunkworks.installer;

import javax.inject.Named;
import javax.inject.Singleton;

@Named
@Singleton
public class Solution {
	private String masterPassword;

	public String getMasterPassword() {
		return masterPassword;
	}

	public void setMasterPassword(String masterPassword) {
		this.masterPassword = masterPassword;
	}
}
