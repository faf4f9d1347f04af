/*
 * Reports a route's own distance as its length, labelled "track" for track routes and
 * "straight-line" for every other kind.
 */
package slash.navigation.converter.cmdline;

import slash.navigation.base.BaseRoute;
import slash.navigation.base.RouteCharacteristics;

/**
 * Uses only the point to point distance.
 *
 */

public class PointToPointLengthComputer implements RouteLengthComputer {

    @Override
    public LengthResult computeLength(BaseRoute<?, ?> route) {
        // With fewer than two positions there is no segment to measure, so null means no result.
        if (route.getPositionCount() < 2)
            return null;

        return new LengthResult(route.getDistance(), route.getCharacteristics() == RouteCharacteristics.Track
                ? "track" : "straight-line");
    }
}
