/*
 * Turns a service HTTP response into a normal return or a typed exception, based on the numeric
 * status. Both public checks return on 200, 201 or 204. They then pass through the shared 401/403,
 * 503 and 500 handlers, each of which throws only when its code matches, so the later branches see
 * only other codes. The full check maps the remaining codes to resource exceptions, while the
 * service check maps them to service exceptions. getResponseBody consumes the entity as it reads
 * it, and each path reads the body at most once before throwing.
 */
package com.teltatec.saas.wrapper.pingoneforcustomers.http_service;

import com.teltatec.integrations.provisioner.pingoneforcustomers.ApplicationMessage;
import com.teltatec.integrations.provisioner.pingoneforcustomers.ResourceFieldKey;
import com.teltatec.io.cpl.pingoneforcustomers.exception.ResourceCollisionException;
import com.teltatec.io.cpl.pingoneforcustomers.exception.ResourceException;
import com.teltatec.io.cpl.pingoneforcustomers.exception.ResourceNotFoundException;
import com.teltatec.io.cpl.pingoneforcustomers.exception.ResourceNotModifiedException;
import com.teltatec.io.cpl.pingoneforcustomers.exception.ResourceUnknownStateException;
import com.teltatec.io.cpl.pingoneforcustomers.exception.ServiceAuthenticationException;
import com.teltatec.io.cpl.pingoneforcustomers.exception.ServiceException;
import com.teltatec.io.cpl.pingoneforcustomers.exception.ServiceUnavailableException;
import com.teltatec.io.cpl.pingoneforcustomers.exception.ServiceUnknownStateException;
import com.teltatec.io.cpl.pingoneforcustomers.resource.Resource;
import com.teltatec.io.cpl.pingoneforcustomers.resource.User;
import com.teltatec.saas.wrapper.pingoneforcustomers.PingOneForCustomersErrorDetails;
import com.teltatec.saas.wrapper.pingoneforcustomers.PingOneForCustomersErrorMessage;
import com.teltatec.saas.wrapper.pingoneforcustomers.resource_builder.deserialization.PingOneForCustomersDeserializer;

import java.io.IOException;
import java.util.List;

import org.shaded.pingoneforcustomers.apache.Header;
import org.shaded.pingoneforcustomers.apache.HttpEntity;
import org.shaded.pingoneforcustomers.apache.HttpResponse;
import org.shaded.pingoneforcustomers.apache.ParseException;
import org.shaded.pingoneforcustomers.apache.StatusLine;
import org.shaded.pingoneforcustomers.apache.util.EntityUtils;

/**
 * PingOneForCustomersValidator is responsible for validating the received HTTP response returned from PingOneForCustomers.
 * If the status code indicates success nothing happens. Otherwise the appropriate exception is thrown to
 * indicate the situation (such as resource collisions, service errors etc…).
 *
 */
public class PingOneForCustomersValidator implements Validator {
    /**
     * Converts the Retry-After header's seconds to milliseconds, so 30 becomes 30000.
     */
    private static final int NUMBER_OF_MILLIS_IN_A_SECOND = 1000;

    /**
     * Both templates take two arguments in order: the message code, then the detail. "%1s" sets a
     * minimum width of one rather than a position, so an empty detail is padded to a single space.
     */
    final String MESSAGE = "%1s PingOneForCustomers responded with the message: %2s";
    final String HTTP_STATUS_CODE = "%1s Http Status Code: %2s";

