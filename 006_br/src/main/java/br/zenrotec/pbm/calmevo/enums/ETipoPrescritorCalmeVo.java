package br.zenrotec.pbm.calmevo.enums;

/**
 * Professional council of a prescriber, by its document type code (GLB_MEDICOS.CD_TP_DOC, the codes
 * CadastraMedico uses), which is also the council code sent to calmeVo.
 */
public enum ETipoPrescritorCalmeVo {

    CRM(1, "CRM"), CRO(2, "CRO"), CRMV(3, "CRMV"), CRN(4, "CRN"), CRP(5, "CRP"), COREN(6, "COREN"), RMS(7, "RMS"),
    CRF(8, "CRF"), CRBM(9, "CRBM");

    private final int codigo;
    private final String sigla;

    private ETipoPrescritorCalmeVo(int codigo, String sigla) {
        this.codigo = codigo;
        this.sigla = sigla;
    }

    public int getCodigo() {
        return codigo;
    }

    public String getSigla() {
        return sigla;
    }

    public static ETipoPrescritorCalmeVo valueOfCodigo(int codigo) {
        for (ETipoPrescritorCalmeVo tipo : values()) {
            if (tipo.codigo == codigo) {
                return tipo;
            }
        }
        return null;
    }
}
