package com.zenrotec.pbm.model;

import java.util.ArrayList;
import java.util.List;

/** parametro */
public class Parametro {

	/**
	 * 
parametroTipo
	 */
	public enum ParametroTipo {
		/**
		 * Tipo of a parameter. SELECT pairs naturally with the opcoes list of child parameters.
		 */
		BOOLEAN, DATE, INT, NUMERIC, STRING, SELECT;
	};

	/** id */
	private String id = null;
	
	/** label */
	private String label = null;
	
	/** valor */
	private String valor = null;
	
	/** tipo */
	private ParametroTipo tipo = null;
	
	/**
	 * 
opcoes
	 */
	private List<Parametro> opcoes = null;
	
	/**
	 * 
construtor
	 */
	public Parametro() {
		// Options start empty. Every constructor creates this list, so getOpcoes returns a list
		// unless setOpcoes(null) is called.
		opcoes = new ArrayList<Parametro>();
	}
	
	/**
	 * 
construtor
	 * @param valor valor
	 * @param label label
	 */
	public Parametro(String valor, String label) {
		// Builds an option-style entry with no tipo and no id. Note that the argument order is
		// valor then label.
		this(null, null, valor, label);
	}

	/**
	 * 
construtor
	 * @param id id
	 * @param valor valor
	 * @param label label
	 */
	public Parametro(Enum id, String valor, String label) {
		// The id is taken from the enum constant's name(). Example: an enum constant X gives id
		// "X". A null id stays null.
		this(null, id, valor, label);
	}
	
	/**
	 * 
construtor
	 * @param tipo tipo
	 * @param id id
	 * @param label label
	 */
	public Parametro(ParametroTipo tipo, Enum id, String label) {
		// Declares a parameter with no value yet. valor stays null until set.
		this(tipo, id, null, label);
	}
	
	/**
	 * 
construtor
	 * @param tipo tipo
	 * @param id id
	 * @param valor valor
	 * @param label label
	 */
	public Parametro(ParametroTipo tipo, Enum id, String valor, String label) {
		opcoes = new ArrayList<Parametro>();
		// Only the name of the enum is kept, so getId returns a String. It is not the enum itself.
		this.id = id != null ? id.name() : null;
		this.tipo = tipo;
		this.valor = valor;
		this.label = label;
	}

	/**
	 * 
getter id
	 * @return id
	 */
	public String getId() {
		return id;
	}

	/**
	 * 
setter id
	 * @param id id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 
getter label
	 * @return label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * 
setter label
	 * @param label label
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * 
getter valor
	 * @return valor
	 */
	public String getValor() {
		return valor;
	}

	/**
	 * 
setter valor
	 * @param valor valor
	 */
	public void setValor(String valor) {
		this.valor = valor;
	}

	/**
	 * 
getter tipo
	 * @return tipo
	 */
	public ParametroTipo getTipo() {
		return tipo;
	}

	/**
	 * 
setter tipo
	 * @param tipo tipo
	 */
	public void setTipo(ParametroTipo tipo) {
		this.tipo = tipo;
	}

	/**
	 * 
getter opcoes
	 * @return opcoes
	 */
	public List<Parametro> getOpcoes() {
		return opcoes;
	}

	/**
	 * 
setter opcoes
	 * @param opcoes opcoes
	 */
	public void setOpcoes(List<Parametro> opcoes) {
		this.opcoes = opcoes;
	}
	
}
