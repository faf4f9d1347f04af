package br.zenrotec.orcamento.entidade;

public class OracleConfig {

  private boolean configured;
  private String hostBase = "localhost";
  private String portBase = "5432";
  private String dataBase = "pdv";
  private String userBase = "postgre";
  private String passBase = "";

  public OracleConfig() {
  }

  /**
   * @return the dataBase
   */
  public String getDataBase() {
    return dataBase;
  }

  /**
   * @param dataBase the dataBase to set
   */
  public void setDataBase(String dataBase) {
    if (dataBase != null) {
      this.dataBase = dataBase;
    }
  }

  /**
   * @return the hostBase
   */
  public String getHostBase() {
    return hostBase;
  }

  /**
   * @param hostBase the hostBase to set
   */
  public void setHostBase(String hostBase) {
    if (hostBase != null) {
      this.hostBase = hostBase;
    }
  }

  /**
   * @return the passBase
   */
  public String getPassBase() {
    return passBase;
  }

  /**
   * @param passBase the passBase to set
   */
  public void setPassBase(String passBase) {
    if (passBase != null) {
      this.passBase = passBase;
    }
  }

  /**
   * @return the portBase
   */
  public String getPortBase() {
    return portBase;
  }

  /**
   * @param portBase the portBase to set
   */
  public void setPortBase(String portBase) {
    if (portBase != null) {
      this.portBase = portBase;
    }
  }

  /**
   * @return the userBase
   */
  public String getUserBase() {
    return userBase;
  }

  /**
   * @param userBase the userBase to set
   */
  public void setUserBase(String userBase) {
    if (userBase != null) {
      this.userBase = userBase;
    }
  }

  /**
   * @return the configured
   */
  public boolean isConfigured() {
    return configured;
  }

  /**
   * @param configured the configured to set
   */
  public void setConfigured(boolean configured) {
    this.configured = configured;
  }
}
