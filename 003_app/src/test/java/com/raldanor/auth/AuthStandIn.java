package com.raldanor.auth;

import org.junit.jupiter.api.extension.AfterEachCallback;
import org.junit.jupiter.api.extension.BeforeEachCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

import stub.auth.AuthService;

/**
 * Runs the loopback sign-in stand-in (stubs/003_app-authservice, which always refuses) around each
 * test, with raldanor.auth.baseUrl pointing at it. Register it with {@code @RegisterExtension}.
 */
public final class AuthStandIn implements BeforeEachCallback, AfterEachCallback {
    private static final String BASE_URL = "raldanor.auth.baseUrl";
    private AuthService service;

    @Override
    public void beforeEach(ExtensionContext context) throws Exception {
        service = new AuthService(0);
        service.start();
        System.setProperty(BASE_URL, service.baseUrl());
    }

    @Override
    public void afterEach(ExtensionContext context) {
        service.stop();
        System.clearProperty(BASE_URL);
    }
}
