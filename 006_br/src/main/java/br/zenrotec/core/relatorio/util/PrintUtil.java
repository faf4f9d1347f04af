package br.zenrotec.core.relatorio.util;

public class PrintUtil implements java.io.Serializable {

    protected java.lang.String caminho;
    protected java.awt.print.PageFormat format;

    public PrintUtil() {
    }

    public PrintUtil(java.lang.String p0, java.awt.print.PageFormat p1) {
        this.caminho = p0;
        this.format = p1;
    }

}
