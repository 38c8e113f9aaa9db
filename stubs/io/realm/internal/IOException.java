/*
 * Stand-in for Realm's Java library (io.realm), which needs an Android device: the unchecked
 * error that createAllFromJson raises when the JSON does not fit the model.
 */
package io.realm.internal;

public class IOException extends RuntimeException {

    public IOException(Throwable cause) {
        super(cause);
    }
}
