/*
 * Holds the Maven coordinates of this driver module and of the JDBC jars each driver needs, as
 * Aether artifacts. getArtifact builds the module artifact and adds the classifier only when it
 * holds a real value. The other getters return fixed coordinates for each driver jar.
 */
package com.veldetia.common.dbdriver;

import org.sonatype.aether.artifact.Artifact;
import org.sonatype.aether.util.artifact.DefaultArtifact;

public class ModuleInfo {
	public static final String version = "2013.2";
	public static final String artifactId = "dbdrivers";
	public static final String groupId = "com.veldetia.db.installer.ng";
	public static final String packaging = "jar";

	public static final String classifier = "ANYOS";
	/**
	 * Passed together with ciVersion to makeScmCiVersionMap by each driver's
	 * getExtendedVersionInfo.
	 */
	public static final String scmVersion = "${hg.defaultrepo}/rev/${hg.last.changeset}";
	public static final String ciVersion = "http://ci.example:8080/job/CREP_210_Common_DB_Module_Release/10/";

	/**
	 * With classifier ANYOS the value is non-empty and starts with neither ${ nor @, so the
	 * five-argument constructor carrying the classifier is used.
	 */
	public static final Artifact getArtifact() {
		// An empty or unsubstituted build placeholder means no classifier
		if (classifier.trim().length() == 0 || classifier.startsWith("${")|| classifier.startsWith("@")) {

			return new DefaultArtifact(groupId, artifactId, packaging,
					version);
		} else {
			return new DefaultArtifact(groupId, artifactId, classifier, packaging,
					version);
		}
	}

	public static final Artifact getOracle10gArtifact() {
		return new DefaultArtifact("com.oracle", "ojdbc14", "jar", "10.2.0.4.0");
	}

	public static final Artifact getOracle11gArtifact() {
		return new DefaultArtifact("com.oracle", "ojdbc6", "jar", "11.2.0.2.0");
	}

	public static final Artifact getDB2Artifact() {
		return new DefaultArtifact("com.ibm.db2", "db2jcc", "jar", "10.1");
	}

	public static final Artifact getPostgreSQLArtifact() {
		return new DefaultArtifact("postgresql", "postgresql", "jar",
				"8.4-703.jdbc4");
	}

}
