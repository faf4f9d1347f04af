/*
 * Holds a customer's details for a budget and bonus campaign: document number, name, email,
 * mobile, birth date, user id, a pin-master indicator and the campaign id. It has no logic; each
 * getter returns exactly what its setter stored.
 */
package br.zenrotec.orcamento.entidade;

public class OrcamentoCrmBonus {

  private String cgcCpf;
  private String nomeCliente;
  private String emailCliente;
  private String celularCliente;
  /**
   * Birth date is kept as free text; nothing here checks or parses its format.
   */
  private String dtNascCli;
  private String userIdCliente;
  /**
   * Kept as an int rather than a boolean; the class gives no meaning to its values and leaves it 0
   * until set.
   */
  private int utilizouPinMaster;
  /**
   * Stays 0 until setIdCampanha is called.
   */
  private long idCampanha;

  public String getCgcCpf() {
    return cgcCpf;
  }

  public void setCgcCpf(String cgcCpf) {
    this.cgcCpf = cgcCpf;
  }

  public String getNomeCliente() {
    return nomeCliente;
  }

  public void setNomeCliente(String nomeCliente) {
    this.nomeCliente = nomeCliente;
  }

  public String getEmailCliente() {
    return emailCliente;
  }

  public void setEmailCliente(String emailCliente) {
    this.emailCliente = emailCliente;
  }

  public String getCelularCliente() {
    return celularCliente;
  }

  public void setCelularCliente(String celularCliente) {
    this.celularCliente = celularCliente;
  }

  public String getUserIdCliente() {
    return userIdCliente;
  }

  public void setUserIdCliente(String userIdCliente) {
    this.userIdCliente = userIdCliente;
  }

  /**
   * @return the dtNascCli
   */
  public String getDtNascCli() {
    return dtNascCli;
  }

  /**
   * @param dtNascCli the dtNascCli to set
   */
  public void setDtNascCli(String dtNascCli) {
    this.dtNascCli = dtNascCli;
  }

  /**
   * @return the utilizouPinMaster
   */
  public int getUtilizouPinMaster() {
    return utilizouPinMaster;
  }

  /**
   * @param utilizouPinMaster the utilizouPinMaster to set
   */
  public void setUtilizouPinMaster(int utilizouPinMaster) {
    this.utilizouPinMaster = utilizouPinMaster;
  }

  public long getIdCampanha() {
    return idCampanha;
  }

  public void setIdCampanha(long idCampanha) {
    this.idCampanha = idCampanha;
  }

}