    /**
     * Determines from the status code of the response whether the request succeeded. On success this returns
     * without doing anything; otherwise a service or resource exception is thrown, e.g. a
     * ResourceNotModifiedException for a bad request or a ResourceCollisionException for a conflict (409).
     *
     * @param resource the resource the request concerned
     * @param response the response to validate
     */
    @Override
    public void validateFullRequest(Resource resource, HttpResponse response) throws ServiceException, ResourceException {
        // A new deserializer is made on each call; it turns an error body into a
        // PingOneForCustomersErrorMessage further down.
        PingOneForCustomersDeserializer deserializer = new PingOneForCustomersDeserializer();
        StatusLine statusLine = response.getStatusLine();
        int statusCode = statusLine.getStatusCode();
        String body = "";

        // Any other status, including other 2xx codes such as 202, goes on to the error handling.
        if (successful(statusCode)) {
            return;
        }
        // Each of these three throws only if the code matches (401/403, 503, 500) and otherwise
        // returns. Their codes don't overlap, so their order between them does not matter, but all
        // must run before the rate-limit and body checks.
        forbidden(statusCode, resource, response);
        serviceUnavailable(statusCode, resource, response);
        serverError(statusCode, resource, response);

        // A 429 is reported as resource not modified without reading the body; the wait from
        // Retry-After and one remaining attempt are set on the exception.
        if (statusCode == PingOneForCustomersStatusCode.RATE_LIMITED.getStatusCode()) {
            ResourceNotModifiedException exception =
                    new ResourceNotModifiedException(resource,
                            String.format("%s Rate Limiting in process.",
                                    ApplicationMessage.ERR_RATE_LIMITED.getCode()));
            // This is 0 when the header is absent or is not a whole number of seconds.
            Long suggestedMillisBeforeRetry = getSuggestedWaitTimeInMillis(response);
            exception.setSuggestedMillisBeforeRetry(suggestedMillisBeforeRetry);
            exception.setRemainingAttempts(1);
            throw exception;
        }

        PingOneForCustomersErrorMessage errors = null;
        try {
            // This is reached for 400, 404, 409 and any other unhandled code. An empty or missing
            // body leaves errors null, so the generic messages below are used.
            String responseBody = getResponseBody(resource, response);

            if (responseBody != null && !responseBody.isEmpty()) {
                errors = deserializer.deserialize(responseBody, PingOneForCustomersErrorMessage.class);
            }

        } catch (IOException | ServiceUnknownStateException e) {
            // A read or deserialization failure ends here as a bad request whatever the status
            // was, so a 404 or 409 whose body cannot be read is not reported as not found or
            // conflict.
            throw new ResourceNotModifiedException(resource,
                    String.format("%s Bad request.",
                            ApplicationMessage.ERR_BAD_REQUEST.getCode()), getIdentifier(resource));
        }

        // A 400 with listed details names each problem. When no message was parsed or its details
        // list is empty, it falls through to the generic bad-request exception below.
        if (statusCode == PingOneForCustomersStatusCode.BAD_REQUEST.getStatusCode()) {
            if (errors != null) {
                Boolean thereAreErrors = errors.getDetails() != null && ! errors.getDetails().isEmpty();
                if (thereAreErrors) {
                    List<PingOneForCustomersErrorDetails> details = errors.getDetails();
                    StringBuilder problemsStringBuilder = new StringBuilder();
                    for (PingOneForCustomersErrorDetails detail : details) {
                        // The separator goes before every entry but the first, so two details give
                        // "[A][t1: m1], [B][t2: m2]".
                        if (!problemsStringBuilder.toString().isEmpty()) {
                            problemsStringBuilder.append(", ");
                        }
                        String currentProblemString = String.format("[%1s][%2s: %3s]",
                                detail.getCode(), detail.getTarget(), detail.getMessage());
                        problemsStringBuilder.append(currentProblemString);
                    }
                    String problems = problemsStringBuilder.toString();

                    throw new ResourceNotModifiedException(resource,
                            String.format(MESSAGE, ApplicationMessage.ERR_BAD_REQUEST.getCode(), problems),
                            getIdentifier(resource));
                }
            }
            throw new ResourceNotModifiedException(resource,
                    String.format("%s Bad request.",
                            ApplicationMessage.ERR_BAD_REQUEST.getCode()), getIdentifier(resource));
        }
        else if (statusCode == PingOneForCustomersStatusCode.RESOURCE_NOT_FOUND.getStatusCode()) {
            // A 404 is thrown as not found with the user's identifier; the parsed body is not
            // used.
            throw new ResourceNotFoundException(resource,
                    String.format("%s Resource Not Found",
                            ApplicationMessage.ERR_RESOURCE_NOT_FOUND.getCode()), getIdentifier(resource));
        }
        else if (statusCode == PingOneForCustomersStatusCode.CONFLICT.getStatusCode()) {
            // Uses the same detail formatting as the 400 branch, but throws a collision exception
            // under the conflict code.
            if (errors != null) {
                Boolean thereAreErrors = errors.getDetails() != null && ! errors.getDetails().isEmpty();
                if (thereAreErrors) {
                    List<PingOneForCustomersErrorDetails> details = errors.getDetails();
                    StringBuilder problemsStringBuilder = new StringBuilder();
                    for (PingOneForCustomersErrorDetails detail : details) {
                        if (!problemsStringBuilder.toString().isEmpty()) {
                            problemsStringBuilder.append(", ");
                        }
                        String currentProblemString = String.format("[%1s][%2s: %3s]",
                                detail.getCode(), detail.getTarget(), detail.getMessage());
                        problemsStringBuilder.append(currentProblemString);
                    }
                    String problems = problemsStringBuilder.toString();
                    throw new ResourceCollisionException(resource,
                            String.format("%1s PingOneForCustomers responded with the message: %2s", ApplicationMessage.ERR_CONFLICT.getCode(), problems),
                            getIdentifier(resource));
                }
            }
            throw new ResourceCollisionException(resource,
                    String.format("%s Conflict.", ApplicationMessage.ERR_CONFLICT.getCode()),
                    getIdentifier(resource));
        }

        // Every status not matched above, such as 302 or 422, ends here; body is still the empty
        // string set at the start of the method.
        throw new ResourceUnknownStateException(resource,
                String.format(MESSAGE, ApplicationMessage.ERR_CONFLICT.getCode(), body),
                getIdentifier(resource));
    }

