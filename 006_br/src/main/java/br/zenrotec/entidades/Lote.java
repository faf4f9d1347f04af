/*
 * Holds one lot: company, branch, lot and item codes, the lot number, validity and manufacture
 * dates, a quantity, a registroMs and a cdAgregador. Unlike the other classes in this package it
 * does not extend Entidade. Equality and hashing depend only on numeroLote. toString joins
 * codigoLote and numeroLote with a hyphen.
 */
package br.zenrotec.entidades;

import java.util.Date;
import java.util.Objects;

public class Lote {

  private int codigoEmp;
  private int codigoFilial;
  private int codigoLote;
  private int codigoItem;
  private String numeroLote;
  private Date validadeLote;
  private Date fabricacaoLote;
  /**
   * quantidade is initialised to 0 explicitly, the same as the int default.
   */
  private int quantidade = 0;
  private String registroMs;
  private String cdAgregador;

  public int getCodigoEmp() {
    return codigoEmp;
  }

  public void setCodigoEmp(int codigoEmp) {
    this.codigoEmp = codigoEmp;
  }

  public int getCodigoFilial() {
    return codigoFilial;
  }

  public void setCodigoFilial(int codigoFilial) {
    this.codigoFilial = codigoFilial;
  }

  public int getCodigoItem() {
    return codigoItem;
  }

  public void setCodigoItem(int codigoItem) {
    this.codigoItem = codigoItem;
  }

  public int getCodigoLote() {
    return codigoLote;
  }

  public void setCodigoLote(int codigoLote) {
    this.codigoLote = codigoLote;
  }

  public String getNumeroLote() {
    return numeroLote;
  }

  public void setNumeroLote(String numeroLote) {
    this.numeroLote = numeroLote;
  }

  public int getQuantidade() {
    return quantidade;
  }

  public void setQuantidade(int quantidade) {
    this.quantidade = quantidade;
  }

  /**
   * Both Date getters and setters pass the reference through with no copy, so outside changes to
   * the Date object show up here.
   */
  public Date getValidadeLote() {
    return validadeLote;
  }

  public void setValidadeLote(Date validadeLote) {
    this.validadeLote = validadeLote;
  }

  public Date getFabricacaoLote() {
    return fabricacaoLote;
  }

  public void setFabricacaoLote(Date fabricacaoLote) {
    this.fabricacaoLote = fabricacaoLote;
  }

  public String getRegistroMs() {
    return registroMs;
  }

  public void setRegistroMs(String registroMs) {
    this.registroMs = registroMs;
  }

  public String getCdAgregador() {
    return cdAgregador;
  }

  public void setCdAgregador(String cdAgregador) {
    this.cdAgregador = cdAgregador;
  }

  @Override
  public int hashCode() {
    int hash = 3;
    // Objects.hashCode maps a null numeroLote to 0, so a lot with no number hashes to 23 * 3 = 69.
    hash = 23 * hash + Objects.hashCode(this.numeroLote);
    return hash;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    final Lote other = (Lote) obj;
    // Only numeroLote is compared. Lots with the same number but different codigoItem,
    // codigoFilial or dates are equal, and two lots whose numbers are both null are equal too.
    if (!Objects.equals(this.numeroLote, other.numeroLote)) {
      return false;
    }
    return true;
  }

  @Override
  public String toString() {
    // For codigoLote 7 and numeroLote "A1" this gives "7-A1". A null numero prints as "null".
    return codigoLote + "-" + numeroLote;
  }
}
