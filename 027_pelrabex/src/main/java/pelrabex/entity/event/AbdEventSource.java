package pelrabex.entity.event;

/**
 * Marker interface identifying event sources.
 */
public interface AbdEventSource {

}
