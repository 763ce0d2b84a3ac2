/*
 * Takes one argument, the properties file. Its masterPassword and repository keys configure the
 * wiring, and dbHost, dbPort and dbName build the URL. Every key is also offered to the database's
 * fields by name. Validation must pass before moduleInstallation, and the record is written last
 * from the fields as installation left them. Any invalid result or InstallerException exits with
 * status 1 before anything is recorded.
 */
package com.veldetia.example;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.veldetia.common.db.GenericDatabase;
import com.veldetia.skunkworks.installer.InstallerException;
import com.veldetia.skunkworks.installer.Resolver;
import com.veldetia.skunkworks.installer.Solution;
import com.veldetia.skunkworks.installer.db.DBDriver;
import com.veldetia.skunkworks.installer.validation.ValidationResult;
import com.veldetia.skunkworks.utils.ReflectUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.eclipse.sisu.space.BeanScanning;
import org.eclipse.sisu.space.SpaceModule;
import org.eclipse.sisu.space.URLClassSpace;
import org.eclipse.sisu.wire.WireModule;
import org.sonatype.aether.artifact.Artifact;
import org.sonatype.aether.version.Version;

/**
 * The installer's part: reads the installer parameters, wires the modules with Sisu,
 * validates and installs the database module, and records the install.
 */
public class Install {

	public static void main(String[] args) throws Exception {
		Properties params = new Properties();
		InputStream in = new FileInputStream(args[0]);
		try {
			params.load(in);
		} finally {
			in.close();
		}

		Injector injector = Guice.createInjector(new WireModule(new SpaceModule(
				new URLClassSpace(Install.class.getClassLoader()), BeanScanning.ON)));
		// Per GenericDatabaseTest, installation uses this key to encrypt dbPassword.
		injector.getInstance(Solution.class).setMasterPassword(params.getProperty("masterPassword"));
		Resolver resolver = injector.getInstance(Resolver.class);
		// The repository key must be present, since new File(null) throws NullPointerException.
		resolver.setRepository(new File(params.getProperty("repository")));
		GenericDatabase database = injector.getInstance(GenericDatabase.class);
		Map<String, String> fields = new HashMap<String, String>();
		for (String name : params.stringPropertyNames()) {
			fields.put(name, params.getProperty(name));
		}
		ReflectUtil.setFieldValues(database, fields);
		// A list cannot come through the field map, so it is split here: " db2 , postgresql "
		// trims and splits to [db2, postgresql]. If the key is absent or blank, the field is left
		// as it was.
		String supported = params.getProperty("supportedDBDrivers", "").trim();
		if (supported.length() > 0) {
			database.supportedDBDrivers = Arrays.asList(supported.split("\\s*,\\s*"));
		}

		try {
			ValidationResult result = database.preInstallValidate();
			System.out.println("Validation: " + result.getMessage() + " (valid: " + result.isValid() + ")");
			if (!result.isValid()) {
				System.exit(1);
			}
			database.moduleInstallation(new TreeMap<Version, Map<String, String>>());
		} catch (InstallerException e) {
			System.out.println("Install failed: " + e.getMessage());
			System.exit(1);
		}
		// After installation this is the ENC(...) form, as GenericDatabaseTest expects.
		System.out.println("dbPassword: " + database.dbPassword);

		DBDriver driver = database.getDBDriver();
		// dbPort defaults to 0, which PostgreSQL leaves out of the URL. A non-numeric value throws
		// NumberFormatException.
		String url = driver.getJdbcUrl(params.getProperty("dbHost"), Integer.parseInt(params.getProperty("dbPort", "0")), params.getProperty("dbName"), "");
		System.out.println("Driver class: " + driver.getDriverClass());
		System.out.println("Dialect: " + driver.getDialect());
		System.out.println("Datasource: " + driver.getDatasourceClass());
		System.out.println("XA datasource: " + driver.getXADatasourceClass());
		System.out.println("Pool datasource: " + driver.getConnectionPoolDatasourceClass());
		System.out.println("JDBC URL: " + url);
		System.out.println("Pool properties: " + driver.getConnectionPoolProperties(url));

		// SUCCESS is the status a later validation carries forward from, as in
		// GenericDatabaseTest. Properties rejects null values, so driver, databaseHome and
		// dbPassword must all be set by this point.
		Properties installation = new Properties();
		installation.setProperty("installationstatus", "SUCCESS");
		installation.setProperty("driver", database.driver);
		installation.setProperty("databaseHome", database.databaseHome);
		installation.setProperty("dbPassword", database.dbPassword);
		Artifact artifact = database.getArtifact();
		// This is the same group path/artifactId/version folder that GenericDatabaseTest writes
		// its records into, here at the artifact's own version.
		File folder = resolver.getFolder(artifact, artifact.getVersion());
		folder.mkdirs();
		OutputStream out = new FileOutputStream(new File(folder, "installation.properties"));
		try {
			installation.store(out, "Installation of " + artifact);
		} finally {
			out.close();
		}
		System.out.println("Recorded the install in " + folder);
	}
}
