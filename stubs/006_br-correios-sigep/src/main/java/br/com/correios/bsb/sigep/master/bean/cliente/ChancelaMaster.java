// Stand-in for the postal service's SIGEP ChancelaMaster bean: the stamp image printed on labels.
package br.com.correios.bsb.sigep.master.bean.cliente;

public class ChancelaMaster implements java.io.Serializable {

    private byte[] chancela;

    public byte[] getChancela() {
        return chancela;
    }

    public void setChancela(byte[] chancela) {
        this.chancela = chancela;
    }
}
