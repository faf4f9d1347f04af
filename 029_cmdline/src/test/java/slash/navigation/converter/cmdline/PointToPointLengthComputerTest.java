/*
 * Checks that the point-to-point computer returns each route's own distance with a kind label
 * taken from its characteristics, and null for a route of one position.
 */
package slash.navigation.converter.cmdline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;
import slash.navigation.base.BaseRoute;
import slash.navigation.base.RouteCharacteristics;

class PointToPointLengthComputerTest {

    /**
     * Builds a route that answers only the three given values, so each case sets exactly what the
     * computer is given.
     */
    private static BaseRoute<Object, Object> route(int positions, double meters, RouteCharacteristics characteristics) {
        return new BaseRoute<>() {
            public int getPositionCount() {
                return positions;
            }

            public double getDistance() {
                return meters;
            }

            public RouteCharacteristics getCharacteristics() {
                return characteristics;
            }
        };
    }

    @Test
    void lengthIsTheRouteDistanceKindByCharacteristics() {
        RouteLengthComputer computer = new PointToPointLengthComputer();
        assertEquals(new RouteLengthComputer.LengthResult(1234.5, "track"),
                computer.computeLength(route(3, 1234.5, RouteCharacteristics.Track)));
        assertEquals(new RouteLengthComputer.LengthResult(80.0, "straight-line"),
                computer.computeLength(route(2, 80.0, RouteCharacteristics.Route)));
        // One position yields null even for a track, rather than a length of 0.0.
        assertNull(computer.computeLength(route(1, 0.0, RouteCharacteristics.Track)));
    }
}
