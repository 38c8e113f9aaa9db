/*
 * Stand-in for Realm's Java library (io.realm), which needs an Android device: names the model
 * classes of a schema. The stand-in keeps every model, so it only has to compile.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface RealmModule {
    Class<?>[] classes() default {};
}
