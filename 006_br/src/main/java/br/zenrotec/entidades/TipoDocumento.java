/*
 * Plain holder for a document type's numeric code and its description, with getters and setters
 * and no further logic.
 */
package br.zenrotec.entidades;

public class TipoDocumento {

    private int codDoc;
    private String DesTpDocumento;

    public int getCodDoc() {
        return codDoc;
    }

    public void setCodDoc(int codDoc) {
        this.codDoc = codDoc;
    }

    public String getDesTpDocumento() {
        return DesTpDocumento;
    }

    public void setDesTpDocumento(String DesTpDocumento) {
        this.DesTpDocumento = DesTpDocumento;
    }

}
