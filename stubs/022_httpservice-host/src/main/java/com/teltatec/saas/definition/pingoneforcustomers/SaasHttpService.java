// Stand-in for the connector host's API (the host is not in the repo).
package com.teltatec.saas.definition.pingoneforcustomers;

import com.teltatec.io.cpl.pingoneforcustomers.exception.ResourceException;
import com.teltatec.io.cpl.pingoneforcustomers.exception.ServiceException;
import com.teltatec.io.cpl.pingoneforcustomers.resource.Resource;

import org.shaded.pingoneforcustomers.apache.client.methods.HttpUriRequest;

public interface SaasHttpService {

    String executeFullRequest(Resource resource, HttpUriRequest request) throws ServiceException, ResourceException;

    String executeServiceOnlyRequest(Resource resource, HttpUriRequest request) throws ServiceException;
}
