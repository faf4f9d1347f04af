package com.elverel.oauth.service;

import com.google.common.base.Strings;
import com.elverel.oauth.configs.AzureDataLakeStorageGen2OAuthConfig;
import com.elverel.oauth.configs.BigQueryOAuthConfig;
import com.elverel.oauth.configs.BoxOAuthConfig;
import com.elverel.oauth.configs.DropboxOAuthConfig;
import com.elverel.oauth.configs.GoogleAnalyticsOAuthConfig;
import com.elverel.oauth.configs.GoogleDriveOAuthConfig;
import com.elverel.oauth.configs.GoogleSheetsOAuthConfig;
import com.elverel.oauth.configs.MSASOAuthConfig;
import com.elverel.oauth.configs.OneDriveSharePointOAuthConfig;
import com.elverel.oauth.configs.PluginOAuthConfig;
import com.elverel.oauth.configs.SalesforceGenieOAuthConfig;
import com.elverel.oauth.configs.SalesforceOAuthConfig;
import com.elverel.oauth.configs.SlackOAuthConfig;
import com.elverel.oauth.configs.SnowflakeOAuthConfig;
import com.elverel.oauth.configs.TableauOnlineAuthorizationServerOAuthConfig;
import com.elverel.oauth.configs.TableauServerOAuthConfig;
import com.elverel.oauth.configs.mockauthorizationserver.MockOAuthConfigRegistry;
import com.elverel.oauth.constants.DatasourceClassNames;
import com.elverel.oauth.interfaces.IDynamicOAuthConfigProvider;
import com.elverel.oauth.interfaces.IOAuthConfig;

import jakarta.annotation.PostConstruct;
import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Unmarshaller;

import java.io.StringReader;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.sax.SAXSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/*  This is static class that can be used to register/return one or more OAuth configurations.
 */

@Component
public class OAuthConfigRegistry {
    private static final Logger LOGGER = LoggerFactory.getLogger(OAuthConfigRegistry.class);

    /**
     * Dynamic OAuthConfigs - provided at runtime as xml, keyed by config id
     */
    // Use a static variable, so the dynamic config provider is available in static methods.
    // We use a spring component so init method with the PostConstruct annotation will get
    // called properly.
    private static IDynamicOAuthConfigProvider s_dynamicOAuthConfigProvider;

    @Autowired(required = false)
    private IDynamicOAuthConfigProvider m_dynamicOAuthConfigProvider;

    @PostConstruct
    public void init(){
        // The injected provider is copied into the static field so the static lookup methods can
        // reach it. Until this runs, or when no provider bean exists, only the static map is
        // searched.
        s_dynamicOAuthConfigProvider = m_dynamicOAuthConfigProvider;
    }

    /**
     * Static OAuthConfigs -- built-in configs, plus plugin configs added through registerPluginOAuthConfig.
     */
    public static final ConcurrentHashMap<String, IOAuthConfig> STATIC_CONFIG_MAP = new ConcurrentHashMap<String ,IOAuthConfig>() {{
        // Keys with and without ":default" map to separate instances of the same config type, so
        // both id forms resolve.
        put("snowflake", new SnowflakeOAuthConfig());
        put("snowflake:default", new SnowflakeOAuthConfig());
        put("salesforce", new SalesforceOAuthConfig());
        put("salesforce:default", new SalesforceOAuthConfig());
        put("salesforce-genie", new SalesforceGenieOAuthConfig());
        // Two different keys map to the same config type in these pairs, so either name finds the
        // same settings.
        put("tuaSemanticLayer", new SalesforceGenieOAuthConfig());
        put("bigquery", new BigQueryOAuthConfig());
        put("googlebigquery", new BigQueryOAuthConfig());
        put("google-analytics", new GoogleAnalyticsOAuthConfig());
        put("google-sheets", new GoogleSheetsOAuthConfig());

        // Cloud files
        put("box", new BoxOAuthConfig());
        put("dropbox", new DropboxOAuthConfig());
        put("onedrivesharepoint", new OneDriveSharePointOAuthConfig());
        put("googledrive", new GoogleDriveOAuthConfig());
        put("azuredatalakestoragegen2", new AzureDataLakeStorageGen2OAuthConfig());
    
        put("tableau-server", new TableauServerOAuthConfig());

        put("slack", new SlackOAuthConfig());

        put("tableau-online-authorization-server", new TableauOnlineAuthorizationServerOAuthConfig());
        
        put("msolap", new MSASOAuthConfig());
    }};

  
    /**
     *  Transforms an xml string of an oauth-config into a IOAuthConfig object
     *
     * @param oauthConfig (oauth-config xml) to parse
     * @return - the parsed config, or null if parsing or redirect uri validation failed
     */
    public static IOAuthConfig parseOAuthConfig(String oauthConfig) {

        try {

            SAXParserFactory spf = SAXParserFactory.newInstance();
            // These features turn off external entities, external DTD loading and DOCTYPE
            // declarations before the XML reaches JAXB. The parser is built per call, so every
            // parse gets these settings.
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            spf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Source xmlSource = new SAXSource(spf.newSAXParser().getXMLReader(), new InputSource(new StringReader(oauthConfig)));


            JAXBContext jaxbContext = JAXBContext.newInstance(PluginOAuthConfig.class);
            Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
            // The cast holds because the context knows only PluginOAuthConfig.
            PluginOAuthConfig config = (PluginOAuthConfig) jaxbUnmarshaller.unmarshal(xmlSource);

            // If the redirect uris are not valid for desktop, fail-fast
            if (config.isRedirectUrlsValidForDesktop()) {
                return config;
            } else {
                // This assumes getDbClass() is present on every parsed config; an empty value
                // would throw here instead of returning null.
                LOGGER.error(String.format("Failed to validate the redirect uri for class: %s.", config.getDbClass().get()));
                return null;
            }

        } catch (ParserConfigurationException | SAXException | JAXBException e) {
            LOGGER.error("Error registering oauth-config(xml) for plugin connector: ", e);
            return null;
        }
    }

