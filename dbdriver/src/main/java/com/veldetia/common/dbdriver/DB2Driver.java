/*
 * Describes the DB2 JDBC setup for the installer: fixed driver, dialect and datasource class
 * names, a URL builder and the jar's location under the database home. The constructor records the
 * DB2 driver artifact. GenericDBDriver.getDriverFiles then joins databaseHome with
 * getRelativeDriverPath and fails if no jar is found there.
 */
package com.veldetia.common.dbdriver;

import com.veldetia.skunkworks.installer.InstallerException;
import com.veldetia.skunkworks.installer.db.DBDriver;
import com.veldetia.skunkworks.installer.validation.ValidationResult;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.logging.Level;

import javax.inject.Named;
import javax.inject.Singleton;

import org.sonatype.aether.artifact.Artifact;
import org.sonatype.aether.version.Version;

@Named("db2")
@Singleton
public class DB2Driver extends GenericDBDriver implements DBDriver {
	/**
	 * Prefix under databaseHome; getRelativeDriverPath appends the jar name to give
	 * java/db2jcc.jar.
	 */
	private static String DRIVER_PATH = "java/";

	public DB2Driver() {
		// Stores the DB2 JDBC jar coordinates from ModuleInfo in the inherited driverArtifact
		// field.
		this.driverArtifact = ModuleInfo.getDB2Artifact();
	}

	@Override
	public String getDriverClass() {
		return "com.ibm.db2.jcc.DB2Driver";
	}

	@Override
	public String getDialect() {
		return "org.hibernate.dialect.DB2Dialect";
	}

	@Override
	public String getDatasourceClass() {
		return "com.ibm.db2.jcc.DB2SimpleDataSource";
	}

	@Override
	public String getXADatasourceClass() {
		return "com.ibm.db2.jcc.DB2SimpleDataSource";
	}

	@Override
	public String getConnectionPoolDatasourceClass() {
		return "com.ibm.db2.jcc.DB2ConnectionPoolDataSource";
	}

	@Override
	public Artifact getModuleArtifact() {
		// The module artifact comes from ModuleInfo's shared coordinates, the same ones each
		// driver in this package passes, not from driverArtifact.
		return getModuleArtifact(ModuleInfo.getArtifact());
	}

	@Override
	public Map<String, String> getConnectionPoolProperties(String url) {
		LinkedHashMap<String, String> ret = new LinkedHashMap<String, String>();
		ret.put("url", url);
		return ret;
	}

	@Override
	public String getJdbcUrl(String host, int port, String databaseName,
			String extraParameters) {
		StringBuilder ret = new StringBuilder("jdbc:db2://");
		ret.append(host);
		if (port > 0)
			ret.append(":").append(port);
		ret.append("/");
		ret.append(databaseName);
		return ret.toString();
	}

	@Override
	public Map<String, String> getExtendedVersionInfo() {
		return makeScmCiVersionMap(ModuleInfo.scmVersion, ModuleInfo.ciVersion);
	}

	@Override
	public ValidationResult preInstallValidate() throws InstallerException {
		this.logger.log(
				Level.INFO,
				"Validating DB2 driver - databaseHome:" + this.databaseHome);

		return super.preInstallValidate();
	}

	@Override
	public void moduleInstallation(
			SortedMap<Version, Map<String, String>> installedVersions)
			throws InstallerException {
		// Only logs; installedVersions is not read.
		this.logger.log(Level.INFO, "Installing DB2 Driver...");
	}

	@Override
	public String getRelativeDriverPath() throws InstallerException {
		return DRIVER_PATH + "db2jcc.jar";
	}

}
