/* Stand-in for the MedCad host API: the service a links plug-in offers the host. */
package com.ellerel.medcad.definitions.links;

import com.ellerel.medcad.services.Services;

public interface LinksAPI {

    void init(Services services);

    LinkDescriptor[] getDescriptors();
}
