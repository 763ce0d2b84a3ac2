// Stand-in for the installer that loads the modules: encrypts properties in ENC(...) form with jasypt.
package com.veldetia.skunkworks.installer;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jasypt.encryption.pbe.StandardPBEStringEncryptor;
import org.jasypt.properties.PropertyValueEncryptionUtils;

public class Utils {

	public static Map<String, String> encryptProperties(Map<String, String> properties, Set<String> keys, String masterPassword) {
		StandardPBEStringEncryptor encryptor = encryptor(masterPassword);
		Map<String, String> ret = new HashMap<String, String>(properties);
		for (String key : keys) {
			String value = ret.get(key);
			if (value != null && !PropertyValueEncryptionUtils.isEncryptedValue(value)) {
				ret.put(key, PropertyValueEncryptionUtils.encrypt(value, encryptor));
			}
		}
		return ret;
	}

	public static void decryptProperties(Map<String, String> properties, String masterPassword) {
		StandardPBEStringEncryptor encryptor = encryptor(masterPassword);
		for (Map.Entry<String, String> entry : properties.entrySet()) {
			if (PropertyValueEncryptionUtils.isEncryptedValue(entry.getValue())) {
				entry.setValue(PropertyValueEncryptionUtils.decrypt(entry.getValue(), encryptor));
			}
		}
	}

	private static StandardPBEStringEncryptor encryptor(String masterPassword) {
		StandardPBEStringEncryptor encryptor = new StandardPBEStringEncryptor();
		encryptor.setPassword(masterPassword);
		return encryptor;
	}
}
