/*
 * Runtime-retained field annotation carrying a required index name, which reflection can read from
 * the annotated field.
 */
package com.evrivex.manga.view.core.database.entity.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.FIELD})
public @interface Index {
	
	public String name();

}
