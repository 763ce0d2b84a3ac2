// Stand-in for the installer that loads the modules: marks a module field the installer sets.
package com.veldetia.skunkworks.installer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InstallerParameter {
	boolean hasDefaultValue() default false;
}
