/*
 * Collects a settlement's error messages, creating the list only when it is first needed.
 */
package br.zenrotec.api.entidade;

public class FaturaErro implements java.io.Serializable {

    protected java.util.List<java.lang.String> erro;

    public java.util.List<java.lang.String> getErro() {
        if (erro == null) {
            erro = new java.util.ArrayList<java.lang.String>();
        }
        return erro;
    }

    /**
     * Checks without creating the list, so a fresh object reports empty and still has no list.
     */
    public boolean isEmpty() {
        return erro == null || erro.isEmpty();
    }

    public void add(java.lang.String mensagem) {
        if (erro == null) {
            erro = new java.util.ArrayList<java.lang.String>();
        }
        erro.add(mensagem);
    }

}
