// Stand-in for the platform microservice library (not available); only the members 010_com uses.
package com.vallalor.core.config;

import java.util.Optional;

/** Typed application settings. */
public interface IAppConfig {

    <T> Optional<T> getProperty(String key, Class<T> type);
}
