/*
 * Stand-in for Realm's Java library (io.realm), which needs its native library on an Android
 * device and Gradle's bytecode transformer, so it cannot run here. Base class of the models.
 */
package io.realm;

public abstract class RealmObject {
}
