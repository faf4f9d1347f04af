package br.zenrotec.televendas;

public class Paginacao<T> implements java.io.Serializable {

    protected long totalItens;

    public void setTotalItens(long p0) {
        this.totalItens = p0;
    }

}
