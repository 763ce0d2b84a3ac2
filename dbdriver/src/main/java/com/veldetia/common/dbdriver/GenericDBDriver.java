/*
 * Base class for drivers that locate a JDBC jar under a database home directory. getDriverFiles
 * joins databaseHome with each subclass's getRelativeDriverPath and keeps the result in jdbcFile.
 * It fails when no file exists at that path.
 */
package com.veldetia.common.dbdriver;

import com.veldetia.skunkworks.installer.InstallerException;
import com.veldetia.skunkworks.installer.db.AbstractDBDriver;
import com.veldetia.skunkworks.installer.db.DBDriver;

import java.io.File;
import java.util.logging.Level;

import org.apache.commons.io.FilenameUtils;

public abstract class GenericDBDriver extends AbstractDBDriver implements
		DBDriver {
	protected File jdbcFile = null;

	/**
	 * Read by getDriverFiles and by the subclasses' validation log messages.
	 */
	public String databaseHome = null;

	@Override
	public File[] getDriverFiles() throws InstallerException {
		String jdbcDriverPath = FilenameUtils.concat(this.databaseHome,
				getRelativeDriverPath());

		this.jdbcFile = new File(jdbcDriverPath);

		// A missing file is logged at SEVERE and then thrown, so callers get an InstallerException
		// rather than an empty array.
		if (!this.jdbcFile.exists()) {
			this.logger
					.log(
							Level.SEVERE,
							"Invalid Database Home directory. The JDBC driver could not be located :"
									+ jdbcDriverPath);
			throw new InstallerException(
					"Invalid Database Home directory. The JDBC driver could not be located :"
							+ jdbcDriverPath);
		}
		if (this.jdbcFile == null) {
			return new File[0];
		}
		return new File[] { this.jdbcFile };
	}

	public abstract String getRelativeDriverPath() throws InstallerException;
}
