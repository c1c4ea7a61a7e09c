/*
 * Runtime-retained marker annotation with no members, placed on fields so that reflection can
 * detect the tagged field.
 */
package com.evrivex.manga.view.core.database.entity.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.FIELD})
public @interface PrimaryKey {

}
