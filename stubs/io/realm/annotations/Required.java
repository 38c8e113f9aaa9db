/*
 * Stand-in for Realm's Java library (io.realm), which needs an Android device: marks a field that
 * may not be null. The stand-in does not enforce it.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
public @interface Required {
}
