/*
 * Checks four driver classes against fixed expectations: the JDBC and Hibernate class names each
 * reports, how each builds a JDBC URL from host, port, database and extra parameters, where each
 * expects its driver file under databaseHome, and the module artifact they share. Also checks the
 * OracleVersion lookup. The drivers array order is the row order of the expected tables in
 * describesTheConnection and findsTheDriverJarUnderDatabaseHome, so both must change together.
 */
package com.veldetia.common.dbdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.veldetia.skunkworks.installer.InstallerException;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DriversTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final GenericDBDriver[] drivers = { new DB2Driver(), new Oracle10gDriver(), new Oracle11gDriver(), new PostgresqlDriver() };

	@Test
	public void describesTheConnection() {
		String[][] expected = {
				{ "com.ibm.db2.jcc.DB2Driver", "org.hibernate.dialect.DB2Dialect", "com.ibm.db2.jcc.DB2SimpleDataSource", "com.ibm.db2.jcc.DB2SimpleDataSource", "com.ibm.db2.jcc.DB2ConnectionPoolDataSource" },
				{ "oracle.jdbc.OracleDriver", "org.hibernate.dialect.Oracle10gDialect", "oracle.jdbc.pool.OracleDataSource", "oracle.jdbc.xa.client.OracleXADataSource", "oracle.jdbc.pool.OracleConnectionPoolDataSource" },
				{ "oracle.jdbc.OracleDriver", "org.hibernate.dialect.Oracle10gDialect", "oracle.jdbc.pool.OracleDataSource", "oracle.jdbc.xa.client.OracleXADataSource", "oracle.jdbc.pool.OracleConnectionPoolDataSource" },
				{ "org.postgresql.Driver", "org.hibernate.dialect.PostgreSQLDialect", "org.postgresql.ds.PGSimpleDataSource", "org.postgresql.xa.PGXADataSource", "org.postgresql.ds.PGPoolingDataSource" } };
		for (int i = 0; i < drivers.length; i++) {
			GenericDBDriver driver = drivers[i];
			assertEquals(expected[i][0], driver.getDriverClass());
			assertEquals(expected[i][1], driver.getDialect());
			assertEquals(expected[i][2], driver.getDatasourceClass());
			assertEquals(expected[i][3], driver.getXADatasourceClass());
			assertEquals(expected[i][4], driver.getConnectionPoolDatasourceClass());
			// Every driver is expected to return only the url entry.
			assertEquals(Collections.singletonMap("url", "jdbc:x"), driver.getConnectionPoolProperties("jdbc:x"));
		}
	}

	@Test
	public void buildsTheJdbcUrl() {
		assertEquals("jdbc:db2://host:50000/db", new DB2Driver().getJdbcUrl("host", 50000, "db", null));
		// Port 0 is left out for PostgreSQL, giving host/db rather than host:0/db.
		assertEquals("jdbc:postgresql://host/db", new PostgresqlDriver().getJdbcUrl("host", 0, "db", null));
		for (GenericDBDriver oracle : new GenericDBDriver[] { new Oracle10gDriver(), new Oracle11gDriver() }) {
			// Blank extra parameters give the thin form with the port.
			assertEquals("jdbc:oracle:thin:@//host:1521/db", oracle.getJdbcUrl("host", 1521, "db", " "));
			// With oci selected, port -1 drops the port from the URL.
			assertEquals("jdbc:oracle:oci:@//host/db", oracle.getJdbcUrl("host", -1, "db", "oci"));
			try {
				// kprb is expected to be refused with IllegalArgumentException.
				oracle.getJdbcUrl("host", 1521, "db", "kprb");
				fail();
			} catch (IllegalArgumentException expectedError) {
			}
		}
	}

	@Test
	public void findsTheDriverJarUnderDatabaseHome() throws Exception {
		// The empty PostgreSQL path makes new File(home, "") the home folder itself, which exists
		// and skips the missing-file branch.
		String[] jars = { "java/db2jcc.jar", "jdbc/lib/ojdbc14.jar", "jdbc/lib/ojdbc6.jar", "" };
		for (int i = 0; i < drivers.length; i++) {
			File home = folder.newFolder();
			drivers[i].databaseHome = home.getPath();
			File jar = new File(home, jars[i]);
			// For the other drivers, the test first expects an error naming the missing path, then
			// creates the parent folders and an empty file so the second call finds it.
			if (!jar.exists()) {
				try {
					drivers[i].getDriverFiles();
					fail(jars[i]);
				} catch (InstallerException expectedError) {
					assertTrue(expectedError.getMessage().contains(jars[i]));
				}
				jar.getParentFile().mkdirs();
				jar.createNewFile();
			}
			File[] files = drivers[i].getDriverFiles();
			assertEquals(1, files.length);
			// Canonical files are compared so that a differently formed path to the same file
			// still matches.
			assertEquals(jar.getCanonicalFile(), files[0].getCanonicalFile());
			assertTrue(drivers[i].preInstallValidate().isValid());
		}
	}

	@Test
	public void namesTheModule() {
		for (GenericDBDriver driver : drivers) {
			assertEquals("com.veldetia.db.installer.ng:dbdrivers:jar:ANYOS:2013.2", driver.getModuleArtifact().toString());
			Map<String, String> info = driver.getExtendedVersionInfo();
			assertTrue(info.containsValue(ModuleInfo.scmVersion));
			assertTrue(info.containsValue(ModuleInfo.ciVersion));
		}
	}

	@Test
	public void looksUpOracleVersions() {
		assertSame(OracleVersion.ORACLEv10g, OracleVersion.get("10g"));
		assertSame(OracleVersion.ORACLEv11g, OracleVersion.get("11g"));
		// An unknown name gives null rather than an exception.
		assertNull(OracleVersion.get("12c"));
	}
}
