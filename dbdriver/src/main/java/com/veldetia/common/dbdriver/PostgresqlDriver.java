/*
 * Describes the PostgreSQL JDBC setup: fixed driver, dialect and datasource class names and a URL
 * builder. Its relative driver path is empty, so the file that GenericDBDriver.getDriverFiles
 * checks is formed from databaseHome alone.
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

@Named("postgresql")
@Singleton
public class PostgresqlDriver extends GenericDBDriver implements DBDriver {
	public PostgresqlDriver() {
		// Stores the PostgreSQL JDBC jar coordinates in the inherited driverArtifact field.
		this.driverArtifact = ModuleInfo.getPostgreSQLArtifact();
	}

	@Override
	public String getDriverClass() {
		return "org.postgresql.Driver";
	}

	@Override
	public String getDialect() {
		return "org.hibernate.dialect.PostgreSQLDialect";
	}

	@Override
	public String getDatasourceClass() {
		return "org.postgresql.ds.PGSimpleDataSource";
	}

	@Override
	public String getXADatasourceClass() {
		return "org.postgresql.xa.PGXADataSource";
	}

	@Override
	public String getConnectionPoolDatasourceClass() {
		return "org.postgresql.ds.PGPoolingDataSource";
	}

	@Override
	public Artifact getModuleArtifact() {
		// Uses the shared module coordinates from ModuleInfo, not driverArtifact.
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
		StringBuilder ret = new StringBuilder("jdbc:postgresql://");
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
		// Logs databaseHome, which may print null, then returns the inherited validation result.
		this.logger.log(
				Level.INFO,
				"Validating PostgreSQL driver - databaseHome:" + this.databaseHome);

		return super.preInstallValidate();
	}

	@Override
	public void moduleInstallation(
			SortedMap<Version, Map<String, String>> installedVersions)
			throws InstallerException {
		// Only logs; installedVersions is not read.
		this.logger.log(Level.INFO, "Installing PostgreSQL Driver...");
	}

	@Override
	public String getRelativeDriverPath() throws InstallerException {
		// Empty, so getDriverFiles concatenates databaseHome with nothing.
		return "";
	}
}
