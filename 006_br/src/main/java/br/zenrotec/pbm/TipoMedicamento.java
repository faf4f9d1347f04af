/*
 * Medicine kind carried as a numeric code, 61 for COM_RECEITA and 62 for SEM_RECEITA; fromCode
 * returns null for any other code, such as 0.
 */
package br.zenrotec.pbm;

public enum TipoMedicamento {

  COM_RECEITA(61),
  SEM_RECEITA(62),
  ;

  private TipoMedicamento(final int codigo) {
    this.codigo = codigo;
  }

  private final int codigo;

  public int getCodigo() {
    return codigo;
  }

  public static TipoMedicamento fromCode(final int codigo) {
    for (final TipoMedicamento tipo : TipoMedicamento.values()) {
      if (tipo.getCodigo() == codigo) {
        return tipo;
      }
    }

    return null;
  }
}
