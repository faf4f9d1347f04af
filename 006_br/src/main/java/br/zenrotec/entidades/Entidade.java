package br.zenrotec.entidades;

import java.io.Serializable;

/**
 * Base comum das entidades trafegadas entre cliente e servidor.
 */
public abstract class Entidade implements Serializable {

    private static final long serialVersionUID = 1L;
}
