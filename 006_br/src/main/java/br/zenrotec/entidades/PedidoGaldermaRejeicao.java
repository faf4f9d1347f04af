/*
 * Pairs a numeric id with its description text through plain accessors with no checks; the id
 * reads 0 and the text null until set.
 */
package br.zenrotec.entidades;

public class PedidoGaldermaRejeicao {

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
