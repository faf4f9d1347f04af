/*
 * Integration type with a codigo, nome and descricao, set only through setters and marshalled by
 * JAXB straight from the fields; codigo is 0 until set.
 */
package br.zenrotec.entidades.posconnect.configuracao;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class TipoIntegracaoPOSConnect implements java.io.Serializable {

    protected int codigo;
    protected java.lang.String descricao;
    protected java.lang.String nome;

    public void setCodigo(int p0) {
        this.codigo = p0;
    }

    public void setDescricao(java.lang.String p0) {
        this.descricao = p0;
    }

    public void setNome(java.lang.String p0) {
        this.nome = p0;
    }

}
