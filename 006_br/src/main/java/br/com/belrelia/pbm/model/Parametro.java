/*
 * Models a labelled, optionally typed parameter whose value is a String and which can hold child
 * Parametro entries as options. Every convenience constructor funnels into the four-argument one,
 * which fills opcoes with an empty list and turns an enum id into its name.
 */
package br.com.belrelia.pbm.model;

import java.util.ArrayList;
import java.util.List;

public class Parametro {

    public enum ParametroTipo {
        BOOLEAN,
        DATE,
        INT,
        NUMERIC,
        STRING,
        SELECT;
    }

    private String id = null;
    private String label = null;
    private String valor = null;
    private ParametroTipo tipo = null;

    /**
     * Starts as an empty list on every constructor path, so it is null only after setOpcoes(null).
     */
    private List<Parametro> opcoes = null;

    public Parametro() {
        opcoes = new ArrayList<Parametro>();
    }

    public Parametro(String valor, String label) {
        this (null, null, valor, label);
    }

    /**
     * Take a call with a ParametroTipo first argument and a literal null second: this constructor
     * and the typed three-argument one are equally applicable, so the call does not compile
     * without a cast.
     */
    public Parametro(Enum id, String valor, String label) {
        this (null, id, valor, label);
    }

    public Parametro(ParametroTipo tipo, Enum id, String label) {
        this (tipo, id, null, label);
    }

    public Parametro(ParametroTipo tipo, Enum id, String valor, String label) {
        opcoes = new ArrayList<Parametro>();
        // An enum constant named ATIVO is stored as the string ATIVO, and a null id stays null
        // rather than throwing.
        this.id = id != null ? id.name() : null;
        this.tipo = tipo;
        this.valor = valor;
        this.label = label;
    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getLabel() {
        return label;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public String getValor() {
        return valor;
    }
    public void setValor(String valor) {
        this.valor = valor;
    }
    public ParametroTipo getTipo() {
        return tipo;
    }
    public void setTipo(ParametroTipo tipo) {
        this.tipo = tipo;
    }
    public List<Parametro> getOpcoes() {
        return opcoes;
    }
    public void setOpcoes(List<Parametro> opcoes) {
        this.opcoes = opcoes;
    }
}
