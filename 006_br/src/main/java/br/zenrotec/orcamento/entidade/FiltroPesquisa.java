/*
 * Holds one search filter: the database column it applies to, the kind of search, the data type
 * and the value to search for. Equality and hashing use only the column name, so filters on the
 * same column count as the same filter.
 */
package br.zenrotec.orcamento.entidade;

public class FiltroPesquisa {

  private String campoNoBanco;
  private String tipoPesquisa;
  private String tipoDoDado;
  private String value;

  public FiltroPesquisa() {
  }

  /**
   * The value is not set here and stays null until setValue is called.
   */
  public FiltroPesquisa(String campoNoBanco, String tipoPesquisa, String tipoDoDado) {
    this.campoNoBanco = campoNoBanco;
    this.tipoPesquisa = tipoPesquisa;
    this.tipoDoDado = tipoDoDado;
  }

  /**
   * @return the campoNoBanco
   */
  public String getCampoNoBanco() {
    return campoNoBanco;
  }

  /**
   * @param campoNoBanco the campoNoBanco to set
   */
  public void setCampoNoBanco(String campoNoBanco) {
    this.campoNoBanco = campoNoBanco;
  }

  /**
   * @return the tipoDoDado
   */
  public String getTipoDoDado() {
    return tipoDoDado;
  }

  /**
   * @param tipoDoDado the tipoDoDado to set
   */
  public void setTipoDoDado(String tipoDoDado) {
    this.tipoDoDado = tipoDoDado;
  }

  /**
   * @return the tipoPesquisa
   */
  public String getTipoPesquisa() {
    return tipoPesquisa;
  }

  /**
   * @param tipoPesquisa the tipoPesquisa to set
   */
  public void setTipoPesquisa(String tipoPesquisa) {
    this.tipoPesquisa = tipoPesquisa;
  }

  /**
   * @return the value
   */
  public String getValue() {
    return value;
  }

  /**
   * @param value the value to set
   */
  public void setValue(String value) {
    this.value = value;
  }

  /**
   * Returns only the kind of search, which is null when the no-argument constructor was used and
   * no setter has run.
   */
  @Override
  public String toString() {
    return tipoPesquisa;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    final FiltroPesquisa other = (FiltroPesquisa) obj;
    // Compares only the column name, and two null names match; the search kind, data type and
    // value are ignored, so two filters on one column with different values are equal.
    if ((this.campoNoBanco == null) ? (other.campoNoBanco != null) : !this.campoNoBanco.equals(other.campoNoBanco)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int hash = 7;
    // Hashes the same single field that equals compares, with null giving 0, so equal filters
    // always share a hash.
    hash = 31 * hash + (this.campoNoBanco != null ? this.campoNoBanco.hashCode() : 0);
    return hash;
  }
}
