// Stand-in for the installer that loads the modules: the base of a JDBC driver module.
package com.veldetia.skunkworks.installer.db;

import com.veldetia.skunkworks.installer.InstallerException;
import com.veldetia.skunkworks.installer.validation.ValidationResult;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.sonatype.aether.artifact.Artifact;
import org.sonatype.aether.version.Version;

public abstract class AbstractDBDriver implements DBDriver {
	protected Logger logger = Logger.getLogger(getClass().getName());

	protected Artifact driverArtifact;

	protected Artifact getModuleArtifact(Artifact moduleArtifact) {
		return moduleArtifact;
	}

	protected static Map<String, String> makeScmCiVersionMap(String scmVersion, String ciVersion) {
		Map<String, String> ret = new HashMap<String, String>();
		ret.put("scmVersion", scmVersion);
		ret.put("ciVersion", ciVersion);
		return ret;
	}

	public ValidationResult preInstallValidate() throws InstallerException {
		StringBuilder files = new StringBuilder();
		for (File file : getDriverFiles()) {
			if (!file.exists()) {
				return new ValidationResult("The JDBC driver could not be located :" + file.getAbsolutePath(), false);
			}
			files.append(" ").append(file.getAbsolutePath());
		}
		return new ValidationResult("JDBC driver found:" + files, true);
	}

	public void moduleInstallation(SortedMap<Version, Map<String, String>> installedVersions) throws InstallerException {
		logger.log(Level.INFO, "Installing " + getDriverClass() + "...");
	}
}
