/* Stand-in for xUtils 2 (com.lidroid.xutils), not served by Maven Central: only the members this app calls. */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Primary key column of an entity. */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
    /**
     * Required here; xUtils falls back to the field name.
     */
    String column();
}
