package br.zenrotec.logistica.util;

/**
 * Start argument of the program: a server given as "host", "host:port" or a URL
 * ("http://host:port/..."). The port is 0 when none is given.
 */
public class WildcardURL implements java.io.Serializable {

    protected java.lang.String cfg;
    protected java.lang.String host;
    protected int port;

    public WildcardURL() {
    }

    public WildcardURL(java.lang.String cfg) {
        this.cfg = cfg;
        String resto = cfg.trim();
        int esquema = resto.indexOf("://");
        if (esquema >= 0) {
            resto = resto.substring(esquema + 3);
        }
        int barra = resto.indexOf('/');
        if (barra >= 0) {
            resto = resto.substring(0, barra);
        }
        int doisPontos = resto.lastIndexOf(':');
        if (doisPontos >= 0) {
            this.host = resto.substring(0, doisPontos);
            this.port = Integer.parseInt(resto.substring(doisPontos + 1));
        } else {
            this.host = resto;
        }
    }

    public java.lang.String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

}
