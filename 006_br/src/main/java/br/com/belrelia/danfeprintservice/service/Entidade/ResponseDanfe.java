/*
 * Holds one base64 string, exposed through a plain getter and setter.
 */
package br.com.belrelia.danfeprintservice.service.Entidade;

public class ResponseDanfe {
    String base64;

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }
}
