// Stand-in for Realm's configuration, io.realm.RealmConfiguration(.Builder): the file (in the app's files dir,
// named by name(), default "default.realm"), the schema version and the migration.
package io.realm;

import java.io.File;

public class RealmConfiguration {
    final File file;
    final long schemaVersion;
    final RealmMigration migration;

    RealmConfiguration(Builder builder) {
        file = new File(builder.directory, builder.name);
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
    }

    public static class Builder {
        private final File directory;
        private String name = "default.realm";
        private long schemaVersion = 0;
        private RealmMigration migration;

        public Builder() {
            if (Realm.applicationContext == null) {
                throw new IllegalStateException("Call Realm.init(Context) before creating a RealmConfiguration");
            }
            directory = Realm.applicationContext.getFilesDir();
        }

        public Builder name(String name) {
            // Any name is accepted here, while Realm's name() throws IllegalArgumentException for
            // a null or empty name.
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            // Negative versions are accepted here, while Realm throws IllegalArgumentException for
            // them.
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
