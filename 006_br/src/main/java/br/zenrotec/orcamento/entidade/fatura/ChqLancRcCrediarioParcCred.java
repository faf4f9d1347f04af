/*
 * Plain bean on Entidade holding six int codes: company, branch, year, cdChqLanc, cdCtr and
 * cdCtrCred. Each has a getter and setter and there is no other logic, so every value stays 0
 * until it is set.
 */
package br.zenrotec.orcamento.entidade.fatura;

import br.zenrotec.entidades.Entidade;

public class ChqLancRcCrediarioParcCred extends Entidade{
    private int cdEmp;
    private int cdFilial;
    /**
     * The field is named Ano with a capital letter; getAno and setAno are its accessors, so
     * bean-style introspection exposes it as property ano.
     */
    private int Ano;
    private int cdChqLanc;
    private int cdCtr;
    private int cdCtrCred;

    public int getAno() {
        return Ano;
    }

    public void setAno(int Ano) {
        this.Ano = Ano;
    }

    public int getCdChqLanc() {
        return cdChqLanc;
    }

    public void setCdChqLanc(int cdChqLanc) {
        this.cdChqLanc = cdChqLanc;
    }

    public int getCdCtr() {
        return cdCtr;
    }

    public void setCdCtr(int cdCtr) {
        this.cdCtr = cdCtr;
    }

    public int getCdCtrCred() {
        return cdCtrCred;
    }

    public void setCdCtrCred(int cdCtrCred) {
        this.cdCtrCred = cdCtrCred;
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public void setCdEmp(int cdEmp) {
        this.cdEmp = cdEmp;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public void setCdFilial(int cdFilial) {
        this.cdFilial = cdFilial;
    }
   

    
}
