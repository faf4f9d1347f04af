/*
 * Holds import settings that can only be read: the class has getters but no setters, so its values
 * arrive through JAXB or through code in this package or in subclasses, which can reach the
 * protected fields.
 */
package br.zenrotec.entidades;

/**
 * With FIELD access, JAXB reads and writes the protected fields directly, so unmarshalling fills
 * them without any setter.
 */
@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ParametroImportacaoManipulado implements java.io.Serializable {

    /**
     * Raw List with no declared element type, so callers must cast each element; it stays null
     * unless something fills it.
     */
    protected java.util.List listaFiliais;
    protected java.lang.String manipulacaoGrupoTributacao;
    protected java.lang.String manipulacaoLinhaProduto;
    protected java.lang.String manipulacaoLojaImportaManipulado;
    protected java.lang.String manipulacaoNrNcm;
    protected java.lang.String manipulacaoTipoLista;
    protected java.lang.String nFSEFormatoValorAtividade;

    public java.util.List getListaFiliais() {
        return listaFiliais;
    }

    public java.lang.String getManipulacaoGrupoTributacao() {
        return manipulacaoGrupoTributacao;
    }

    public java.lang.String getManipulacaoLinhaProduto() {
        return manipulacaoLinhaProduto;
    }

    public java.lang.String getManipulacaoLojaImportaManipulado() {
        return manipulacaoLojaImportaManipulado;
    }

    public java.lang.String getManipulacaoNrNcm() {
        return manipulacaoNrNcm;
    }

    public java.lang.String getManipulacaoTipoLista() {
        return manipulacaoTipoLista;
    }

    public java.lang.String getNFSEFormatoValorAtividade() {
        return nFSEFormatoValorAtividade;
    }

}
