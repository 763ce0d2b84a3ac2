// Stand-in for the installer that loads the modules: finds installed versions in the installer's
// repository, a folder in Maven's layout (group path/artifactId/version).
package com.veldetia.skunkworks.installer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Named;
import javax.inject.Singleton;

import org.sonatype.aether.artifact.Artifact;
import org.sonatype.aether.util.version.GenericVersionScheme;
import org.sonatype.aether.version.InvalidVersionSpecificationException;
import org.sonatype.aether.version.Version;

@Named
@Singleton
public class Resolver {
	private File repository = new File("repository");

	public void setRepository(File repository) {
		this.repository = repository;
	}

	public File getFolder(Artifact artifact, String version) {
		return new File(repository, artifact.getGroupId().replace('.', '/') + "/" + artifact.getArtifactId() + "/" + version);
	}

	public List<Version> getVersions(Artifact artifact) throws InstallerException {
		List<Version> versions = new ArrayList<Version>();
		File[] folders = getFolder(artifact, "").listFiles();
		if (folders != null) {
			for (File folder : folders) {
				try {
					versions.add(new GenericVersionScheme().parseVersion(folder.getName()));
				} catch (InvalidVersionSpecificationException e) {
					throw new InstallerException("Invalid version " + folder, e);
				}
			}
		}
		Collections.sort(versions);
		return versions;
	}
}
