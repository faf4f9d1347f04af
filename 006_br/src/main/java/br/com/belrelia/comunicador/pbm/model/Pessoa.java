/*
 * Holds a name and a CPF as plain text; the CPF is neither formatted nor checked for digits here.
 */
package br.com.belrelia.comunicador.pbm.model;

import java.io.Serializable;

/**
 * Dados comuns de cliente e médico nas mensagens PBM.
 */
public class Pessoa implements Serializable {

    /**
     * A fixed serialization version, so serialized forms stay compatible as long as the fields are
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    protected String nome;
    protected String cpf;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }
}
