// Stand-in for the postal service's SIGEP ServicoSigep bean: the label stamp (chancela) of a service.
package br.com.correios.bsb.sigep.master.bean.cliente;

public class ServicoSigep implements java.io.Serializable {

    private ChancelaMaster chancela;

    public ChancelaMaster getChancela() {
        return chancela;
    }

    public void setChancela(ChancelaMaster chancela) {
        this.chancela = chancela;
    }
}
