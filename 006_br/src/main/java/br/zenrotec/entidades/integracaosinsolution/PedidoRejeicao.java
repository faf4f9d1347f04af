/*
 * Pairs a rejection description id with its text. Unlike the other order classes here it does not
 * extend Entidade, and an unset id reads as 0.
 */
package br.zenrotec.entidades.integracaosinsolution;

public class PedidoRejeicao {

    private int IdDescricao;
    private String descricao;

    public int getIdDescricao() {
        return IdDescricao;
    }

    public void setIdDescricao(int idDescricao) {
        IdDescricao = idDescricao;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
