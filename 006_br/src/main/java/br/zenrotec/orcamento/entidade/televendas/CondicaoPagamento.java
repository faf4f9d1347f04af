/*
 * Describes a payment condition for a company, with its code, description and instalment count,
 * and compares conditions by cdCondPgto only.
 */
package br.zenrotec.orcamento.entidade.televendas;

import br.zenrotec.entidades.Entidade;

public class CondicaoPagamento extends Entidade {

    private int cdEmp;
    private int cdCondPgto;
    private String dsCondPgto;
    private int qtParc;

    public CondicaoPagamento(int cdCondPgto) {
        this.cdCondPgto = cdCondPgto;
    }

    public CondicaoPagamento() {
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public void setCdEmp(int cdEmp) {
        this.cdEmp = cdEmp;
    }

    public int getCdCondPgto() {
        return cdCondPgto;
    }

    public void setCdCondPgto(int cdCondPgto) {
        this.cdCondPgto = cdCondPgto;
    }

    public String getDsCondPgto() {
        return dsCondPgto;
    }

    public void setDsCondPgto(String dsCondPgto) {
        this.dsCondPgto = dsCondPgto;
    }

    public int getQtParc() {
        return qtParc;
    }

    public void setQtParc(int qtParc) {
        this.qtParc = qtParc;
    }

    @Override
    public String toString() {
        return cdCondPgto+"-"+dsCondPgto;
    }

    @Override
    public int hashCode() {
        // Result is 87 plus cdCondPgto with int wraparound, for example code 5 yields 92; adding a
        // constant is one-to-one, so equal hashes mean equal codes.
        int hash = 3;
        hash = 29 * hash + this.cdCondPgto;
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Needs an exact class match, so a subclass instance never equals a plain one.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final br.zenrotec.orcamento.entidade.televendas.CondicaoPagamento other = (br.zenrotec.orcamento.entidade.televendas.CondicaoPagamento) obj;
        // Because the hash is one-to-one, comparing hashes is the same as comparing cdCondPgto;
        // cdEmp, description and instalments are ignored.
        if (this.hashCode() != other.hashCode()) {
            return false;
        }
        return true;
    }

}
