/* Stand-in for the MedCad host API: one link the host shows. */
package com.ellerel.medcad.definitions.links;

import com.ellerel.medcad.definitions.Position;

public record LinkDescriptor(String id, String name, Position position, Link link) {
}
