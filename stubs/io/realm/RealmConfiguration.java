/*
 * Stand-in for Realm's Java library (io.realm), which needs an Android device: where the database
 * file lives (default.realm in the files directory) and the asset file it is first copied from.
 */
package io.realm;

import java.io.File;

public class RealmConfiguration {

    final File realmFile;
    final String assetFile;
    final long schemaVersion;

    private RealmConfiguration(Builder builder) {
        realmFile = new File(Realm.context.getFilesDir(), "default.realm");
        assetFile = builder.assetFile;
        schemaVersion = builder.schemaVersion;
    }

    public static class Builder {
        private String assetFile;
        private long schemaVersion;

        public Builder assetFile(String assetFile) {
            this.assetFile = assetFile;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        /** The stand-in keeps no schema, so there is never a migration to delete for. */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
