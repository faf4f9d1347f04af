/*
 * Enumerates the PBM programs, each tied to a fixed integer code, and maps codes back to
 * constants.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.pbm;

public enum ETipoPBM {
    CONVÊNIOINTERNO(0),
    PREVSAÚDE(1),
    VIDALINK(2),
    CALMEVO(3),
    TRANSACTIONCENTER(4),
    FARMACIAPOPULAR(5),
    FUNCIONALCARD(6),
    PHARMALINK(7),
    GOODCARD(8),
    NOVARTIS(9),
    FLEXMED(10),
    FARMASEG(11),
    PBMRAIA(12),
    AMIL(13),
    FIDELIZE(14),
    GLOBALSAUDE(15),
    DERMACLUB(16),
    INTERPLAYERS(17);
    
    private int cdOperacao;

    private ETipoPBM(int cdOperacao) {
        this.cdOperacao = cdOperacao;
    }

    public int getCodigo() {
        return cdOperacao;
    }
    
    /**
     * Scans values() in order and returns null when no constant carries the code, for example 18
     * or -1, so callers must check the result.
     */
    public static ETipoPBM fromCdOperacao(int cdOperacao){
        for(ETipoPBM pbm : ETipoPBM.values()){
            if(pbm.cdOperacao == cdOperacao)
                return pbm;
        }
        
        return null;
    }
    
    /**
     * True only for 17, the INTERPLAYERS code; any other number, known or not, gives false.
     */
    public static boolean isCancelaPreAutorizacaoObrigatorio(int cdOperacao){
        return cdOperacao == ETipoPBM.INTERPLAYERS.getCodigo();
    }
}
