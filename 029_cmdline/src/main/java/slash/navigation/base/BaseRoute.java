package slash.navigation.base;

/**
 * A route of positions of type P read in format F.
 */
public abstract class BaseRoute<P, F> {

    public abstract int getPositionCount();

    /** Length of the route in meters. */
    public abstract double getDistance();

    public abstract RouteCharacteristics getCharacteristics();
}
