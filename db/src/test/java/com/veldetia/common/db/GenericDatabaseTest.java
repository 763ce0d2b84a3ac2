/*
 * Tests GenericDatabase as the installer would drive it: each test gets a freshly wired database
 * with driver, home folder and password set directly, then calls preInstallValidate or
 * moduleInstallation and checks the message or the changed fields. Earlier installs are simulated
 * by writing installation.properties into the repository folder Resolver gives for the database's
 * artifact and a version, with dbPassword encrypted under the same master password the wiring
 * sets.
 */
package com.veldetia.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.veldetia.common.dbdriver.GenericDBDriver;
import com.veldetia.skunkworks.installer.InstallerException;
import com.veldetia.skunkworks.installer.Resolver;
import com.veldetia.skunkworks.installer.Solution;
import com.veldetia.skunkworks.installer.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.eclipse.sisu.space.BeanScanning;
import org.eclipse.sisu.space.SpaceModule;
import org.eclipse.sisu.space.URLClassSpace;
import org.eclipse.sisu.wire.WireModule;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.sonatype.aether.version.Version;

public class GenericDatabaseTest {

	/**
	 * JUnit creates a fresh temporary folder for each test and deletes it afterwards, so
	 * repository and home never carry over between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private GenericDatabase database;

	private Resolver resolver;

	/**
	 * Sisu scans the test class path and wires the beans with Guice. The master password and
	 * repository are set on the injector's Solution and Resolver before GenericDatabase is
	 * fetched, because the tests rely on the database seeing these values.
	 */
	@Before
	public void wire() throws Exception {
		Injector injector = Guice.createInjector(new WireModule(new SpaceModule(
				new URLClassSpace(getClass().getClassLoader()), BeanScanning.ON)));
		injector.getInstance(Solution.class).setMasterPassword("master");
		resolver = injector.getInstance(Resolver.class);
		resolver.setRepository(folder.newFolder("repository"));
		database = injector.getInstance(GenericDatabase.class);
		// postgresql suits the default because its driver path is empty (see DriversTest), so its
		// driver file is the home folder itself, which exists. The home holds no db2 jar.
		database.driver = "postgresql";
		database.databaseHome = folder.newFolder("home").getPath();
		database.dbPassword = "secret";
	}

	@Test
	public void validatesAFreshInstallThroughTheDriver() throws Exception {
		// The TreeMap copy sorts the keys, so the check holds whatever order dbDrivers keeps.
		assertEquals(Arrays.asList("db2", "oracle10g", "oracle11g", "postgresql"), new ArrayList<String>(new TreeMap<String, Object>(database.dbDrivers).keySet()));
		// The expected message names the home folder as the driver file found.
		assertEquals("JDBC driver found: " + new File(database.databaseHome).getAbsolutePath(), database.preInstallValidate().getMessage());
		assertEquals(database.databaseHome, ((GenericDBDriver) database.getDBDriver()).databaseHome);
	}

	@Test
	public void refusesAnUnsupportedOrMissingDriver() throws Exception {
		assertRefused("Unsupported database - mysql", "mysql");
		// db2 is known, but its jar is missing from the empty home.
		assertRefused("The JDBC driver could not be located :" + database.databaseHome + File.separator + "java" + File.separator + "db2jcc.jar", "db2");
		// postgresql itself is fine here, yet mysql in the supported list is expected to be named
		// in the refusal.
		assertRefused("Unsupported database - mysql", "postgresql", "postgresql", "mysql");
		assertRefused("Unsupported database - postgresql", "postgresql", "oracle11g");
	}

	/**
	 * The driver and list set here stay set for the rest of the test. fail throws AssertionError,
	 * which the catch does not take, so a validation that passes fails the test with the expected
	 * message.
	 */
	private void assertRefused(String message, String driver, String... supportedDBDrivers) {
		database.driver = driver;
		database.supportedDBDrivers = Arrays.asList(supportedDBDrivers);
		try {
			database.preInstallValidate();
			fail(message);
		} catch (InstallerException e) {
			assertTrue(e.getMessage(), e.getMessage().endsWith(message));
		}
	}

	@Test
	public void carriesForwardASuccessfulInstall() throws Exception {
		// A FAILED record is not carried forward, so the mysql refusal still happens.
		record("FAILED", "2012.1");
		assertRefused("Unsupported database - mysql", "mysql");
		// With a SUCCESS record present, validation is expected to carry forward even though the
		// driver is still mysql from the step before.
		record("SUCCESS", "2012.2");
		assertEquals("Carry forward the parameters from previous version", database.preInstallValidate().getMessage());
	}

	private void record(String status, String version) throws Exception {
		File versionFolder = resolver.getFolder(database.getArtifact(), version);
		versionFolder.mkdirs();
		// This uses the same "master" key wire() sets, so the stored value is in ENC(...) form.
		String password = Utils.encryptProperties(Collections.singletonMap("dbPassword", "old"), Collections.singleton("dbPassword"), "master").get("dbPassword");
		Writer out = new FileWriter(new File(versionFolder, "installation.properties"));
		out.write("installationstatus=" + status + "\ndbPassword=" + password + "\n");
		out.close();
	}

	@Test
	public void skipsAnEncryptedPassword() throws Exception {
		// A password already in ENC(...) form is expected to skip validation.
		database.dbPassword = "ENC(abc)";
		assertEquals("Skipping validation of encrypted password", database.preInstallValidate().getMessage());
	}

	@Test
	public void installsTheDriverAndEncryptsThePassword() throws Exception {
		final List<String> logged = new ArrayList<String>();
		Logger.getLogger("com.veldetia.common.dbdriver.PostgresqlDriver").addHandler(new Handler() {
			public void publish(LogRecord record) {
				logged.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		database.moduleInstallation(new TreeMap<Version, Map<String, String>>());
		assertEquals(Arrays.asList("Installing PostgreSQL Driver..."), logged);
		assertTrue(database.dbPassword.matches("ENC\\(.+\\)"));
		// The copy is needed because decryptProperties writes back through entry.setValue, which
		// the immutable singleton map rejects with UnsupportedOperationException.
		Map<String, String> properties = new TreeMap<String, String>(Collections.singletonMap("dbPassword", database.dbPassword));
		Utils.decryptProperties(properties, "master");
		assertEquals("secret", properties.get("dbPassword"));
	}

	@Test
	public void namesTheModule() {
		// Aether prints an artifact as groupId:artifactId:extension:classifier:version.
		assertEquals("com.veldetia.db.installer.ng:database:jar:ANYOS:2013.2", database.getModuleArtifact().toString());
		assertTrue(database.getExtendedVersionInfo().containsValue(ModuleInfo.scmVersion));
		assertTrue(database.getExtendedVersionInfo().containsValue(ModuleInfo.ciVersion));
	}
}
