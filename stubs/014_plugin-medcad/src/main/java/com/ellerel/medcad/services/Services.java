/* Stand-in for the MedCad host API: the host services handed to a plug-in at init. */
package com.ellerel.medcad.services;

public class Services {
}
