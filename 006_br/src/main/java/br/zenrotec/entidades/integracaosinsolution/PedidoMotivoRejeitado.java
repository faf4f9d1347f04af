/*
 * Records one rejection reason for an order: the reason id, the order code, free text and a user
 * code, held through plain getters and setters.
 */
package br.zenrotec.entidades.integracaosinsolution;

import br.zenrotec.entidades.Entidade;

public class PedidoMotivoRejeitado extends Entidade {

    /**
     * The field name starts with an uppercase letter, so the constructor and setter assign it
     * without this. The parameter idMotivo differs in case and does not shadow the field.
     */
    private Integer IdMotivo;

    private Integer codPedido;

    private String descricao;

    private Integer cdUsu;

    public PedidoMotivoRejeitado() {
    }

    /**
     * Leaves descricao null until setDescricao is called.
     */
    public PedidoMotivoRejeitado(Integer idMotivo, Integer codPedido, Integer cdUsu) {
        IdMotivo = idMotivo;
        this.codPedido = codPedido;
        this.cdUsu = cdUsu;
    }

    public Integer getIdMotivo() {
        return IdMotivo;
    }

    public void setIdMotivo(Integer idMotivo) {
        IdMotivo = idMotivo;
    }

    public Integer getCodPedido() {
        return codPedido;
    }

    public void setCodPedido(Integer codPedido) {
        this.codPedido = codPedido;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Integer getCdUsu() {
        return cdUsu;
    }

    public void setCdUsu(Integer cdUsu) {
        this.cdUsu = cdUsu;
    }
}
