/*
 * Holds process-wide configuration in static fields: the base URL, the identifier, key and cnpj
 * values that AuthToken puts in its login body, an environment enum and a pinMaster string. All
 * values start null and must be set before the services are used; AuthToken reads baseUrl once at
 * construction, while MessageSenderService reads it on every request. The fields are neither
 * volatile nor synchronized, so values should be set before other threads start using them.
 */
package br.com.belrelia.crmbonus.api.services;

import br.com.belrelia.crmbonus.api.enums.ETipoAmbienteUtilizacaoCrmBonus;

public class CrmBonusApiSettings {
    /**
     * If unset, concatenation yields a URL starting with the text null, and the failure shows only
     * when the request is executed.
     */
    private static String baseUrl;
    private static String identifier;
    private static String key;
    private static String cnpj;
    private static ETipoAmbienteUtilizacaoCrmBonus eTipoAmbienteUtilizacaoCrmBonus;
    private static String pinMaster;
    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String baseUrl) {
        CrmBonusApiSettings.baseUrl = baseUrl;
    }

    public static String getIdentifier() {
        return identifier;
    }

    public static void setIdentifier(String identifier) {
        CrmBonusApiSettings.identifier = identifier;
    }

    public static String getKey() {
        return key;
    }

    public static void setKey(String key) {
        CrmBonusApiSettings.key = key;
    }

    public static String getCnpj() {
        return cnpj;
    }

    public static void setCnpj(String cnpj) {
        CrmBonusApiSettings.cnpj = cnpj;
    }

    public static ETipoAmbienteUtilizacaoCrmBonus geteTipoAmbienteUtilizacaoCrmBonus() {
        return eTipoAmbienteUtilizacaoCrmBonus;
    }

    public static void seteTipoAmbienteUtilizacaoCrmBonus(ETipoAmbienteUtilizacaoCrmBonus eTipoAmbienteUtilizacaoCrmBonus) {
        CrmBonusApiSettings.eTipoAmbienteUtilizacaoCrmBonus = eTipoAmbienteUtilizacaoCrmBonus;
    }

    public static String getPinMaster() {
        return pinMaster;
    }

    public static void setPinMaster(String pinMaster) {
        CrmBonusApiSettings.pinMaster = pinMaster;
    }
}
