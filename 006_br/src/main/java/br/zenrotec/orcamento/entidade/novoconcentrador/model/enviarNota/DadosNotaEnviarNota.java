/*
 * Pairs a key with a sale date, both kept as plain strings.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.model.enviarNota;

public class DadosNotaEnviarNota {

    private String chave;
    /**
     * No date parsing or format check happens here, so any text, empty or null, is accepted and
     * returned unchanged.
     */
    private String dataVenda;

    public DadosNotaEnviarNota(String chave, String dataVenda) {
        this.chave = chave;
        this.dataVenda = dataVenda;
    }

    public String getChave() {
        return chave;
    }

    public void setChave(String chave) {
        this.chave = chave;
    }

    public String getDataVenda() {
        return dataVenda;
    }

    public void setDataVenda(String dataVenda) {
        this.dataVenda = dataVenda;
    }
}
