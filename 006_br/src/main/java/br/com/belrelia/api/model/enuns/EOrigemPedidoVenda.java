package br.com.belrelia.api.model.enuns;

/**
 * Where the order of an online payment transaction comes from; the sigla is the VD_ORIGEM code
 * of RC_CLI_TRANSACAO ("TL" for tele-sales, as TransacaoPbmDAO writes it).
 */
public enum EOrigemPedidoVenda {

    TELEVENDAS("TL");

    protected java.lang.String sigla;

    EOrigemPedidoVenda(java.lang.String sigla) {
        this.sigla = sigla;
    }

    public java.lang.String getSigla() {
        return sigla;
    }

}
