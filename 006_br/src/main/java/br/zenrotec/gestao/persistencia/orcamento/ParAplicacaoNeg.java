/*
 * Loads the application parameters for a company and copies one parameter object into another by
 * reflection. The instance method looks up the default record first, then passes it into the
 * lookup of the requested record, and commits and closes the connection that the constructor
 * opened. The static copy walks every field declared by ParAplicacao and pairs each field with its
 * getter and setter, which the two lookup helpers find by name.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.ConnectViaServer;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.entidades.ParAplicacao;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ParAplicacaoNeg {

    private IConexao conexao;
    /**
     * Company code sent to every lookup; it stays 1 unless the int constructor sets it.
     */
    private int cdEmp = 1;
    CadastraParAplicacao cadastraParAplicacao;

    public ParAplicacaoNeg() throws RetornoException {
        conexao = new ConnectViaServer();
        cadastraParAplicacao = new CadastraParAplicacao(conexao);
    }

    public ParAplicacaoNeg(int cdEmp) throws RetornoException {
        // Runs the no-arg constructor first so the connection and CadastraParAplicacao exist, then
        // overrides the company code.
        this();
        this.cdEmp = cdEmp;
    }

    public ParAplicacao getParAplicacao(int cdAplicacao, int cdPadrao) throws Exception {
        try {
            // The default record is read first because the second lookup takes it as an argument.
            ParAplicacao aplicacaoPadrao = cadastraParAplicacao.consultar(cdPadrao, null, cdEmp);
            ParAplicacao aplicacaoFinal = cadastraParAplicacao.consultar(cdAplicacao, aplicacaoPadrao, cdEmp);
            conexao.commit();
            return aplicacaoFinal;

        } catch (Exception e) {
            throw e;

        } finally {
            // Runs on success and on failure, so the connection is closed after every call.
            conexao.fecharConexao();
        }
    }

    public static ParAplicacao getParAplicacao(ParAplicacao destino, final ParAplicacao origem) throws Exception {
        try {

            for (Field field : ParAplicacao.class.getDeclaredFields()) {

                // For a field named cdEmp this finds getCdEmp, or isCdEmp when no getter exists,
                // and setCdEmp taking the field's own type.
                final Method getMetodo = getGetMetodo(field.getName());
                final Method setMetodo = getSetMetodo(field.getName(), field.getType());

                setMetodo.invoke(destino, getMetodo.invoke(origem));
            }
            return destino;

        } catch (Exception e) {
            // Any failure, including a field with no matching accessor, is rethrown under one
            // message with the cause attached.
            throw new Exception("Erro ao carregar parâmetros da filial.", e);
        }
    }

    public static Method getSetMetodo(String nomeCampo, Class tipo) throws Exception {

        String primeiraLetra = String.valueOf(nomeCampo.charAt(0));
        String nomeMetodo = nomeCampo.replaceFirst(primeiraLetra, primeiraLetra.toUpperCase());
        return ParAplicacao.class.getMethod("set".concat(nomeMetodo), tipo);

    }

    public static Method getGetMetodo(String nomeCampo) throws Exception {
        Method method;

        String primeiraLetra = String.valueOf(nomeCampo.charAt(0));
        String nomeMetodo = nomeCampo.replaceFirst(primeiraLetra, primeiraLetra.toUpperCase());

        try {
            method = ParAplicacao.class.getMethod("get".concat(nomeMetodo));

        } catch (NoSuchMethodException e) {
            // Falls back to the is prefix used by boolean getters; if that is also absent, its
            // NoSuchMethodException goes to the caller.
            method = ParAplicacao.class.getMethod("is".concat(nomeMetodo));
        }

        return method;
    }

}
