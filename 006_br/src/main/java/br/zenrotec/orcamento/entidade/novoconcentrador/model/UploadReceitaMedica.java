/*
 * Holds one uploaded prescription file as three strings: the file content as Base64 text, the file
 * name and the file type. The values come from the three-argument constructor, or from the
 * no-argument constructor followed by the setters. The class does not check or decode any of the
 * values.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.model;

public class UploadReceitaMedica {

    /**
     * Holds the whole encoded file, so this value can be large.
     */
    private String anexoReceitaMedicaBase64;
    private String nomeArquivoReceitaMedica;
    private String tipoArquivoReceitaMedica;

    public String getAnexoReceitaMedicaBase64() {
        return anexoReceitaMedicaBase64;
    }

    public void setAnexoReceitaMedicaBase64(String anexoReceitaMedicaBase64) {
        this.anexoReceitaMedicaBase64 = anexoReceitaMedicaBase64;
    }

    public String getNomeArquivoReceitaMedica() {
        return nomeArquivoReceitaMedica;
    }

    public void setNomeArquivoReceitaMedica(String nomeArquivoReceitaMedica) {
        this.nomeArquivoReceitaMedica = nomeArquivoReceitaMedica;
    }

    public String getTipoArquivoReceitaMedica() {
        return tipoArquivoReceitaMedica;
    }

    public void setTipoArquivoReceitaMedica(String tipoArquivoReceitaMedica) {
        this.tipoArquivoReceitaMedica = tipoArquivoReceitaMedica;
    }

    /**
     * Parameter order matches field order: content, then name, then type.
     */
    public UploadReceitaMedica(String anexoReceitaMedicaBase64, String nomeArquivoReceitaMedica, String tipoArquivoReceitaMedica) {
        this.anexoReceitaMedicaBase64 = anexoReceitaMedicaBase64;
        this.nomeArquivoReceitaMedica = nomeArquivoReceitaMedica;
        this.tipoArquivoReceitaMedica = tipoArquivoReceitaMedica;
    }

    /**
     * All three fields stay null until their setters are called.
     */
    public UploadReceitaMedica() {
    }

    @Override
    public String toString() {
        // Prints only whether the content is set, never the content itself. Any non-null value,
        // even an empty one, prints PREENCHIDO; null prints NAO_PREENCHIDO. Name and type are
        // printed as they are.
        return "UploadReceitaMedica{" +
                "anexoReceitaMedicaBase64=" + (anexoReceitaMedicaBase64 != null ? "PREENCHIDO" : "NAO_PREENCHIDO") +
                ", nomeArquivoReceitaMedica=" + nomeArquivoReceitaMedica +
                ", tipoArquivoReceitaMedica=" + tipoArquivoReceitaMedica +
                '}';
    }
}
