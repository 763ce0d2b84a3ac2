/*
 * Lists the supported Oracle releases, each pairing a version key with its JDBC jar name. A key
 * can be resolved back to its constant.
 */
package com.veldetia.common.dbdriver;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum OracleVersion {
	ORACLEv10g("10g", "ojdbc14"), ORACLEv11g("11g", "ojdbc6");

	private String version;

	private String jdbcFileName;
	private String jdbcFileNameWithoutExtension;

	private static final Map<String, OracleVersion> lookup = new HashMap<String, OracleVersion>();
	static {
		// Runs after both constants exist, so the keys are 10g and 11g; get returns null for any
		// other key.
		for (OracleVersion ov : EnumSet.allOf(OracleVersion.class))
			lookup.put(ov.getVersion(), ov);
	}

	private OracleVersion(String version, String jdbcFileNameWithoutExtension) {
		this.version = version;
		// ojdbc6 becomes ojdbc6.jar, the name the Oracle drivers append to jdbc/lib/.
		this.jdbcFileName = (jdbcFileNameWithoutExtension + ".jar");
		this.jdbcFileNameWithoutExtension = jdbcFileNameWithoutExtension;
	}

	public String getJdbcFileName() {
		return this.jdbcFileName;
	}

	public String getJdbcFileNameWithoutExtension() {
		return this.jdbcFileNameWithoutExtension;
	}

	public String getVersion() {
		return this.version;
	}

	public static OracleVersion get(String key) {
		return lookup.get(key);
	}
}
