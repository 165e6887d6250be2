/*
 * Kept at runtime and allowed only on types, so the annotation can be read by reflection while the
 * app runs.
 */
package com.valletix.common.callback;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Registers a class's instances in AnnotationUtils under pathName.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Autowired {
    String pathName();
}
