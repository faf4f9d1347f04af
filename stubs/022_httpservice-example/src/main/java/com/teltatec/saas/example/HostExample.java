// Stand-in for the connector host program (not in the repo): creates the HTTP service the way the
// host does and sends one request.
package com.teltatec.saas.example;

import com.teltatec.integrations.provisioner.pingoneforcustomers.ResourceFieldKey;
import com.teltatec.io.cpl.pingoneforcustomers.exception.ResourceException;
import com.teltatec.io.cpl.pingoneforcustomers.exception.ServiceException;
import com.teltatec.io.cpl.pingoneforcustomers.exception.ServiceUnavailableException;
import com.teltatec.io.cpl.pingoneforcustomers.resource.User;
import com.teltatec.saas.definition.pingoneforcustomers.SaasHttpService;
import com.teltatec.saas.wrapper.pingoneforcustomers.http_service.PingOneForCustomersHttpClientFactory;
import com.teltatec.saas.wrapper.pingoneforcustomers.http_service.PingOneForCustomersHttpHeader;
import com.teltatec.saas.wrapper.pingoneforcustomers.http_service.PingOneForCustomersHttpService;
import com.teltatec.saas.wrapper.pingoneforcustomers.http_service.PingOneForCustomersValidator;

import org.shaded.pingoneforcustomers.apache.client.methods.HttpGet;

/**
 * Usage: HostExample URL [full|service] [token]. Prints the body, or the exception the status maps to.
 */
public class HostExample {

    public static void main(String[] args) {
        if (args.length < 1) {
            System.err.println("usage: HostExample URL [full|service] [token]");
            System.exit(2);
        }
        SaasHttpService service = new PingOneForCustomersHttpService(
                new PingOneForCustomersValidator(), new PingOneForCustomersHttpClientFactory());
        User user = new User();
        user.getResourceAttributes().setValueOf(ResourceFieldKey.USERNAME.getLabel(), "example.user");
        HttpGet request = new HttpGet(args[0]);
        if (args.length > 2) {
            request.setHeader(PingOneForCustomersHttpHeader.AUTHORIZATION_KEY.getValue(),
                    PingOneForCustomersHttpHeader.AUTHORIZATION_PREFIX.getValue() + args[2]);
        }
        try {
            String body = args.length > 1 && args[1].equals("service")
                    ? service.executeServiceOnlyRequest(user, request)
                    : service.executeFullRequest(user, request);
            System.out.println(body);
        } catch (ServiceUnavailableException e) {
            System.out.println(e.getClass().getSimpleName() + ": " + e.getMessage()
                    + " (retry after " + e.getSuggestedMillisBeforeRetry() + " ms)");
            System.exit(1);
        } catch (ServiceException | ResourceException e) {
            System.out.println(e.getClass().getSimpleName() + ": " + e.getMessage());
            System.exit(1);
        }
    }
}
