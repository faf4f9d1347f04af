/*
 * The three kinds getCharacteristics reports for a route: route, track, waypoints.
 */
package slash.navigation.base;

public enum RouteCharacteristics {
    Route, Track, Waypoints
}
