/*
 * Maps registry kinds to a numeric code and a label, with lookup by label.
 */
package br.zenrotec.entidades.integracaosinsolution;

public enum ETipoMedico {

    CRM(1, "MEDICO"),
    CRO(2, "DENTISTA"),
    CRF(8, "FARMACÊUTICO"),
    CRBM(9, "BIOMEDICINA");


    private int code;
    private String descricao;

    private ETipoMedico(int code, String descricao) {
        this.code = code;
        this.descricao = descricao;
    }

    /**
     * Needs an exact, case-sensitive label match: "MEDICO" gives CRM, while "medico" or null gives
     * null. The codes jump from 2 to 8, so they are not positions.
     */
    public static ETipoMedico fromString(String s) {
        for (ETipoMedico medico : ETipoMedico.values()) {
            if (medico.getDescricao().equals(s)) {
                return medico;
            }
        }
        return null;
    }

    public int getCode() {
        return code;
    }

    public String getDescricao() {
        return descricao;
    }

}
