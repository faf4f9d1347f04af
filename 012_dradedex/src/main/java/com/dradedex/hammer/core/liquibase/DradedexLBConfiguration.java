/*
 * Reads and writes settings on the process-wide Liquibase configuration objects and on the stored
 * logic Config singleton, all through static methods. Every method looks its configuration object
 * up again from LiquibaseConfiguration.getInstance(), so nothing is cached here. A value set once
 * stays in force for every later Liquibase run in the same process. Setters therefore have to be
 * called before a changelog is run or diffed for that run to see them, and getters report whatever
 * was last stored by any caller.
 */
package com.dradedex.hammer.core.liquibase;

import com.dradedex.db.project.StorageOptionsScope;
import com.dradedex.liquibase.ext.appdba.config.AppDBAConfiguration;
import com.dradedex.liquibase.ext.storedlogic.config.Config;

import java.io.File;

import liquibase.configuration.GlobalConfiguration;
import liquibase.configuration.LiquibaseConfiguration;

public class DradedexLBConfiguration {
    /**
     * Sets three separate catalog switches from the same flag, so that they agree after this call:
     * the AppDBA extension, the stored logic extension and Liquibase's global
     * includeCatalogInSpecification key.
     */
    public static void setMultiCatalog(boolean isMultiCatalog) {
        LiquibaseConfiguration lbConfig = LiquibaseConfiguration.getInstance();

        AppDBAConfiguration appDBAConfig = lbConfig.getConfiguration(AppDBAConfiguration.class);
        appDBAConfig.setMultiCatalog(isMultiCatalog);

        Config storedLogicConfig = Config.getInstance();
        storedLogicConfig.setMultiCatalog(isMultiCatalog);

        GlobalConfiguration globalConfig = lbConfig.getConfiguration(GlobalConfiguration.class);
        globalConfig.setValue("includeCatalogInSpecification", isMultiCatalog);
    }

    public static void setStorageOptions(boolean isEnabled, File storageOptionsDir, StorageOptionsScope storageOptionsScope) {
        LiquibaseConfiguration lbConfig = LiquibaseConfiguration.getInstance();
        AppDBAConfiguration appDBAConfig = lbConfig.getConfiguration(AppDBAConfiguration.class);
        appDBAConfig.enableStorageOptions(isEnabled);
        // A null directory clears the stored path rather than keeping the old one.
        // StoredLogic.setExternalStoredLogicPath writes the same AppDBA path setting, so whichever
        // of the two runs last decides it.
        appDBAConfig.setPath(storageOptionsDir != null ? storageOptionsDir.getAbsolutePath() : null);
        // A null scope falls back to the name of StorageOptionsScope.ALL, so this method never
        // sets the scope to null.
        appDBAConfig.setStorageOptionScope(
                storageOptionsScope != null ? storageOptionsScope.getName() : StorageOptionsScope.ALL.getName());
    }

    public static void setMarkDropsUnused(boolean enabled) {
        LiquibaseConfiguration lbConfig = LiquibaseConfiguration.getInstance();
        AppDBAConfiguration appDBAConfig = lbConfig.getConfiguration(AppDBAConfiguration.class);
        // Passing true stores markUnusedNotDrop, which isMarkDropsUnused reads back unchanged.
        appDBAConfig.setMarkUnusedNotDrop(enabled);
    }

    public static boolean isMarkDropsUnused() {
        LiquibaseConfiguration lbConfig = LiquibaseConfiguration.getInstance();
        AppDBAConfiguration appDBAConfig = lbConfig.getConfiguration(AppDBAConfiguration.class);
        return appDBAConfig.getMarkUnusedNotDrop();
    }

    public static boolean areStorageOptionsEnabled() {
        return LiquibaseConfiguration.getInstance().getConfiguration(AppDBAConfiguration.class).areStorageOptionsEnabled();
    }

    public static String getStorageOptionsPath() {
        return LiquibaseConfiguration.getInstance().getConfiguration(AppDBAConfiguration.class).getPath();
    }

    public static void setSynonymsEnabled(boolean enabled) {
        LiquibaseConfiguration lbConfig = LiquibaseConfiguration.getInstance();
        AppDBAConfiguration appDBAConfig = lbConfig.getConfiguration(AppDBAConfiguration.class);
        appDBAConfig.enableSynonyms(enabled);
    }

    public static boolean areSynonymsEnabled() {
        return LiquibaseConfiguration.getInstance().getConfiguration(AppDBAConfiguration.class).areSynonymsEnabled();
    }

    public static void setScriptChecksumValue(String scriptChecksum) {
        LiquibaseConfiguration lbConfig = LiquibaseConfiguration.getInstance();
        AppDBAConfiguration appDBAConfig = lbConfig.getConfiguration(AppDBAConfiguration.class);
        // The checksum string is passed through unchanged, and a null is forwarded as it is.
        appDBAConfig.setScriptChecksum(scriptChecksum);
    }

    public static void setGenerateChangesetCreatedValues(boolean value) {
        LiquibaseConfiguration lbConfig = LiquibaseConfiguration.getInstance();
        GlobalConfiguration globalConfig = lbConfig.getConfiguration(GlobalConfiguration.class);
        // Global settings are addressed by string key, so the key text is the only link to the
        // Liquibase setting that this method and the ones below change.
        globalConfig.setValue("generateChangeSetCreatedValues", value);
    }

    public static void setGeneratedChangeSetIdsContainsDescription(boolean value) {
        LiquibaseConfiguration lbConfig = LiquibaseConfiguration.getInstance();
        GlobalConfiguration globalConfig = lbConfig.getConfiguration(GlobalConfiguration.class);
        globalConfig.setValue("generatedChangeSetIdsContainsDescription", value);
    }

    public static void setDiffColumnOrder(boolean value) {
        LiquibaseConfiguration lbConfig = LiquibaseConfiguration.getInstance();
        GlobalConfiguration globalConfig = lbConfig.getConfiguration(GlobalConfiguration.class);
        globalConfig.setValue("diffColumnOrder", value);
    }

    public static boolean getGenerateChangesetCreatedValue() {
        LiquibaseConfiguration lbConfig = LiquibaseConfiguration.getInstance();
        GlobalConfiguration globalConfig = lbConfig.getConfiguration(GlobalConfiguration.class);
        // getValue yields a Boolean that is unboxed on return. If it yields null, the unboxing
        // throws NullPointerException.
        return globalConfig.getValue("generateChangeSetCreatedValues", Boolean.class);
    }

    public static boolean isDropAndRecreateSequencesForChangeInStartValue() {
        LiquibaseConfiguration lbConfig = LiquibaseConfiguration.getInstance();
        AppDBAConfiguration applicationConfig = lbConfig.getConfiguration(AppDBAConfiguration.class);
        // Reads the AppDBA setting by key and unboxes it in the same way. The setter below writes
        // it under the identical key string.
        return applicationConfig.getValue("dropAndRecreateSequencesForChangeInStartValue", Boolean.class);
    }

    public static void setDropAndRecreateSequencesForChangeInStartValue(boolean value) {
        LiquibaseConfiguration lbConfig = LiquibaseConfiguration.getInstance();
        AppDBAConfiguration applicationConfig = lbConfig.getConfiguration(AppDBAConfiguration.class);
        applicationConfig.setValue("dropAndRecreateSequencesForChangeInStartValue", value);
    }
}
