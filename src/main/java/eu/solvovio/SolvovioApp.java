/*
 * Prepares the app's database at start-up. onCreate deletes any existing default Realm file and
 * its lock in the app files directory, installs MultiDex, then opens a Realm configuration backed
 * by a bundled asset chosen by device language and makes it the default. Other classes reach the
 * data through that default configuration.
 */
package eu.solvovio;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import eu.solvovio.util.ImportJsonToRealm;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.annotations.RealmModule;

import java.io.File;

public class SolvovioApp extends Application {

  private static final int SCHEMA_VERSION = 1;

  public void onCreate() {
    super.onCreate();

    String appFilePath = getApplicationFilePath(this);
    // Realm names its default file default.realm. Deleting it and its lock means the asset is
    // copied in again on every launch, because Realm copies an asset file only when no realm file
    // exists yet.
    File realm = new File(appFilePath + "/default.realm");
    File realmLock = new File(appFilePath + "/default.realm.lock");
    if (realm.exists()) {
      realm.delete();
    }
    if (realmLock.exists()) {
      realmLock.delete();
    }
    MultiDex.install(this);

    // import only realm file stored in assets folder
    setupRealmConfigFile();

  }

  private void setupRealmConfig() {

    Realm.init(this);

    RealmConfiguration config = new RealmConfiguration.Builder()
      .schemaVersion(SCHEMA_VERSION)
      .deleteRealmIfMigrationNeeded()
      .build();

    Realm.setDefaultConfiguration(config);
    if (Realm.getDefaultInstance().isEmpty()) {
      new ImportJsonToRealm(SolvovioApp.this);
    }
  }

  private void setupRealmConfigFile() {

    Realm.init(this);

    // German realm file for German locales, English otherwise
    String filename = "realm/Solvovio-en-20191216.realm";
    // Only "de" switches to the German file; every other language, "en" included, keeps the
    // English default.
    String language = getResources().getConfiguration().locale.getLanguage();
    switch (language) {
      case "en":
        filename = "realm/Solvovio-en-20191216.realm";
        break;
      case "de":
        filename = "realm/Solvovio-de-20191216.realm";
        break;
    }


    RealmConfiguration config = new RealmConfiguration.Builder().assetFile(filename)
      .schemaVersion(SCHEMA_VERSION).build();

    // Opening and closing one instance makes the asset copy happen now, before any other code asks
    // for the default instance.
    Realm.getInstance(config).close();
    Realm.setDefaultConfiguration(config);
  }

  @RealmModule(classes = {})
  public class BundledRealmModule {
  }

  public static String getApplicationFilePath(Context context) {
    File filesDirectory = context.getFilesDir();
    if (filesDirectory != null) {
      return filesDirectory.getAbsolutePath();
    }

    return "Couldn't retrieve ApplicationFilePath";
  }

}
