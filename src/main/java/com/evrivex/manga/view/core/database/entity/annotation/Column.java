/*
 * Runtime-retained field annotation giving a required column name, plus an optional length
 * defaulting to 0 and an optional type.
 */
package com.evrivex.manga.view.core.database.entity.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.FIELD})
public @interface Column {
	
	String name();
	
	int length() default 0;
	
	String type() default "";
}
