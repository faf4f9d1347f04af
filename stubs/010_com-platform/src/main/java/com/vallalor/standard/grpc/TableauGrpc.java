// Stand-in for the platform microservice library (not available); only the members 010_com uses.
package com.vallalor.standard.grpc;

import com.vallalor.standard.grpc.config.SecretsConfigProvider;

import io.grpc.ChannelCredentials;
import io.grpc.Grpc;
import io.grpc.ManagedChannelBuilder;
import io.grpc.inprocess.InProcessChannelBuilder;

/**
 * Builds a channel to a named service; the target comes from the setting "&lt;service&gt;.target"
 * (a gRPC target such as "localhost:7000", or "in-process:&lt;name&gt;" for an in-process server).
 */
public final class TableauGrpc {

    private TableauGrpc() {
    }

    public static ManagedChannelBuilder<?> newChannelBuilder(String serviceName, ChannelCredentials credentials) {
        String target = SecretsConfigProvider.get(serviceName + ".target");
        if (target == null || target.isEmpty()) {
            throw new IllegalStateException("No target configured for service " + serviceName + " (" + serviceName + ".target)");
        }
        if (target.startsWith("in-process:")) {
            return InProcessChannelBuilder.forName(target.substring("in-process:".length()));
        }
        return Grpc.newChannelBuilder(target, credentials);
    }
}
