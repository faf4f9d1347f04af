// Stand-in for the postal service's SIGEP ServicoERP bean (a contract service).
package br.com.correios.bsb.sigep.master.bean.cliente;

public class ServicoERP implements java.io.Serializable {

    private String codigo;
    private String descricao;
    private Long id;
    private ServicoSigep servicoSigep;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ServicoSigep getServicoSigep() {
        return servicoSigep;
    }

    public void setServicoSigep(ServicoSigep servicoSigep) {
        this.servicoSigep = servicoSigep;
    }
}
