/*
 * Checks an HTTP response for the resource it concerned and throws on failure. The full check may
 * also raise resource exceptions, while the service check raises only service exceptions.
 */
package com.teltatec.saas.wrapper.pingoneforcustomers.http_service;

import com.teltatec.io.cpl.pingoneforcustomers.exception.ResourceException;
import com.teltatec.io.cpl.pingoneforcustomers.exception.ServiceException;
import com.teltatec.io.cpl.pingoneforcustomers.resource.Resource;

import org.shaded.pingoneforcustomers.apache.HttpResponse;

public interface Validator {

    void validateFullRequest(Resource resource, HttpResponse response) throws ServiceException, ResourceException;
    void validateServiceRequest(Resource resource, HttpResponse response) throws ServiceException;

}
