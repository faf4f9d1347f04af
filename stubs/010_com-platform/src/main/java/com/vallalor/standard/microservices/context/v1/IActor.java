// Stand-in for the platform microservice library (not available); only the members 010_com uses.
package com.vallalor.standard.microservices.context.v1;

/** The user and site a service call is made for. */
public interface IActor {

    String getSiteLuid();

    String getUserLuid();
}
