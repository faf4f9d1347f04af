/*
 * Holds application settings that ArquivoInicializacao can save and load as XML: a branch code, an
 * update server, three timeout values, a capture flag, an optional PostgreConfig and a selected
 * scanner name. XStream serializes by field, so renaming a field changes its XML element name, and
 * files written before the rename no longer match.
 */
package br.zenrotec.core.util.file;

public class Configuracao {
    
    private int codigoFilial;
    private String servidorAtualizacao;
    private long timeout;
    /**
     * The three timeouts are stored as given, with no unit or default applied in this class.
     */
    private long RequestTimeout;
    private long ConnectTimeout;
    
    private boolean capturaDadosSolicitacaoFP = false;
    
    /**
     * A null here means no database is configured, and isPostgreConfigured reports exactly that.
     */
    private PostgreConfig postgreConfig = null;
    
    //Scaneer
    private String scannerNameSelected = "";
    
    public int getCodigoFilial() {
        return codigoFilial;
    }
    
    public void setCodigoFilial(int codigoFilial) {
        this.codigoFilial = codigoFilial;
    }
    
    public String getServidorAtualizacao() {
        return servidorAtualizacao;
    }
    
    public void setServidorAtualizacao(String servidorAtualizacao) {
        this.servidorAtualizacao = servidorAtualizacao;
    }
    
    public long getTimeout() {
        return timeout;
    }
    
    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }
    
    public long getRequestTimeout() {
        return RequestTimeout;
    }
    
    public void setRequestTimeout(long RequestTimeout) {
        this.RequestTimeout = RequestTimeout;
    }
    
    public long getConnectTimeout() {
        return ConnectTimeout;
    }
    
    public void setConnectTimeout(long ConnectTimeout) {
        this.ConnectTimeout = ConnectTimeout;
    }
    
    public boolean isCapturaDadosSolicitacaoFP() {
        return capturaDadosSolicitacaoFP;
    }
    
    public void setCapturaDadosSolicitacaoFP(boolean capturaDadosSolicitacaoFP) {
        this.capturaDadosSolicitacaoFP = capturaDadosSolicitacaoFP;
    }
    
    public PostgreConfig getPostgreConfig() {
        return postgreConfig;
    }
    
    public void setPostgreConfig(PostgreConfig postgreConfig) {
        this.postgreConfig = postgreConfig;
    }
    
    /**
     * Checks only for a non-null reference and does not consult the PostgreConfig's own configured
     * flag.
     */
    public boolean isPostgreConfigured() {
        
        return postgreConfig != null;
        
    }
    
    public String getScannerNameSelected() {
        return scannerNameSelected;
    }
    
    public void setScannerNameSelected(String scannerNameSelected) {
        this.scannerNameSelected = scannerNameSelected;
    }
    
    /**
     * Returns true for any non-null, non-empty name, including whitespace only, while the initial
     * "" counts as no selection.
     */
    public boolean isScannerNameSelected() {
        return scannerNameSelected != null && !scannerNameSelected.isEmpty();
    }
}
