/*
 * Declares one argument-free boolean query, liberaUtilizacaoPinMaster, for callers to implement.
 */
package br.com.belrelia.crmbonus.api.services;

public interface IPinMasterHandler {
    boolean liberaUtilizacaoPinMaster();
}
