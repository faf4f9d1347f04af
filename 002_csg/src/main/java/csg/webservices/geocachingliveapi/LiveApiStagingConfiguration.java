package csg.webservices.geocachingliveapi;

public class LiveApiStagingConfiguration extends AbstractLiveApiConfiguration {

    /** URL of the geocaching live api.*/
    private static final String GCLIVE_HOST = "staging.api.groundspeak.com";
    /** Path to servlet of geocaching live api.*/
    private static final String SERVLET_PATH = "/Live/V6Beta/geocaching.svc";

    /**
     * Constructor
     * @param accessKey
     */
    public LiveApiStagingConfiguration(final String accessKey) {
        super(accessKey);
    }
    
    /**
     * Staging pairs its own host with the V6Beta path. Do not mix them with the production values.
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
