/*
 * Validates and prepares a database module installation. preInstallValidate first gathers earlier
 * versions whose stored properties record a successful installation, decrypting them with the
 * solution's master password. It then pushes databaseHome into the selected driver, and runs the
 * driver checks only when no earlier version succeeded. An encrypted password or an earlier
 * successful version returns before the inherited validation is reached. moduleInstallation later
 * resolves artifacts and replaces dbPassword with its encrypted form.
 */
package com.veldetia.common.db;

import com.veldetia.common.dbdriver.GenericDBDriver;
import com.veldetia.skunkworks.installer.InstallerException;
import com.veldetia.skunkworks.installer.InstallerParameter;
import com.veldetia.skunkworks.installer.Utils;
import com.veldetia.skunkworks.installer.db.AbstractDatabase;
import com.veldetia.skunkworks.installer.db.DBDriver;
import com.veldetia.skunkworks.installer.db.Database;
import com.veldetia.skunkworks.installer.validation.ValidationResult;
import com.veldetia.skunkworks.utils.ReflectUtil;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import org.sonatype.aether.artifact.Artifact;
import org.sonatype.aether.version.Version;

@Named
@Singleton
public class GenericDatabase extends AbstractDatabase implements Database {

	/**
	 * Driver implementations keyed by name, supplied by injection; each supportedDBDrivers entry
	 * is checked against these keys.
	 */
	@Inject
	public Map<String,DBDriver> dbDrivers;
	
	@InstallerParameter
	public String databaseHome = null;
	
	/**
	 * Empty by default, which puts no limit on the chosen driver; when non-empty, each entry must
	 * be a key of dbDrivers and the chosen driver must be listed.
	 */
	@InstallerParameter(hasDefaultValue=true)
	public List<String> supportedDBDrivers = Collections.emptyList();
	
    @Override
    public ValidationResult preInstallValidate() throws InstallerException {
        
    	List<Version> versions = resolver.getVersions(getArtifact());
        // Sorted by version; a version is kept only when its properties are non-empty and carry
        // installationstatus SUCCESS, and they are passed through decryptProperties before being
        // stored.
        TreeMap<Version, Map<String,String>> installedVersions = new TreeMap<Version, Map<String,String>>();
        for (Version next: versions)
        {
        	Map<String,String> versionProps = getVersionInstallationProperties(next);
        	if (versionProps.size() > 0 && "SUCCESS".equals(versionProps.get("installationstatus")))
        	{
        		Utils.decryptProperties(versionProps, solution.getMasterPassword());
        		installedVersions.put(next, versionProps);
        	}
        }
        
    	// Runs before the driver checks and whether or not an earlier version exists, so a
    	// GenericDBDriver receives databaseHome even when it is null.
    	injectInstallParam();
    	
    	// Driver support and driver files are checked only for a first install; when an earlier
    	// version succeeded these checks are skipped.
    	if (installedVersions.isEmpty())
    	{
    		validateDBDriver();
    		for (String dbDriver: supportedDBDrivers)
    		{
    			if (!dbDrivers.containsKey(dbDriver))
    			{
    				String message = "Unsupported database - " + dbDriver;
    				logger.log(Level.SEVERE, message);
    	            throw new InstallerException(message);
    			}
    		}
    		// For example, with supportedDBDrivers [a, b] and driver c this throws, while an empty
    		// list accepts any driver that passed validateDBDriver.
    		if (!supportedDBDrivers.isEmpty() && !supportedDBDrivers.contains(driver))
    		{
    			String message = "Unsupported database - " + driver;
				logger.log(Level.SEVERE, message);
	            throw new InstallerException(message);
    		}
    	}
    	
        // Order matters: an encrypted password returns before the carry-forward check, and only a
        // first install with a plain password reaches the inherited validation.
        if (isPasswordEncrypted(dbPassword))
        {
        	logger.log(Level.INFO, "Skipping validation of encrypted password");
        	return new ValidationResult("Skipping validation of encrypted password", true);	
        }
        else if (!installedVersions.isEmpty())
        {
        	logger.log(Level.INFO, "Carry forward the parameters from previous version");
        	return new ValidationResult("Carry forward the parameters from previous version", true);	
        }
        else return super.preInstallValidate();
    }
    
    public Artifact getModuleArtifact() {
        return com.veldetia.common.db.ModuleInfo.getArtifact();
    }
    
	public void moduleInstallation(SortedMap<Version, Map<String,String>> installedVersions) throws InstallerException
	{
    	// Artifacts are resolved before the password is encrypted, and dbPassword holds the
    	// encrypted value once this returns.
    	resolveArtifacts();
		encryptPassword();
	}
    
    public Map<String,String> getExtendedVersionInfo(){
    	return makeScmCiVersionMap(com.veldetia.common.db.ModuleInfo.scmVersion, com.veldetia.common.db.ModuleInfo.ciVersion);
    }
    
    private void injectInstallParam() throws InstallerException
    {
    	// Only a GenericDBDriver gets the value; other driver types are left as they are.
    	DBDriver dbDriver = getDBDriver();
    	if (dbDriver instanceof GenericDBDriver)
        {
        	Map<String,String> fieldValues = new HashMap<String, String>(){{
        		put("databaseHome", databaseHome);
        	}};
        	// Both reflective failures are wrapped in the same InstallerException, so callers
        	// handle a single type.
        	try {
				ReflectUtil.setFieldValues(dbDriver, fieldValues);
			} catch (IllegalArgumentException e) {
				throw new InstallerException("Unable to set DBDriver databaseHome field", e);
			} catch (IllegalAccessException e) {
				throw new InstallerException("Unable to set DBDriver databaseHome field", e);
			}
        }
    }
    
    /**
     * Validate JDBC drivers
     * @throws InstallerException
     */
    private void validateDBDriver() throws InstallerException
    {
    	// A null from getDBDriver is reported as an unsupported database; otherwise the first
    	// driver file that does not exist stops the install, naming its absolute path.
    	if (getDBDriver() == null)
    	{
    		// driver is not supported
    		logger.log(Level.SEVERE, "Unsupported database - " + driver);
            throw new InstallerException("Unsupported database - " + driver);
    	}
    	else
    	{
    		// driver is supported, check if the driver jar can be located
    		for (File driverFile : getDBDriver().getDriverFiles())
            {
    			if  (!driverFile.exists())
    			{
    				logger.log(Level.SEVERE, "The JDBC driver could not be located :" +  driverFile.getAbsolutePath());
    	            throw new InstallerException("The JDBC driver could not be located :" +  driverFile.getAbsolutePath());
    			}
            }
    	}
    }
    
    private boolean isPasswordEncrypted(String password)
    {
    	// matches needs the whole string to fit, so ENC(x) counts as encrypted while ENC() and a
    	// value with text after the closing parenthesis do not.
    	return password != null && password.matches("ENC\\(.+\\)");
    }
    
    private void encryptPassword() throws InstallerException
    {
    	Map<String,String> properties = new HashMap<String, String>(){{
			put("dbPassword", dbPassword);
		}};
		Set<String> toBeEncrypted = new HashSet<String>(){{
			add("dbPassword");
		}};
		
		// The single-entry map and set name dbPassword as the only property to encrypt with the
		// solution's master password, and the result replaces the field.
		Map<String, String> encryptedProperties = Utils.encryptProperties(properties, toBeEncrypted, solution.getMasterPassword());
		dbPassword = encryptedProperties.get("dbPassword");
    }
}