    /**
     * This will validate the response from a service function. This differs from a full request in the sense
     * that only service exceptions are thrown.
     *
     * @param resource the resource the request concerned
     * @param response the response to validate
     */
    @Override
    public void validateServiceRequest(Resource resource, HttpResponse response) throws ServiceException{
        // Opens the same way as the full check, but only service exceptions are thrown here, and
        // the body is read only for a 400.
        StatusLine statusLine = response.getStatusLine();
        int statusCode = statusLine.getStatusCode();
        String body = "";

        if (successful(statusCode)) {
            return;
        }

        forbidden(statusCode, resource, response);
        serviceUnavailable(statusCode, resource, response);
        serverError(statusCode, resource, response);

        // A 429 becomes a service unavailable exception carrying the Retry-After wait in
        // milliseconds and one remaining attempt.
        if (statusCode == PingOneForCustomersStatusCode.RATE_LIMITED.getStatusCode()) {
            ServiceUnavailableException exception =
                    new ServiceUnavailableException(String.format("%s Rate Limiting in process.",
                            ApplicationMessage.ERR_RATE_LIMITED.getCode()));
            Long suggestedMillisBeforeRetry = getSuggestedWaitTimeInMillis(response);
            exception.setSuggestedMillisBeforeRetry(suggestedMillisBeforeRetry);
            exception.setRemainingAttempts(1);
            throw exception;
        }

        // A 400 on a service call is treated as an authentication failure, and the raw body text
        // goes into the message without being deserialized.
        if (statusCode == PingOneForCustomersStatusCode.BAD_REQUEST.getStatusCode()) {

            try {
                body = getResponseBody(resource, response);

                // An empty body skips this throw and reaches the status-number message after the
                // try.
                if (body.length() > 0) {
                    throw new ServiceAuthenticationException(String.format(MESSAGE, ApplicationMessage.ERR_BAD_REQUEST.getCode(), body));
                }
            } catch (IOException e) {
                throw new ServiceAuthenticationException(String.format(HTTP_STATUS_CODE, ApplicationMessage.ERR_BAD_REQUEST.getCode(), String.valueOf(statusCode)));
            } catch (ParseException e) {
                // The read failed before body was assigned, so body is still the empty string
                // here.
                throw new ServiceAuthenticationException(String.format(MESSAGE, ApplicationMessage.ERR_BAD_REQUEST.getCode(), body));
            }
            throw new ServiceAuthenticationException(String.format(HTTP_STATUS_CODE, ApplicationMessage.ERR_BAD_REQUEST.getCode(), String.valueOf(statusCode)));
        }
        else if (statusCode == PingOneForCustomersStatusCode.RESOURCE_NOT_FOUND.getStatusCode()) {
            // A 404 here is reported as an unknown service state, not as a missing resource.
            throw new ServiceUnknownStateException(String.format("%s Resource Not Found", ApplicationMessage.ERR_RESOURCE_NOT_FOUND.getCode()));
        }

        // Any other code, such as 409, is reported with the unknown-state code and the number
        // itself, for example "... Http Status Code: 409".
        throw new ServiceUnknownStateException(String.format(HTTP_STATUS_CODE, ApplicationMessage.ERR_UNKNOWN_STATE.getCode(), String.valueOf(statusCode)));
    }

