// Stand-in for the installer that loads the modules: a JDBC driver module.
package com.veldetia.skunkworks.installer.db;

import com.veldetia.skunkworks.installer.InstallerException;
import com.veldetia.skunkworks.installer.validation.ValidationResult;

import java.io.File;
import java.util.Map;
import java.util.SortedMap;

import org.sonatype.aether.artifact.Artifact;
import org.sonatype.aether.version.Version;

public interface DBDriver {
	String getDriverClass();

	String getDialect();

	String getDatasourceClass();

	String getXADatasourceClass();

	String getConnectionPoolDatasourceClass();

	Map<String, String> getConnectionPoolProperties(String url);

	String getJdbcUrl(String host, int port, String databaseName, String extraParameters);

	File[] getDriverFiles() throws InstallerException;

	Artifact getModuleArtifact();

	Map<String, String> getExtendedVersionInfo();

	ValidationResult preInstallValidate() throws InstallerException;

	void moduleInstallation(SortedMap<Version, Map<String, String>> installedVersions) throws InstallerException;
}