    /**
     *  Registers an oauth-config xml for a given configId
     *
     * @param configId id to use for this config, format should be db-class + ":" + oauthConfig name attribute (ex: genericplugin-1:default)
     * @param oauthConfigContent (oauth-config xml) to register
     */
    public static boolean registerPluginOAuthConfig( String configId, String oauthConfigContent) {
        // Don't reregister configs that are already present
        if (STATIC_CONFIG_MAP.containsKey(configId)) {
            LOGGER.info("OAuth config for plugin class " + configId + " is already registered, skipping.");
            return true;
        }
        IOAuthConfig config = parseOAuthConfig(oauthConfigContent);

        if (config != null) {
            // Only configs that parsed and passed redirect validation are stored, so the map never
            // holds null.
            STATIC_CONFIG_MAP.put(configId, config);
            return true;
        } else {
            return false;
        }
    }

    /**
     *  Gets the registered IOAuthConfig for a given configId
     *
     * @param dsClass - db-class associated with this oauth config
     * @param oauthConfigId - id of the default or custom config to use
     *
     * @return - IOAuthConfig for the given configId
     */
      public static IOAuthConfig getOAuthConfig(String dsClass, String oauthConfigId) {
          String configId = formatConfigId(dsClass , oauthConfigId);

          // We lookup configs first in the static map 
          if (STATIC_CONFIG_MAP.containsKey(configId)) {
              // Static entries always win over dynamic ones with the same id, so a site config
              // cannot replace a built-in or already registered plugin config.
              return STATIC_CONFIG_MAP.get(configId);
          }

          // then  the dynamic config provider
          IOAuthConfig config = null;
          if (s_dynamicOAuthConfigProvider != null) {
              // Dynamic configs are fetched and parsed again on every lookup that misses the
              // static map, and the result is not cached.
              Map<String, String> dynamicOAuthConfigs = s_dynamicOAuthConfigProvider.getSiteOAuthConfigs();
              if (dynamicOAuthConfigs.containsKey(configId)) {
                  // If the config is retrieved dynamically from s_dynamicOAuthConfigProvider, it is in XML format.
                  config = parseOAuthConfig(dynamicOAuthConfigs.get(configId));
              }
          }
          return config;
      }

      /**
       * Gets the registered IOAuthConfig for a given connAttrs map.
       *
       * @param connAttrs connection attributes that must contain a "class" attribute if an config id is given.
       * @return the registered IOAuthConfig; throws NoSuchElementException if none is registered
       */
      public static IOAuthConfig getOAuthConfig(Map<String, String> connAttrs) {

          // Override the oauth config registry if using mock testing auth server.
          if (Boolean.parseBoolean(System.getProperty("oauthserver.useMockTestingAuthorizationServer"))) {
            LOGGER.info("OAUTHSERVER_USE_MOCK_TESTING_AUTH_SERVER is true, using mock OAuth configs instead of production configs.");
            return MockOAuthConfigRegistry.getOAuthConfig(connAttrs);
          }

          String dsClass = connAttrs.get("class");
          // A missing "oauth-config-id" defaults to empty, so the lookup falls back to the bare
          // class key.
          String oauthConfigId = connAttrs.getOrDefault("oauth-config-id", "");

          IOAuthConfig config = getOAuthConfig(dsClass, oauthConfigId);
          if (config == null) {
              // Callers get an exception rather than null, unlike the two-argument overload.
              throw new NoSuchElementException("OAuthConfig with Id:  " + formatConfigId(dsClass, oauthConfigId) + " is not registered.");
          }

          return config;
      }

      public static String formatConfigId(Map<String, String> connAttrs) {
          String dsClass = connAttrs.get("class");
          String oauthConfigId = connAttrs.getOrDefault("oauth-config-id", "");
          return formatConfigId(dsClass, oauthConfigId);
      }

      /**
       * This function is to recognize config ID in format '<ds-class>:<oauth-config-id>'.
       * This allows multiple OAuth configs with the same ds-class.
       * Cloud file classes are mapped to their provider name first.
       */
      public static String formatConfigId(String dsClass , String oauthConfigId) {
        // Cloud file classes are replaced by their provider name before the key is built, so
        // several class names can share one registered provider config.
        if (DatasourceClassNames.isValidCloudFileClass(dsClass)) {
            dsClass = DatasourceClassNames.getCloudfileProviderFromClassName(dsClass);
        } 
        
        // An empty config id yields the bare class as the key, e.g. ("snowflake", "") gives
        // "snowflake" and ("snowflake", "default") gives "snowflake:default". A null oauthConfigId
        // throws a NullPointerException here.
        return oauthConfigId.isEmpty() ? dsClass : dsClass + ":" + oauthConfigId;
      }

      public static boolean isCustomIdp(String oauthConfigId) {
          // Null or empty ids are never custom; otherwise the "custom_" prefix alone decides.
          return !Strings.isNullOrEmpty(oauthConfigId) && oauthConfigId.startsWith("custom_");
      }
}
