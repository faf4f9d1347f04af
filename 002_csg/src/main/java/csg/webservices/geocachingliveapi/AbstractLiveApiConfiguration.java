package csg.webservices.geocachingliveapi;

/**
 * Access key and address of the geocaching live api.
 */
public abstract class AbstractLiveApiConfiguration {

    private final String accessKey;

    public AbstractLiveApiConfiguration(final String accessKey) {
        this.accessKey = accessKey;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public abstract String getApiHost();

    public abstract String getApiPath();
}
