// Stand-in for the installer that loads the modules: sets a module's String fields by name.
package com.veldetia.skunkworks.utils;

import java.lang.reflect.Field;
import java.util.Map;

public class ReflectUtil {

	public static void setFieldValues(Object target, Map<String, String> fieldValues) throws IllegalArgumentException, IllegalAccessException {
		for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				if (field.getType() == String.class && fieldValues.containsKey(field.getName())) {
					field.setAccessible(true);
					field.set(target, fieldValues.get(field.getName()));
				}
			}
		}
	}
}
