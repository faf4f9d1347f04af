/*
 * PBM kinds with codes 1 to 16 and 999 for TESTE; fromCode searches linearly and returns null for
 * any other code, such as 17.
 */
package br.zenrotec.pbm;

public enum TipoPbm {
  /**
   * This name holds a non-ASCII letter, so the source encoding must be right at compile time.
   */
  PREV_SAÚDE(1),
  VIDA_LINK(2),
  E_PHARMA(3),
  TRANSACTION_CENTER(4),
  FARMACIA_POPULAR(5),
  FUNCIONAL_CARD(6),
  PHARMALINK(7),
  GOODCARD(8),
  NOVARTIS(9),
  FLEXMED(10),
  FARMASEG(11),
  PBM_RAIA(12),
  AMIL(13),
  FIDELIZE(14),
  GLOBAL_SAUDE(15),
  DERMA_CLUB(16),
  TESTE(999),
  ;

  private final int codigo;

  private TipoPbm(final int codigo) {
    this.codigo = codigo;
  }

  public int getCodigo() {
    return codigo;
  }

  public static TipoPbm fromCode(final int codigo) {
    for (final TipoPbm pbm : TipoPbm.values()) {
      if (pbm.getCodigo() == codigo) {
        return pbm;
      }
    }

    return null;
  }
}
