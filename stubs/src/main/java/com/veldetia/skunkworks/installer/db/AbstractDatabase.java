// Stand-in for the installer that loads the modules: the base of the database module.
package com.veldetia.skunkworks.installer.db;

import com.veldetia.skunkworks.installer.InstallerException;
import com.veldetia.skunkworks.installer.InstallerParameter;
import com.veldetia.skunkworks.installer.Resolver;
import com.veldetia.skunkworks.installer.Solution;
import com.veldetia.skunkworks.installer.validation.ValidationResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.logging.Logger;

import javax.inject.Inject;

import org.sonatype.aether.artifact.Artifact;
import org.sonatype.aether.version.Version;

public abstract class AbstractDatabase implements Database {
	protected Logger logger = Logger.getLogger(getClass().getName());

	@InstallerParameter
	public String driver;

	@InstallerParameter
	public String dbPassword;

	@Inject
	protected Resolver resolver;

	@Inject
	protected Solution solution;

	@Inject
	private Map<String, DBDriver> drivers;

	public DBDriver getDBDriver() {
		return driver == null ? null : drivers.get(driver);
	}

	public Artifact getArtifact() {
		return getModuleArtifact();
	}

	protected Map<String, String> getVersionInstallationProperties(Version version) throws InstallerException {
		Map<String, String> ret = new HashMap<String, String>();
		File file = new File(resolver.getFolder(getArtifact(), version.toString()), "installation.properties");
		if (file.isFile()) {
			Properties properties = new Properties();
			try {
				InputStream in = new FileInputStream(file);
				try {
					properties.load(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				throw new InstallerException("Unable to read " + file, e);
			}
			for (String name : properties.stringPropertyNames()) {
				ret.put(name, properties.getProperty(name));
			}
		}
		return ret;
	}

	public ValidationResult preInstallValidate() throws InstallerException {
		return getDBDriver().preInstallValidate();
	}

	protected void resolveArtifacts() throws InstallerException {
		getDBDriver().moduleInstallation(new TreeMap<Version, Map<String, String>>());
	}

	protected Map<String, String> makeScmCiVersionMap(String scmVersion, String ciVersion) {
		return AbstractDBDriver.makeScmCiVersionMap(scmVersion, ciVersion);
	}
}
