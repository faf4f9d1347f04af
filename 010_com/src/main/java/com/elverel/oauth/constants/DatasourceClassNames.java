package com.elverel.oauth.constants;

import java.util.Map;

/** Cloud file data source classes and the provider each one uses. */
public final class DatasourceClassNames {

    private static final Map<String, String> CLOUD_FILE_CLASS_TO_PROVIDER = Map.of(
            "box-excel-direct", "box",
            "box-csv", "box",
            "dropbox-excel-direct", "dropbox",
            "dropbox-csv", "dropbox",
            "onedrive-excel-direct", "onedrivesharepoint",
            "onedrive-csv", "onedrivesharepoint",
            "googledrive-excel-direct", "googledrive",
            "googledrive-csv", "googledrive");

    private DatasourceClassNames() {
    }

    public static boolean isValidCloudFileClass(String dbClass) {
        return dbClass != null && CLOUD_FILE_CLASS_TO_PROVIDER.containsKey(dbClass);
    }

    /** The provider of a cloud file class; any other class is returned as it is. */
    public static String getCloudfileProviderFromClassName(String dbClass) {
        if (dbClass == null) {
            return "";
        }
        return CLOUD_FILE_CLASS_TO_PROVIDER.getOrDefault(dbClass, dbClass);
    }
}
