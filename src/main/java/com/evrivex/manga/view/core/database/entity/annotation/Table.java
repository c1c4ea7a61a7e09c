/*
 * Runtime-retained annotation for classes and other types that carries a required table name,
 * readable by reflection at runtime.
 */
package com.evrivex.manga.view.core.database.entity.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * 用于表名修饰
 * <p>
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = { ElementType.TYPE })
public @interface Table {

	public String name();

}
