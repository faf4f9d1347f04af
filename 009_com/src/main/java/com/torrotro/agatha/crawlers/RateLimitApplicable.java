/*
 * Lets a crawler report how long a rate limit lasts and share a cache of blocked credentials.
 */
package com.torrotro.agatha.crawlers;

import com.google.common.cache.LoadingCache;
import com.torrotro.impact.api.CrawlerCredentialsDTO;

public interface RateLimitApplicable {

    long waitDurationForRateLimit();

    LoadingCache<CrawlerCredentialsDTO.CredentialsWrapper, Boolean> getBlockedCredentials();

}
