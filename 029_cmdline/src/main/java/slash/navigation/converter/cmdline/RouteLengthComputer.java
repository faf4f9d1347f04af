/*
 * Declares a route length calculation whose result pairs meters with a kind label.
 */
package slash.navigation.converter.cmdline;

import slash.navigation.base.BaseRoute;

public interface RouteLengthComputer {
    LengthResult computeLength(BaseRoute<?, ?> route);

    public record LengthResult(double meters, String kind) {
    }
}
