/*
 * Composite key for a client phone entry, made of the client code and the phone code; a company
 * code travels with it but stays out of equality, hashing and text.
 */
package br.zenrotec.orcamento.entidade.televendas;

public class ClienteTelefonePK {

    private int cdTelefone;
    private int rcClicdCli;
    /**
     * Not set by either constructor and ignored by equals and hashCode, so keys that differ only
     * in cdEmp count as the same.
     */
    private int cdEmp;

    public ClienteTelefonePK() {
    }

    /**
     * The client code comes first, then the phone code.
     */
    public ClienteTelefonePK(int rcClicdCli, int cdTelefone) {
        this.rcClicdCli = rcClicdCli;
        this.cdTelefone = cdTelefone;
    }

    public int getCdTelefone() {
        return cdTelefone;
    }

    public void setCdTelefone(int cdTelefone) {
        this.cdTelefone = cdTelefone;
    }

    public int getRcClicdCli() {
        return rcClicdCli;
    }

    public void setRcClicdCli(int rcClicdCli) {
        this.rcClicdCli = rcClicdCli;
    }

    @Override
    public int hashCode() {
        // Sum of the two codes; (5,7) and (7,5) both give 12 though they are unequal.
        int hash = 0;
        hash += (int) rcClicdCli;
        hash += (int) cdTelefone;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ClienteTelefonePK)) {
            return false;
        }
        ClienteTelefonePK other = (ClienteTelefonePK) object;
        if (this.rcClicdCli != other.rcClicdCli) {
            return false;
        }
        if (this.cdTelefone != other.cdTelefone) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "negocio.ClienteTelefonePK[rcClicdCli=" + rcClicdCli + ", cdTelefone=" + cdTelefone + "]";
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public void setCdEmp(int cdEmp) {
        this.cdEmp = cdEmp;
    }

}
