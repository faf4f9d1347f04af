/*
 * Holds the DermaClub base URL, fixed at construction, to which NegocioController appends paths.
 */
package br.com.belrelia.pbm.dermaclub.connections;

public class ConnectionDermaclub {
    private final String url;

    public ConnectionDermaclub(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
