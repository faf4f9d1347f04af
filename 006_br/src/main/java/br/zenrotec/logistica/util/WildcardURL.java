package br.zenrotec.logistica.util;

public class WildcardURL implements java.io.Serializable {

    protected java.lang.String cfg;
    protected java.lang.String host;
    protected int port;

    public WildcardURL() {
    }

    public WildcardURL(java.lang.String p0) {
        this.cfg = p0;
    }

    public java.lang.String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

}
