// Stand-in for the installer that loads the modules: the database module.
package com.veldetia.skunkworks.installer.db;

import com.veldetia.skunkworks.installer.InstallerException;
import com.veldetia.skunkworks.installer.validation.ValidationResult;

import java.util.Map;
import java.util.SortedMap;

import org.sonatype.aether.artifact.Artifact;
import org.sonatype.aether.version.Version;

public interface Database {
	DBDriver getDBDriver();

	Artifact getModuleArtifact();

	Map<String, String> getExtendedVersionInfo();

	ValidationResult preInstallValidate() throws InstallerException;

	void moduleInstallation(SortedMap<Version, Map<String, String>> installedVersions) throws InstallerException;
}
