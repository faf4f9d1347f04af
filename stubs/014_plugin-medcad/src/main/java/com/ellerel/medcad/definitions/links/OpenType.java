/* Stand-in for the MedCad host API: how the host opens a link. */
package com.ellerel.medcad.definitions.links;

public enum OpenType {
    BROWSER, WINDOW
}
