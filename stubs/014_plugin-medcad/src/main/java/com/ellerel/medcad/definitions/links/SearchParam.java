/* Stand-in for the MedCad host API: a search parameter added to a link's address. */
package com.ellerel.medcad.definitions.links;

public record SearchParam(String name, String value, String description) {
}
