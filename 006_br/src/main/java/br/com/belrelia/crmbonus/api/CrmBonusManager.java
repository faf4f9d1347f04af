/*
 * Holds one process-wide `CrmBonusApiController` that callers obtain through `resolver`. `init`
 * must run exactly once before any `resolver` call; calling `resolver` early or `init` twice
 * throws IllegalStateException. The nested builder collects base URL, identifier, key, CNPJ,
 * environment type and master PIN into a `CrmBonusApiSettings` through chained setters. `build`
 * creates the controller with its no-argument constructor and wraps it in the manager.
 */
package br.com.belrelia.crmbonus.api;

import br.com.belrelia.crmbonus.api.controller.CrmBonusApiController;
import br.com.belrelia.crmbonus.api.enums.ETipoAmbienteUtilizacaoCrmBonus;
import br.com.belrelia.crmbonus.api.services.CrmBonusApiSettings;

public final class CrmBonusManager {

    /**
     * Null until `init` completes; after that it is never reassigned.
     */
    private static CrmBonusManager instance;

    private final CrmBonusApiController crmBonusApiController;

    private CrmBonusManager(CrmBonusApiController crmBonusApiController) {
        this.crmBonusApiController = crmBonusApiController;
    }

    /**
     * Matches by exact class identity, so only `CrmBonusApiController.class` is served. For
     * example, `resolver(CrmBonusApiController.class)` returns the stored controller, and any
     * other type, including a supertype, gets UnsupportedOperationException.
     */
    public static <T> T resolver(Class<T> classe) {
        if (instance == null) {
            throw new IllegalStateException("CrmBonusManager não foi inicializado. Chame CrmBonusManager.init() primeiro.");
        }
        if (classe == CrmBonusApiController.class) {
            return classe.cast(instance.crmBonusApiController);
        }
        throw new UnsupportedOperationException("Tipo " + classe.getName() + " não é suportado.");
    }

    /**
     * If `builder.build()` throws, `instance` stays null and `init` may be called again.
     */
    public static void init(CrmBonusBuilder builder) {
        if (instance != null) {
            throw new IllegalStateException("CrmBonusManager já foi inicializado.");
        }

        instance = builder.build();
    }

    /**
     * Each setter writes into the one settings object created in the constructor and returns the
     * builder, so calls can be chained in any order.
     */
    public static class CrmBonusBuilder {
        private final CrmBonusApiSettings crmBonusApiSettings;

        public CrmBonusBuilder() {
            this.crmBonusApiSettings = new CrmBonusApiSettings();
        }

        public CrmBonusBuilder baseUrl(String baseUrl) {
            crmBonusApiSettings.setBaseUrl(baseUrl);
            return this;
        }

        public CrmBonusBuilder identifier(String identifier) {
            crmBonusApiSettings.setIdentifier(identifier);
            return this;
        }

        public CrmBonusBuilder key(String key) {
            crmBonusApiSettings.setKey(key);
            return this;
        }

        public CrmBonusBuilder cnpj(String cnpj) {
            crmBonusApiSettings.setCnpj(cnpj);
            return this;
        }

        public CrmBonusBuilder tipoAmbienteUtilizacao(ETipoAmbienteUtilizacaoCrmBonus tipoAmbienteUtilizacao) {
            crmBonusApiSettings.seteTipoAmbienteUtilizacaoCrmBonus(tipoAmbienteUtilizacao);
            return this;
        }

        public CrmBonusBuilder pinMaster(String pinMaster) {
            crmBonusApiSettings.setPinMaster(pinMaster);
            return this;
        }

        /**
         * Each call creates a new controller, but only the manager passed to `init` is kept.
         */
        public CrmBonusManager build() {
            CrmBonusApiController crmBonusApiController = new CrmBonusApiController();
            return new CrmBonusManager(crmBonusApiController);
        }
    }
}
