package com.teltatec.saas.wrapper.pingoneforcustomers.http_service;

import com.teltatec.integrations.provisioner.pingoneforcustomers.ApplicationMessage;
import com.teltatec.io.cpl.pingoneforcustomers.exception.ResourceException;
import com.teltatec.io.cpl.pingoneforcustomers.exception.ServiceException;
import com.teltatec.io.cpl.pingoneforcustomers.exception.ServiceUnavailableException;
import com.teltatec.io.cpl.pingoneforcustomers.resource.Resource;
import com.teltatec.saas.definition.pingoneforcustomers.SaasHttpService;

import java.io.IOException;

import org.shaded.pingoneforcustomers.apache.HttpEntity;
import org.shaded.pingoneforcustomers.apache.client.methods.CloseableHttpResponse;
import org.shaded.pingoneforcustomers.apache.client.methods.HttpUriRequest;
import org.shaded.pingoneforcustomers.apache.impl.client.CloseableHttpClient;
import org.shaded.pingoneforcustomers.apache.util.EntityUtils;

/**
 * Sends requests to PingOneForCustomers with a fresh client each time and returns the body as a
 * string once the validator accepts the status.
 */
public class PingOneForCustomersHttpService implements SaasHttpService {
    private final Validator validator;
    private HttpClientFactory clientFactory;

    public PingOneForCustomersHttpService(Validator validator, HttpClientFactory clientFactory) {
        this.validator = validator;
        this.clientFactory = clientFactory;
    }

    /**
     * Creates the HTTP client and sends a full request, validating the response with both
     * service and resource level errors.
     *
     * @param resource the resource the request concerns
     * @param request the request to send
     * @return the response body, or an empty string if there is none
     */
    @Override
    public String executeFullRequest(Resource resource, HttpUriRequest request) throws ServiceException, ResourceException {
        // A new client is built on every call. tidyUpHttpClient closes it on every path, so
        // nothing is shared across requests.
        CloseableHttpClient httpClient = clientFactory.buildClient();
        CloseableHttpResponse response = null;
        HttpEntity entity = null;
        String body = "";

        try {
            response = httpClient.execute(request);
            // Validation must come before reading the entity. On success the validator returns
            // without touching the body, so it is still readable here. On error the validator
            // reads the body itself and throws.
            validator.validateFullRequest(resource, response);
            entity = response.getEntity();
            if (entity != null) {
                body = EntityUtils.toString(entity);
            }
        } catch (IOException e) {
            throw new ServiceUnavailableException(String.format("%1s There was a problem with the HTTP Request sent to " +
                    "PingOneForCustomers, PingOneForCustomers responsed with the message: %2s", ApplicationMessage.ERR_SERVER_ERROR.getCode(), e.getMessage()));
        } finally {
            // Runs on success and failure alike. If the validator threw, entity is still null, so
            // only the response and the client are closed.
            tidyUpHttpClient(httpClient, response, entity);
        }
        return body;
    }

    /**
     * Creates the HTTP client and sends a service only request. This differs from a full request
     * because the response is validated for service level errors only.
     *
     * @param resource the resource the request concerns
     * @param request the request to send
     * @return the response body, or an empty string if there is none
     */
    @Override
    public String executeServiceOnlyRequest(Resource resource, HttpUriRequest request) throws ServiceException {
        // Same flow as executeFullRequest, but validation can only end in service-level
        // exceptions.
        CloseableHttpClient httpClient = clientFactory.buildClient();
        CloseableHttpResponse response = null;
        HttpEntity entity = null;
        String body = "";

        try {
            response = httpClient.execute(request);
            validator.validateServiceRequest(resource, response);
            entity = response.getEntity();
            if (entity != null) {
                body = EntityUtils.toString(entity);
            }
        } catch (IOException e) {
            throw new ServiceUnavailableException(String.format("%1s There was a problem with the HTTP Request sent to " +
                    "PingOneForCustomers, PingOneForCustomers responsed with the message: %2s", ApplicationMessage.ERR_SERVER_ERROR.getCode(), e.getMessage()));
        } finally {
            tidyUpHttpClient(httpClient, response, entity);
        }
        return body;
    }

    /**
     * Releases in the order entity, response, client. A failure to close the response or the
     * client becomes a ServiceUnavailableException.
     */
    private void tidyUpHttpClient(CloseableHttpClient httpClient, CloseableHttpResponse response, HttpEntity entity) throws ServiceUnavailableException {
        if (entity != null) {
            EntityUtils.consumeQuietly(entity);
        }
        if (response != null) {
            try {
                response.close();
            } catch (IOException e) {
                throw new ServiceUnavailableException(String.format("%1s here was a " +
                        "problem closing the PingOneForCustomers http response: %2s", ApplicationMessage.ERR_SERVER_ERROR.getCode(), e.getMessage()));
            }
        }
        if (httpClient != null) {
            try {
                httpClient.close();
            } catch (IOException e) {
                throw new ServiceUnavailableException(String.format("%1s There was a " +
                        "problem closing the http client: %2s", ApplicationMessage.ERR_SERVER_ERROR.getCode(), e.getMessage()));
            }
        }
    }
}
