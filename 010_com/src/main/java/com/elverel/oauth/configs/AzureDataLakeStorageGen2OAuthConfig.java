package com.elverel.oauth.configs;

/** Built-in OAuth config for Azure Data Lake Storage Gen2. */
public class AzureDataLakeStorageGen2OAuthConfig extends BuiltInOAuthConfig {

    public AzureDataLakeStorageGen2OAuthConfig() {
        super("/oauth2/v2.0/authorize", "/oauth2/v2.0/token", "https://graph.microsoft.com/v1.0/me", new String[] {"https://storage.azure.com/user_impersonation", "offline_access"}, "https://login.microsoftonline.com/common");
    }
}
