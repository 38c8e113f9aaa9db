/*
 * Stand-in for Realm's Java library (io.realm), which needs an Android device: a to-many field of
 * a model, kept as a plain list.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
