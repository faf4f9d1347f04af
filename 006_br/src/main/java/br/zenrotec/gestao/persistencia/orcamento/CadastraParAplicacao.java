/*
 * Reads configuration values from the branch table `PRC_FILIAL_CONFIG` and the company table
 * `PRC_EMP_CONFIG`. `consultar` loads every key of a branch and maps it onto `ParAplicacao` fields
 * by reflection. The other methods fetch a single key, and they differ only in the default
 * returned for an absent or null value. The generic and dual-level methods build on those
 * single-key reads: they add a typed default, or a fallback from the branch value to the company
 * value.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.enums.ETpParametro;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.ParAplicacao;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

public class CadastraParAplicacao extends ObjetoDAO
{

    String msg = "Não foi possível {acao}";

    public CadastraParAplicacao(IConexao conexao) throws RetornoException
    {
        super(conexao);
    }

    /**
     * Fills `paramAplic` in place when one is given, otherwise a new `ParAplicacao`, with every
     * key stored for this company and branch. Fields whose key is absent keep their previous
     * value.
     */
    public ParAplicacao consultar(int cdFilial, final ParAplicacao paramAplic, int cdEmp) throws RetornoException
    {
        PreparedStatement pst = null;
        ParAplicacao parametros = null;
        ResultSet rs = null;
        try
        {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append("SELECT * FROM PRC_FILIAL_CONFIG WHERE CD_EMP = ? AND CD_FILIAL = ?");

            pst = con.prepareStatement(sql.toString());
            pst.setInt(1, cdEmp);
            pst.setInt(2, cdFilial);
            rs = pst.executeQuery();
            parametros = mapear(rs, paramAplic);

            return parametros;
        } catch (SQLException e)
        {
            throw new RetornoException(msg.replace("{acao}", "consultar parâmetros do sistema para filial " + cdFilial), e);
        } finally
        {
            super.fecharCursores(rs, pst);
        }
    }

    /**
     * Each row's `CD_CHAVE` names a field and its `VALOR` is converted to that field's type, then
     * applied through the field's setter. Rows with null or empty values are skipped. Any failure
     * in the field lookup, conversion or setter call is swallowed by the catch below, so one bad
     * row never stops the loop.
     */
    private ParAplicacao mapear(ResultSet rs, final ParAplicacao paramAplic) throws SQLException
    {
        ParAplicacao parametros = null;
        if (paramAplic == null)
        {
            parametros = new ParAplicacao();
        } else
        {
            parametros = paramAplic;
        }

        String value = "";
        Object valueReal = null;

        while (rs.next())
        {
            String chave = rs.getString("CD_CHAVE");

            value = rs.getString("VALOR");

            if (value == null || value.isEmpty())
            {
                continue;
            }

            try
            {
                // Reset per row so a value from an earlier iteration cannot leak into this one.
                valueReal = null;

                //Ajustar chave para Java (Camel Case) para retornar o atributo da classe
                String campo = Utils.getCamelCase(chave, "_");
                Class<?> tp = ParAplicacao.class.getDeclaredField(campo).getType();
                Method m = Utils.getSetMetodo(campo, ParAplicacao.class, tp);
                //Verifica se campo eh um enum
                if (tp.isEnum())
                {
                    // For enum fields the stored value is an ordinal, not a constant name. For
                    // example, `VALOR` "2" selects the constant with ordinal 2. If no constant has
                    // that ordinal, the setter is not called.
                    int cd = (int) Utils.cast(Integer.class, value);
                    List<Enum> enums = Arrays.asList((Enum[]) tp.getEnumConstants());
                    for (Enum enm : enums)
                    {
                        if (enm.ordinal() == cd)
                        {
                            m.invoke(parametros, enm);
                        }
                    }
                } else
                {
                    m.invoke(parametros, Utils.cast(tp, value));
                }
            } catch (Exception e)
            {
                // chaves sem atributo correspondente ou valores invalidos sao ignorados
            }
        }
        return parametros;
    }

    /**
     * The outer `SELECT` has no `FROM`, so it yields exactly one row. When the key is missing or
     * its `VALOR` is null, `COALESCE` turns it into '0'. Callers therefore get '0' rather than
     * null for an absent branch parameter.
     */
    public String getParamFilial(int cdEmp, int cdFilial, String chave) throws RetornoException
    {
        PreparedStatement pst = null;
        String valorParametro = null;
        ResultSet rs = null;
        try
        {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append("SELECT COALESCE((SELECT VALOR FROM PRC_FILIAL_CONFIG WHERE CD_EMP = ? AND CD_FILIAL = ? AND CD_CHAVE = ?), '0') VALOR ");

            pst = con.prepareStatement(sql.toString());
            pst.setInt(1, cdEmp);
            pst.setInt(2, cdFilial);
            pst.setString(3, chave);
            rs = pst.executeQuery();
            if (rs.next())
            {
                valorParametro = rs.getString("VALOR");
            }

            return valorParametro;
        } catch (SQLException e)
        {
            throw new RetornoException(msg.replace("{acao}", "consultar parâmetros do sistema para filial " + cdFilial), e);
        } finally
        {
            super.fecharCursores(rs, pst);
        }
    }

    /**
     * Same lookup as `getParamFilial`, but an absent or null value comes back as an empty string.
     * That lets `getParamDualFilialAndEmpresa` test for emptiness to decide whether to fall back
     * to the company level.
     */
    public String getParamFilialRetornoEmpty(int cdEmp, int cdFilial, String chave) throws RetornoException
    {
        PreparedStatement pst = null;
        String valorParametro = null;
        ResultSet rs = null;
        try
        {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append("SELECT COALESCE((SELECT VALOR FROM PRC_FILIAL_CONFIG WHERE CD_EMP = ? AND CD_FILIAL = ? AND CD_CHAVE = ?), '') VALOR ");

            pst = con.prepareStatement(sql.toString());
            pst.setInt(1, cdEmp);
            pst.setInt(2, cdFilial);
            pst.setString(3, chave);
            rs = pst.executeQuery();
            if (rs.next())
            {
                valorParametro = rs.getString("VALOR");
            }

            return valorParametro;
        } catch (SQLException e)
        {
            throw new RetornoException(msg.replace("{acao}", "consultar parâmetros do sistema para filial " + cdFilial), e);
        } finally
        {
            super.fecharCursores(rs, pst);
        }
    }

    //Obtem parametro GERAL da empresa
    public String getParamEmpresa(int cdEmp, String chave) throws RetornoException
    {
        PreparedStatement pst = null;
        String valorParametro = null;
        ResultSet rs = null;
        try
        {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            // Same single-row pattern as the branch lookups: a missing key or null value becomes
            // an empty string.
            sql.append("SELECT ISNULL((SELECT VALOR FROM PRC_EMP_CONFIG WHERE CD_EMP = ? AND CD_CHAVE = ?),'') VALOR");

            pst = con.prepareStatement(sql.toString());
            pst.setInt(1, cdEmp);
            pst.setString(2, chave);
            rs = pst.executeQuery();
            if (rs.next())
            {
                valorParametro = rs.getString("VALOR");
            }

            return valorParametro;
        } catch (SQLException e)
        {
            throw new RetornoException(msg.replace("{acao}", "consultar parâmetros do sistema para empresa"), e);
        } finally
        {
            super.fecharCursores(rs, pst);
        }
    }

    /**
     * Returns `obj` when the stored value is null or empty. An `Integer` default switches on
     * parsing: "15" with default 0 returns 15, while "abc" with default 0 returns 0. For any other
     * default type, the raw string is returned as is.
     */
    public <T> T getParamEmpresa(int cdEmp, String chave, T obj) throws RetornoException
    {
        T valorRetornar = (T) getParamEmpresa(cdEmp, chave);
        if (valorRetornar == null || ((String) valorRetornar).isEmpty())
        {
            return obj;
        }

        if (obj instanceof Integer)
        {
            try
            {
                return (T) Integer.valueOf((String) valorRetornar);
            } catch (NumberFormatException e)
            {
                return obj;
            }
        }

        return valorRetornar;
    }

    /**
     * The branch value is always read first. Only when `tp` is `AMBOS` and that value is null or
     * empty is the company-level value read instead. For example, with `AMBOS`, branch '' and
     * company '5`, the result is '5'. Any exception from either lookup, including a
     * `RetornoException`, is rewrapped with the company message.
     */
    public String getParamDualFilialAndEmpresa(ETpParametro tp, int cdEmp, int cdFilial, String chave) throws RetornoException
    {
        String valorParametro = null;
        try
        {
            ETpParametro tpBusca = tp;
            if (tp == ETpParametro.AMBOS)
            {
                //Se for ambos por padrao a prioridade eh Filial
                tpBusca = ETpParametro.FILIAL;
            }

            valorParametro = getParamFilialRetornoEmpty(cdEmp, cdFilial, chave);
            if (tp == ETpParametro.AMBOS && (valorParametro == null || valorParametro.isEmpty()))
            {
                //Executa somente se for ambos
                valorParametro = getParamEmpresa(cdEmp, chave);
            }

        } catch (Exception e)
        {
            throw new RetornoException(msg.replace("{acao}", "consultar parâmetros do sistema para empresa"), e);
        } finally
        {
            super.fecharCursores(null, null);
        }
        return valorParametro;
    }
}
