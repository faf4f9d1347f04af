package app.client;

import com.raldanor.api.RaldaNorApi;
import com.raldanor.api.server.ServerApi;
import com.raldanor.core.ServerProfile;

/**
 * Server APIs that need no server-specific code.
 */
public final class ServerApis {
    private ServerApis() {
    }

    /**
     * Used for servers without their own API: only the common API and the profile.
     */
    public record Generic(ServerProfile profile, RaldaNorApi common) implements ServerApi {
        @Override
        public String serverId() {
            return profile.id();
        }
    }
}
