/*
 * Holds the fixed Maven coordinates of this module and builds its Aether artifact from them.
 * getArtifact passes the coordinates to getClassifierArtifact, which adds the class-level
 * classifier only when it holds real text.
 */
package com.veldetia.common.db;

import org.sonatype.aether.artifact.Artifact;
import org.sonatype.aether.util.artifact.DefaultArtifact;

public class ModuleInfo {
	public static final String version = "2013.2";
	public static final String artifactId = "database";
	public static final String groupId = "com.veldetia.db.installer.ng";
	public static final String packaging = "jar";
	public static final String classifier = "ANYOS";
	public static final String scmVersion = "${hg.defaultrepo}/rev/${hg.last.changeset}";
	public static final String ciVersion = "http://build.example:8080/job/CREP_210_Common_DB_Module_Release/10/";
	
   
	public static final Artifact getArtifact(){
        return getClassifierArtifact(groupId, artifactId, packaging, version);
	}
	
	/**
	 * The classifier comes from the static field, not a parameter; with ANYOS, trimmed length 5
	 * and no ${ or @ prefix, the five-argument constructor is used.
	 */
	public static final Artifact getClassifierArtifact(String groupId, String artifactId, String packaging, String version){
        
        // an empty or unfiltered placeholder classifier means no classifier
        if (classifier.trim().length() == 0 
                || classifier.startsWith("${")
                || classifier.startsWith("@"))
        {
            return new DefaultArtifact(groupId, artifactId, packaging, version);
        }
        else
        {
            return new DefaultArtifact(groupId, artifactId, classifier, packaging, version);
        }
    }
}
