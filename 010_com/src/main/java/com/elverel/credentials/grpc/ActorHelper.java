/*
 * Binds an actor to the gRPC Context under ACTOR_KEY for the length of one Callable: withActor
 * captures the actor, and call runs the callable in a derived context, so the binding ends when it
 * returns.
 */
package com.elverel.credentials.grpc;

import com.vallalor.standard.microservices.context.v1.IActor;

import io.grpc.Context;

import java.util.concurrent.Callable;

/** Runs a call with the actor set in the current gRPC context. */
public final class ActorHelper {

    public static final Context.Key<IActor> ACTOR_KEY = Context.key("actor");

    private final IActor m_actor;

    private ActorHelper(IActor actor) {
        m_actor = actor;
    }

    public static ActorHelper withActor(IActor actor) {
        return new ActorHelper(actor);
    }

    public <V> V call(Callable<V> call) throws Exception {
        return Context.current().withValue(ACTOR_KEY, m_actor).call(call);
    }
}
