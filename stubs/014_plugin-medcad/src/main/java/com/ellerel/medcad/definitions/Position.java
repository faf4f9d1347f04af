/* Stand-in for the MedCad host API: where the host shows a link. */
package com.ellerel.medcad.definitions;

public enum Position {
    TOOLBAR, MENU, CONTEXT_MENU
}
