package csg.webservices.geocachingliveapi;

/**
 * Configuration class for the geocaching live api.
 * 
 */
public class LiveApiProductionConfiguration extends AbstractLiveApiConfiguration {

    /** URL of the geocaching live api.*/
    private static final String GCLIVE_HOST = "api.groundspeak.com";
    /** Path to servlet of geocaching live api.*/
    private static final String SERVLET_PATH = "/LiveV6/geocaching.svc";

    /**
     * Constructor
     * @param accessKey
     */
    public LiveApiProductionConfiguration(final String accessKey) {
        super(accessKey);
    }
    
    /**
     * Host and servlet path are a matched pair. The staging class uses a different host and path
     * version, so change both together.
     */
    @Override
    public String getApiHost() {
        return GCLIVE_HOST;
    }

    @Override
    public String getApiPath() {
        return SERVLET_PATH;
    }
}
