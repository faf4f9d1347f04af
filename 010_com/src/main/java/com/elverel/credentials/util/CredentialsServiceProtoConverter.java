/*
 * Static mappings between the credential target, model and message domain types and their protobuf
 * counterparts. Outgoing strings pass through nullToEmpty because protobuf string fields hold no
 * null, and incoming ones pass through emptyToNull. As a result, a null field comes back as null
 * after a round trip, and so does an empty string. Message conversion builds on model conversion,
 * which in turn builds on target conversion.
 */
package com.elverel.credentials.util;

import com.elverel.credentials.interfaces.CredentialMessage;
import com.elverel.credentials.interfaces.CredentialModel;
import com.elverel.credentials.interfaces.CredentialTarget;
import com.elverel.credentials.interfaces.ICredentialTarget;
import com.elverel.credentials.interfaces.IPrincipal;
import com.elverel.credentials.interfaces.Principal;
import com.google.protobuf.Timestamp;
import com.vallalor.credentials.v1.CredentialsServiceProtobuf;

import java.util.Date;

/** Converts between the credentials domain objects and their protobuf messages. */
public final class CredentialsServiceProtoConverter {

    private CredentialsServiceProtoConverter() {
    }

    /**
     * The target must be non-null, and its int port is copied unchanged.
     */
    public static CredentialsServiceProtobuf.CredentialTarget credentialTargetToProtobufCredentialTarget(ICredentialTarget target) {
        CredentialsServiceProtobuf.CredentialTarget.Builder builder = CredentialsServiceProtobuf.CredentialTarget.newBuilder()
                .setTargetClass(nullToEmpty(target.getTargetClass()))
                .setTargetAuth(nullToEmpty(target.getTargetAuth()))
                .setTargetEndpoint(nullToEmpty(target.getTargetEndpoint()))
                .setTargetPort(target.getTargetPort())
                .setTargetUsername(nullToEmpty(target.getTargetUsername()))
                .setTargetDb(nullToEmpty(target.getTargetDb()))
                .setTargetUserRole(nullToEmpty(target.getTargetUserRole()))
                .setTargetSubclass(nullToEmpty(target.getTargetSubclass()))
                .setTargetOauthConfigId(nullToEmpty(target.getTargetOauthConfigId()))
                .setTargetAuthorizationEndpoint(nullToEmpty(target.getTargetAuthorizationEndpoint()));
        // Extra info is added only when the map is non-null, so a null map reaches the service as
        // an empty map.
        if (target.getTargetExtraInfo() != null) {
            builder.putAllTargetExtraInfo(target.getTargetExtraInfo());
        }
        return builder.build();
    }

    public static ICredentialTarget protobufCredentialTargetToCredentialTarget(CredentialsServiceProtobuf.CredentialTarget target) {
        // targetClass is the only string read back without emptyToNull, so an empty class stays
        // empty while every other empty string becomes null.
        return new CredentialTarget.CredentialTargetBuilder()
                .setTargetClass(target.getTargetClass())
                .setTargetAuth(emptyToNull(target.getTargetAuth()))
                .setTargetEndpoint(emptyToNull(target.getTargetEndpoint()))
                .setTargetPort(target.getTargetPort())
                .setTargetUsername(emptyToNull(target.getTargetUsername()))
                .setTargetDb(emptyToNull(target.getTargetDb()))
                .setTargetUserRole(emptyToNull(target.getTargetUserRole()))
                .setTargetExtraInfo(target.getTargetExtraInfoMap())
                .setTargetSubclass(emptyToNull(target.getTargetSubclass()))
                .setTargetOauthConfigId(emptyToNull(target.getTargetOauthConfigId()))
                .setTargetAuthorizationEndpoint(emptyToNull(target.getTargetAuthorizationEndpoint()))
                .build();
    }

    public static CredentialModel protobufCredentialModelToCredentialModel(CredentialsServiceProtobuf.CredentialModel model) {
        // The owner stays null when the message has none. Any principal type other than USER,
        // including unrecognized values, maps to SITE.
        IPrincipal owner = null;
        if (model.hasOwner()) {
            IPrincipal.PrincipalType type = model.getOwner().getPrincipalType() == CredentialsServiceProtobuf.Principal.PrincipalType.USER
                    ? IPrincipal.PrincipalType.USER : IPrincipal.PrincipalType.SITE;
            owner = new Principal(model.getOwner().getLuid(), type);
        }
        // Timestamps missing from the message become null Dates rather than the epoch, and an
        // empty session id becomes null.
        return new CredentialModel(
                model.getLuid(),
                protobufCredentialTargetToCredentialTarget(model.getCredentialTarget()),
                model.hasCreatedAt() ? toDate(model.getCreatedAt()) : null,
                model.hasUpdatedAt() ? toDate(model.getUpdatedAt()) : null,
                owner,
                emptyToNull(model.getSessionId()));
    }

    public static CredentialMessage protobufCredentialMessageToCredentialMessage(CredentialsServiceProtobuf.CredentialMessage message) {
        // The data field is passed through without conversion.
        return new CredentialMessage(protobufCredentialModelToCredentialModel(message.getModel()), message.getData());
    }

    private static Date toDate(Timestamp timestamp) {
        // Gives millisecond precision: 1 second with 999_999_999 nanos yields 1000 + 999 = 1999
        // ms, and any part below a millisecond is dropped.
        return new Date(timestamp.getSeconds() * 1000L + timestamp.getNanos() / 1_000_000);
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    private static String emptyToNull(String value) {
        return value == null || value.isEmpty() ? null : value;
    }
}
