/*
 * Holds one stock record for export as a mutable bean whose setters store values as given, except
 * setTipoTributacao, which stores a one-letter code mapped from the code passed in.
 * getTipoTributacao therefore returns the mapped letter, not what was set, and returns null until
 * that setter has run.
 */
package br.zenrotec.entidades.selfcheckout.itec;

public class EstoqueExportacao {

    private String Id;    
    private int cdProd;
    private int cdEmp;
    private int cdFilial;
    /**
     * qtEst is an int, so stock quantities are whole numbers here while the money and percentage
     * fields are doubles.
     */
    private int qtEst;
    private double vlrTransf;
    private double vlrCusto;
    private double vlrCompra;
    private double percImposto;
    private String nomeImposto;
    private String tipoTributacao;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }
    
    public int getCdProd() {
        return cdProd;
    }

    public void setCdProd(int cdProd) {
        this.cdProd = cdProd;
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

    public int getQtEst() {
        return qtEst;
    }

    public void setQtEst(int qtEst) {
        this.qtEst = qtEst;
    }

    public double getVlrTransf() {
        return vlrTransf;
    }

    public void setVlrTransf(double vlrTransf) {
        this.vlrTransf = vlrTransf;
    }
   
    public double getVlrCusto() {
        return vlrCusto;
    }

    public void setVlrCusto(double vlrCusto) {
        this.vlrCusto = vlrCusto;
    }

    public double getVlrCompra() {
        return vlrCompra;
    }

    public void setVlrCompra(double vlrCompra) {
        this.vlrCompra = vlrCompra;
    }
     
    public double getPercImposto() {
        return percImposto;
    }

    public void setPercImposto(double percImposto) {
        this.percImposto = percImposto;
    }

    public String getNomeImposto() {
        return nomeImposto;
    }

    public void setNomeImposto(String nomeImposto) {
        this.nomeImposto = nomeImposto;
    }

    public String getTipoTributacao() {
        return tipoTributacao;
    }

    /**
     * A null argument makes the String switch throw NullPointerException. Matching is exact, so
     * "10" is matched but " 10" or "010" falls to the default.
     */
    public void setTipoTributacao(String tributacao) {
        // Converte o codigo recebido na letra de tributacao exportada
        switch(tributacao) {
            
            // "10", "60", "70" and "80" give F; "20", "30" and "50" give T; "40" gives I; "90"
            // gives N.
            case "10":
                tipoTributacao = "F";
                break;
            case "20":
                tipoTributacao = "T";
                break;
            case "30":
                tipoTributacao = "T";
                break;
            case "40":
                tipoTributacao = "I";
                break;
            case "50":
                tipoTributacao = "T";
                break;
            case "60":
                tipoTributacao = "F";
                break;
            case "70":
                tipoTributacao = "F";
                break;
            case "80":
                tipoTributacao = "F";
                break;
            case "90":
                tipoTributacao = "N";
                break;
            // Any other code also gives T: setTipoTributacao("25") makes getTipoTributacao return
            // "T".
            default:
                tipoTributacao = "T";
        
        }
        
    }    
    
}