    /**
     * Returns "" when the response has no entity. The entity is consumed in the finally block even
     * when conversion fails, so a non-repeatable entity cannot be read again, and callers must
     * read it once and keep the string.
     */
    public String getResponseBody(Resource resource, HttpResponse response) throws IOException, ParseException {
        String body = "";
        if (response.getEntity() != null) {
            HttpEntity httpEntity = response.getEntity();

            try {
                body = EntityUtils.toString(httpEntity);
            } finally {
                if (httpEntity != null) {
                    EntityUtils.consumeQuietly(httpEntity);
                }
            }
        }
        return body;
    }

    /**
     * Only 200, 201 and 204 count as success; 202 or 206, for example, do not.
     */
    private boolean successful(int statusCode) {
        return statusCode == PingOneForCustomersStatusCode.CREATED.getStatusCode() ||
                statusCode == PingOneForCustomersStatusCode.UPDATED.getStatusCode() ||
                statusCode == PingOneForCustomersStatusCode.NO_CONTENT.getStatusCode();
    }

    /**
     * For a 500, a non-empty parsed error message becomes the exception text. With no body, or a
     * parsed message that is empty, the status number is used instead.
     */
    private void serverError(int statusCode, Resource resource, HttpResponse response) throws ServiceException {
        if (statusCode == PingOneForCustomersStatusCode.SERVER_ERROR.getStatusCode()) {

            PingOneForCustomersDeserializer deserializer = new PingOneForCustomersDeserializer();
            PingOneForCustomersErrorMessage errors = null;
            try {
                String responseBody = getResponseBody(resource, response);
                if (responseBody != null && !responseBody.isEmpty()) {
                    errors = deserializer.deserialize(responseBody, PingOneForCustomersErrorMessage.class);
                }
            } catch (IOException e) {
                // An I/O failure while reading the 500 body is reported as unknown state rather
                // than as unavailable.
                throw new ServiceUnknownStateException(String.format(HTTP_STATUS_CODE, ApplicationMessage.ERR_SERVER_ERROR.getCode(), String.valueOf(statusCode)));
            }

            // The exception message embeds the service's own message field, not its details list.
            if (errors != null && errors.getMessage() != null && !errors.getMessage().isEmpty()) {
                throw new ServiceUnavailableException(String.format(MESSAGE, ApplicationMessage.ERR_SERVER_ERROR.getCode(), errors.getMessage()));
            }

            throw new ServiceUnavailableException(String.format(HTTP_STATUS_CODE, ApplicationMessage.ERR_SERVER_ERROR.getCode(), String.valueOf(statusCode)));
        }
    }

