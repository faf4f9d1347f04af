/*
 * Builds a DashboardFrame on the event thread with user.home pointed at a temporary folder and
 * development scripts switched on. It reads the first server profile and the script count, then
 * disposes the frame. The AfterEach signs out, clears the property and restores user.home, because
 * all three are JVM-wide and would otherwise reach other tests.
 */
package com.raldanor.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldanor.auth.SignIn;
import com.raldanor.core.ServerProfile;
import com.raldanor.update.UpdateClient;

import java.awt.EventQueue;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.raldanor.auth.AuthConfig;

class DashboardFrameTest {
    @TempDir
    Path home;
    private final String userHome = System.getProperty("user.home");

    @AfterEach
    void signOut() {
        SignIn.signOut();
        System.clearProperty("raldanor.developmentScripts");
        System.setProperty("user.home", userHome);
    }

    @Test
    void listsBuiltInDelanorProfileAndScripts() throws Exception {
        // No servers folder under the data directory, so the loader falls back to the built-in profile.
        System.setProperty("user.home", home.toString());
        System.setProperty("raldanor.developmentScripts", "true");
        SignIn.signIn("dashboard", "script.run");
        AtomicReference<ServerProfile> profile = new AtomicReference<>();
        AtomicReference<Integer> scripts = new AtomicReference<>();
        // Swing components are built and read on the event thread here, and the AtomicReferences
        // carry the results out, since the lambda cannot assign local variables.
        EventQueue.invokeAndWait(() -> {
            DashboardFrame frame = new DashboardFrame(null, SignIn.session("dashboard", "script.run"), null,
                    new UpdateClient(AuthConfig.fromEnvironment()));
            try {
                profile.set(frame.profileList.getModel().getElementAt(0));
                scripts.set(frame.scriptList.getModel().getSize());
            } finally {
                // dispose sits in finally, so a failed read still closes the frame.
                frame.dispose();
            }
        });

        assertEquals("delanor", profile.get().id());
        assertEquals("delanorEmbedded", profile.get().adapter());
        // Any positive count passes, so the assertion does not fix how many scripts the list
        // holds.
        assertTrue(scripts.get() > 0);
    }
}
