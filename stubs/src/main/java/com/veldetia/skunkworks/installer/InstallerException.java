// Stand-in for the installer that loads the modules: its error of an install step.
package com.veldetia.skunkworks.installer;

public class InstallerException extends Exception {

	public InstallerException(String message) {
		super(message);
	}

	public InstallerException(String message, Throwable cause) {
		super(message, cause);
	}
}
