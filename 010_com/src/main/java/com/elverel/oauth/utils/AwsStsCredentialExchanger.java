package com.elverel.oauth.utils;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Exchanges a Tableau federated OAuth ID token for AWS temporary credentials
 * via STS AssumeRoleWithWebIdentity. Uses the AWS SDK v1.
 */
public final class AwsStsCredentialExchanger {

  private static final Logger LOGGER = LoggerFactory.getLogger(AwsStsCredentialExchanger.class);

  public static final int DEFAULT_DURATION_SECONDS = 3600;
  public static final String DEFAULT_REGION = "us-east-1";

  private AwsStsCredentialExchanger() {
    // Utility class — no instances
  }

  /**
   * Exchanges the ID token found in the connection attributes for temporary AWS credentials.
   *
   * @param attrs connection attributes; reads "id-token", "assume-role" and optionally "region"
   * @return temporary credentials map with keys ":aws-access-key-id", ":aws-secret-access-key"
   *         and "SESSIONTOKEN", or an empty map if attrs is null or the token or role is missing
   * @throws IOException if the STS exchange fails
   */
  public static Map<String, String> exchangeFromAttrs(
      Map<String, String> attrs) throws IOException {

    // Null attributes are treated the same as absent ones: no exchange and an empty, immutable
    // map.
    if (attrs == null) {
      return Collections.emptyMap();
    }

    String idToken = attrs.get("id-token");
    String roleArn = attrs.get("assume-role");

    // A missing token or role means this connection does not use STS, so it yields an empty map
    // rather than the IOException that exchange would throw.
    if (idToken == null || idToken.isEmpty() || roleArn == null || roleArn.isEmpty()) {
      LOGGER.info("Skipping AWS STS exchange: missing id-token or assume-role.");
      return Collections.emptyMap();
    }

    // An empty region string counts as unset and falls back to the default.
    String region = attrs.get("region");
    if (region == null || region.isEmpty()) {
      region = DEFAULT_REGION;
    }

    return exchange(idToken, roleArn, region, DEFAULT_DURATION_SECONDS);
  }

  /**
   * Core exchange: calls STS AssumeRoleWithWebIdentity.
   */
  public static Map<String, String> exchange(
      String idToken, String roleArn, String region, int durationSeconds) throws IOException {

    if (idToken == null || idToken.isEmpty()) {
      throw new IOException("ID token is required for STS AssumeRoleWithWebIdentity");
    }
    if (roleArn == null || roleArn.isEmpty()) {
      throw new IOException("Role ARN is required for STS AssumeRoleWithWebIdentity");
    }
    if (region == null || region.isEmpty()) {
      throw new IOException("AWS region is required for STS AssumeRoleWithWebIdentity");
    }

     LOGGER.info("Exchanging OAuth ID token for AWS credentials via STS for role: {}", roleArn);

     // The ID token itself authenticates the STS call, so the client is built with anonymous
     // credentials and needs no AWS credentials of its own; a new client is built per exchange and
     // shut down in the finally block.
     com.amazonaws.services.securitytoken.AWSSecurityTokenService stsClient =
         com.amazonaws.services.securitytoken.AWSSecurityTokenServiceClientBuilder.standard()
             .withRegion(region)
         .withCredentials(
             new com.amazonaws.auth.AWSStaticCredentialsProvider(
             new com.amazonaws.auth.AnonymousAWSCredentials()))
             .build();

    try {
      com.amazonaws.services.securitytoken.model.AssumeRoleWithWebIdentityRequest request = 
          new com.amazonaws.services.securitytoken.model.AssumeRoleWithWebIdentityRequest()
              .withRoleArn(roleArn)
              .withWebIdentityToken(idToken)
              .withRoleSessionName("TableauS3Session")
              .withDurationSeconds(durationSeconds);

      com.amazonaws.services.securitytoken.model.AssumeRoleWithWebIdentityResult result =
          stsClient.assumeRoleWithWebIdentity(request);

      com.amazonaws.services.securitytoken.model.Credentials creds = result.getCredentials();
      // All three parts are required together; a session token without its key pair, or the
      // reverse, is unusable, so a partial result fails rather than returning a partial map.
      if (creds == null 
          || creds.getAccessKeyId() == null 
          || creds.getSecretAccessKey() == null 
          || creds.getSessionToken() == null) {
        throw new IOException("STS returned incomplete AWS credentials");
      }

      LOGGER.info("Successfully obtained AWS temporary credentials, expiration: {}",
          creds.getExpiration() != null ? creds.getExpiration().toInstant() : "unknown");

      // Key names must match what the connection reads; the session token key deliberately differs
      // in style from the other two.
      java.util.Map<String, String> credentials = new java.util.HashMap<>();
      credentials.put(":aws-access-key-id", creds.getAccessKeyId());
      credentials.put(":aws-secret-access-key", creds.getSecretAccessKey());
      credentials.put("SESSIONTOKEN", creds.getSessionToken());
      return credentials;
    } catch (IOException e) {
      throw e;
    } catch (Exception e) {
      LOGGER.error("STS AssumeRoleWithWebIdentity failed: {}", e.getMessage(), e);
      throw new IOException("STS AssumeRoleWithWebIdentity failed: " + e.getMessage(), e);
    } finally {
      stsClient.shutdown();
    }
  }
}
