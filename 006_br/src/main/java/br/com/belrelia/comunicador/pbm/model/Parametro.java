/*
 * Describes one parameter by id, label, value and type, plus a list of options of the same class,
 * so options can nest to any depth. Every shorter constructor passes nulls for the parts it omits
 * to the four-argument one, and that one builds the option list and derives the id.
 */
package br.com.belrelia.comunicador.pbm.model;

import java.util.ArrayList;
import java.util.List;

public class Parametro {

    private String id = null;
    private String label = null;
    private String valor = null;
    private ParametroTipo tipo = null;
    private List<Parametro> opcoes = null;

    public Parametro() {
        opcoes = new ArrayList<>();
    }

    /**
     * Leaves id and type null; only the value and label are set.
     */
    public Parametro(String valor, String label) {
        this(null, null, valor, label);
    }

    public Parametro(Enum enume, String valor, String label) {
        this(null, enume, valor, label);
    }

    /**
     * Leaves the value null; the id still comes from the enum.
     */
    public Parametro(ParametroTipo tipo, Enum enume, String label) {
        this(tipo, enume, null, label);
    }

    public Parametro(ParametroTipo tipo, Enum enume, String valor, String label) {
        opcoes = new ArrayList<>();
        // The id is the enum constant's name, so a constant named LIMITE gives the id "LIMITE"; a
        // null enum leaves the id null.
        this.id = enume != null ? enume.name() : null;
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

    public enum ParametroTipo {
        BOOLEAN, DATE, INT, NUMERIC, STRING, SELECT
    }
}
