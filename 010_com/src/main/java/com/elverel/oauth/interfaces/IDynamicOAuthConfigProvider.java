package com.elverel.oauth.interfaces;

import java.util.Map;

/** Supplies the site's OAuth configs (XML) at run time, keyed by config id. */
public interface IDynamicOAuthConfigProvider {

    Map<String, String> getSiteOAuthConfigs();
}
