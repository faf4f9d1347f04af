/*
 * JAX-RS request and response filter that records, per thread, whether the current request's
 * Accept header explicitly lists application/problem+json. The request filter runs before resource
 * matching and sets the thread-local. Code handling that request reads it through
 * rfc7807Support(). The response filter clears it afterwards, so a pooled thread does not carry
 * the flag into its next request.
 */
package gov.garvalio.fiss.pricers.common.application.request;

import jakarta.ws.rs.container.ContainerRequestContext;
import jakarta.ws.rs.container.ContainerRequestFilter;
import jakarta.ws.rs.container.ContainerResponseContext;
import jakarta.ws.rs.container.ContainerResponseFilter;
import jakarta.ws.rs.container.PreMatching;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.ext.Provider;

/**
 * Remembers, for the request being handled on this thread, whether the client accepts RFC 7807
 * problem responses (application/problem+json).
 */
@Provider
@PreMatching
public class RequestContentExtractor implements ContainerRequestFilter, ContainerResponseFilter {

    public static final MediaType PROBLEM_JSON_TYPE = new MediaType("application", "problem+json");

    /**
     * Meaningful only while the thread is serving the same request that set it.
     */
    private static final ThreadLocal<MediaType> RFC7807_SUPPORT = new ThreadLocal<>();

    /**
     * @return the problem media type when the current request accepts it, otherwise null
     */
    public static MediaType rfc7807Support() {
        return RFC7807_SUPPORT.get();
    }

    @Override
    public void filter(final ContainerRequestContext requestContext) {
        // Cleared first so a value left by an earlier request on this pooled thread cannot apply
        // to this one.
        RFC7807_SUPPORT.remove();
        for (final MediaType accepted : requestContext.getAcceptableMediaTypes()) {
            if (!accepted.isWildcardType() && !accepted.isWildcardSubtype() && PROBLEM_JSON_TYPE.isCompatible(accepted)) {
                RFC7807_SUPPORT.set(PROBLEM_JSON_TYPE);
                return;
            }
        }
    }

    @Override
    public void filter(final ContainerRequestContext requestContext, final ContainerResponseContext responseContext) {
        // Runs once the response is built, ending the value's life with the request.
        RFC7807_SUPPORT.remove();
    }
}