    /**
     * For a 503 the raw body, not a deserialized message, becomes the exception text, and an empty
     * body falls back to the status number.
     */
    private void serviceUnavailable(int statusCode, Resource resource, HttpResponse response) throws ServiceException {
        String body = "";
        if (statusCode ==  PingOneForCustomersStatusCode.SERVICE_UNAVAILABLE.getStatusCode()) {
            try{
                body = getResponseBody(resource, response);

                if (body.length() > 0) {
                    throw new ServiceUnavailableException(String.format(MESSAGE, ApplicationMessage.ERR_SERVER_ERROR.getCode(), body));
                }
            } catch (IOException e) {
                throw new ServiceUnavailableException(String.format(HTTP_STATUS_CODE, ApplicationMessage.ERR_SERVER_ERROR.getCode(), String.valueOf(statusCode)));
            } catch (ParseException e) {
                // A malformed body is reported as unknown state, while an I/O failure above still
                // reports unavailable.
                throw new ServiceUnknownStateException(String.format(HTTP_STATUS_CODE, ApplicationMessage.ERR_SERVER_ERROR.getCode(), String.valueOf(statusCode)));
            }
            throw new ServiceUnavailableException(String.format(HTTP_STATUS_CODE, ApplicationMessage.ERR_SERVER_ERROR.getCode(), String.valueOf(statusCode)));
        }
    }

    /**
     * 401 and 403 are handled alike: both throw an authentication exception under the forbidden
     * code. The message holds the raw body, or the status number when the body is empty or cannot
     * be read.
     */
    private void forbidden(int statusCode, Resource resource, HttpResponse response) throws ServiceException {
        if (statusCode == PingOneForCustomersStatusCode.FORBIDDEN.getStatusCode() ||
                statusCode == PingOneForCustomersStatusCode.UNAUTHORIZED.getStatusCode()) {
            try {
                String body = getResponseBody(resource, response);

                if (body.length() > 0) {
                    throw new ServiceAuthenticationException(String.format(MESSAGE, ApplicationMessage.ERR_FORBIDDEN.getCode(), body));
                }
            } catch (IOException e) {
                throw new ServiceAuthenticationException(String.format(HTTP_STATUS_CODE, ApplicationMessage.ERR_FORBIDDEN.getCode(), String.valueOf(statusCode)));
            } catch (ParseException e) {
                // A body that cannot be parsed becomes unknown state instead of an authentication
                // failure.
                throw new ServiceUnknownStateException(String.format(HTTP_STATUS_CODE, ApplicationMessage.ERR_FORBIDDEN.getCode(), String.valueOf(statusCode)));
            }
            throw new ServiceAuthenticationException(String.format(HTTP_STATUS_CODE, ApplicationMessage.ERR_FORBIDDEN.getCode(), String.valueOf(statusCode)));
        }
    }

    /**
     * Only the numeric seconds form of Retry-After is used. No header, or any value Long.parseLong
     * rejects (such as an HTTP date), gives 0; a value of "120" returns 120000.
     */
    private long getSuggestedWaitTimeInMillis(HttpResponse response) {
        Header retryAfterHeader = response.getFirstHeader(PingOneForCustomersHttpHeader.RETRY_AFTER.getValue());

        if (retryAfterHeader == null) {
            return 0L;
        }

        long suggestedWaitTimeInSeconds = 0L;

        try {
            suggestedWaitTimeInSeconds = Long.parseLong(retryAfterHeader.getValue());
        } catch (NumberFormatException e) {
            return 0L;
        }

        return suggestedWaitTimeInSeconds * NUMBER_OF_MILLIS_IN_A_SECOND;
    }

    /**
     * Only a User has an identifier, namely its username attribute. Any other resource type, or
     * null (instanceof is false for null), gets the fixed text "Unknown Resource type".
     */
    private String getIdentifier(Resource resource) {

        if (resource instanceof User) {
            return resource.getResourceAttributes().getValueOf(ResourceFieldKey.USERNAME.getLabel());
        }
        return "Unknown Resource type";
    }
}
