/*
 * Fixed set of authorization statuses, each with a numeric code from 0 to 4 and a display name.
 */
package br.zenrotec.pbm;

public enum EStatusAutorizacaoPbm {
  AGUARDANDO_PROCESSAMENTO(0, "Aguardando Processamento"),
  PROCESSANDO(1, "Processando Autorização"),
  PROCESSADO(2, "Autorização Processada"),
  FALHA_PROCESSAMENTO(3, "Falha Durante o Processamento da Autorização"),
  CANCELADO(4, "Autorização Cancelada");

  private final int codigo;
  private final String nome;

  private EStatusAutorizacaoPbm(final int codigo, final String nome) {
    this.codigo = codigo;
    this.nome = nome;
  }

  public int getCodigo() {
    return codigo;
  }

  public String getNome() {
    return nome;
  }

  /**
   * Linear search by code over the five constants: from(3) gives FALHA_PROCESSAMENTO, while an
   * unknown code such as 7 throws IllegalArgumentException instead of returning null like the
   * other lookups in this package.
   */
  public static EStatusAutorizacaoPbm from(final int codigo) {
    for (final EStatusAutorizacaoPbm pbm : EStatusAutorizacaoPbm.values()) {
      if (pbm.getCodigo() == codigo) {
        return pbm;
      }
    }

    throw new IllegalArgumentException("Código de status inválido: " + codigo);
  }
}
