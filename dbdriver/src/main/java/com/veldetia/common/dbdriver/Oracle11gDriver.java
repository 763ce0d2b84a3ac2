/*
 * Describes the Oracle 11g JDBC setup: fixed driver, dialect and datasource class names, a URL
 * builder that picks the thin or oci subprotocol, and the jar location taken from OracleVersion.
 * The constructor records the 11g driver artifact. GenericDBDriver.getDriverFiles joins
 * databaseHome with getRelativeDriverPath and fails if the jar is absent.
 */
package com.veldetia.common.dbdriver;

import com.veldetia.skunkworks.installer.InstallerException;
import com.veldetia.skunkworks.installer.db.DBDriver;
import com.veldetia.skunkworks.installer.validation.ValidationResult;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.inject.Named;
import javax.inject.Singleton;

import org.sonatype.aether.artifact.Artifact;

@Named("oracle11g")
@Singleton
public class Oracle11gDriver extends GenericDBDriver implements DBDriver {
	private static String ORACLE_DRIVER_PATH = "jdbc/lib/";

	/**
	 * Fixed to 11g, so getRelativeDriverPath gives jdbc/lib/ojdbc6.jar.
	 */
	private OracleVersion version = OracleVersion.ORACLEv11g;

	public Oracle11gDriver() {
		// Stores the 11g JDBC jar coordinates in the inherited driverArtifact field.
		this.driverArtifact = ModuleInfo.getOracle11gArtifact();
	}

	@Override
	public String getDriverClass() {
		return "oracle.jdbc.OracleDriver";
	}

	@Override
	public String getDialect() {
		return "org.hibernate.dialect.Oracle10gDialect";
	}

	@Override
	public String getDatasourceClass() {
		return "oracle.jdbc.pool.OracleDataSource";
	}

	@Override
	public String getXADatasourceClass() {
		return "oracle.jdbc.xa.client.OracleXADataSource";
	}

	@Override
	public String getConnectionPoolDatasourceClass() {
		return "oracle.jdbc.pool.OracleConnectionPoolDataSource";
	}

	@Override
	public Artifact getModuleArtifact() {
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
		// Null or blank defaults to thin; only exactly thin or oci passes, compared untrimmed and
		// case-sensitively.
		if (extraParameters == null || extraParameters.trim().length() == 0) {
			extraParameters = "thin";
		}
		if (!(extraParameters.equals("thin") || extraParameters.equals("oci"))) {
			throw new IllegalArgumentException(
					"Invalid Oracle subprotocol. Only 'thin' or 'oci' accepted");
		}

		// With oci, host db, no port and database ORCL, the result is jdbc:oracle:oci:@//db/ORCL.
		StringBuilder ret = new StringBuilder("jdbc:oracle:");
		ret.append(extraParameters);
		ret.append(":@//");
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
		// databaseHome may still be null here, in which case the message shows null; the inherited
		// result is returned unchanged.
		this.logger.log(
				Level.INFO,
				"Validating Oracle 11g driver - databaseHome:" + this.databaseHome);

		return super.preInstallValidate();
	}

	@Override
	public String getRelativeDriverPath() throws InstallerException {
		return ORACLE_DRIVER_PATH + this.version.getJdbcFileName();
	}

}
