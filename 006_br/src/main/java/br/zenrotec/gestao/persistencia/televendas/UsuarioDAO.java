/*
 * Reads and writes user records across GLB_USU, TELE_GLB_USU, FP_FUNC and their function,
 * classification, group and branch tables, using the connection supplied by ObjetoDAO. The login
 * lookups decode a password that may be base64 into the senha field and then hand the query result
 * to setObjetoUsuario or setObjetoUsuarioCheckIn, which read the first row and compare that field
 * with the decrypted stored password, or with SenhaDia for user 1. setObjetoUsuario is also
 * reached from getUsuarioById and getUsuarioGestaoById, so it checks against whatever an earlier
 * login call on the same instance left in senha, and skips the check while the field is still
 * null. The operation checks build on these lookups and then test TELE_SISTEMA_OPERACAO_FUNCAO for
 * the user's function code. Every method closes its cursors through fecharCursores in finally and
 * turns SQLException into RetornoException.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.core.util.UtilCrypt;
import br.zenrotec.entidades.Logradouro;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.orcamento.entidade.Filial;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.SenhaDia;
import br.zenrotec.orcamento.entidade.televendas.UsuarioClassificacao;
import br.zenrotec.orcamento.entidade.televendas.UsuarioFuncao;
import br.zenrotec.orcamento.entidade.televendas.UsuarioTeleVendas;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UsuarioDAO extends ObjetoDAO {

    /**
     * Plain-text password from the last getUsuarioLogin or getUsuarioLoginCheckin call on this
     * instance. While it is null, setObjetoUsuario and setObjetoUsuarioCheckIn accept the row
     * without comparing passwords.
     */
    private String senha;
    /**
     * Template for error messages. Each method replaces {acao} with a description of the action
     * that failed.
     */
    String msg = "Não foi possível {acao}";

    /**
     * The superclass keeps the connection as this.conexao and supplies fecharCursores and
     * toSqlDate, which every method below uses.
     */
    public UsuarioDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Método que retorna o usuário de acordo com seu CD_USU, validando a senha recebida,
     * que pode vir em base64.
     *
     * @param usuario Código do usuário a ser pesquisado
     * @param senha   Senha do usuário, possivelmente em base64
     * @return Retorna um objeto do tipo |@link Usuario| com as informações cadastradas no banco
     * @throws br.zenrotec.core.excecao.RetornoException
     */
    public Usuario getUsuarioLogin(int usuario, String senha) throws RetornoException {
        ResultSet res = null;
        PreparedStatement ps = null;
        try {
            Connection con = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" SELECT TELE_GLB_USU.CD_USU, GLB_USU.CD_CARGO, GLB_USU.NM_USU, TELE_GLB_USU.SENHA, ");
            // DIAS_TROCAR_SENHA is the validity of the user's function, or 90 when it has none,
            // minus the days since DT_ULT_SENHA. For example, validity 90 with the password
            // changed 30 days ago gives 60. The value turns negative once the period is exceeded,
            // and it is NULL when DT_ULT_SENHA is NULL.
            sql.append(" GLB_USU.USU_TELE, TELE_GLB_USU.PERC_DESC , (ISNULL(FU.VALIDADESENHA, 90) - DATEDIFF(day,DT_ULT_SENHA,getDate()) ) 'DIAS_TROCAR_SENHA' , ");
            sql.append(" TELE_GLB_USU.CD_FUNCAO, ISNULL(FP_FUNC.CD_FUN,0) AS CD_FUN, DT_ULT_SENHA, ISNULL(FU.VALIDADESENHA, 90) VALIDADE_SENHA, FU.DESCRICAO ");
            sql.append(" FROM GLB_USU ");
            sql.append(" INNER JOIN TELE_GLB_USU ON GLB_USU.CD_USU = TELE_GLB_USU.CD_USU ");
            // Rows with STATUS 1 are left out. alterarUsuario writes 1 when isStatus() is false,
            // so a user marked inactive there gets "Usuário não encontrado!" here.
            sql.append(" AND TELE_GLB_USU.STATUS <> 1 ");
            // This is an inner join, so a user with no FP_FUNC row yields no row and the login
            // fails as "not found".
            sql.append(" INNER JOIN FP_FUNC ON GLB_USU.CD_USU = FP_FUNC.CD_FUNC_USU ");
            sql.append(" LEFT OUTER JOIN TELE_GLB_USU_FUNCAO FU ON FU.CD_FUNCAO = TELE_GLB_USU.CD_FUNCAO ");
            // The age condition sits in the LEFT JOIN, not the WHERE clause. A password older than
            // the function's validity keeps the row, but all FU columns become NULL: DESCRICAO is
            // null, and VALIDADE_SENHA and DIAS_TROCAR_SENHA both fall back to the 90-day default.
            sql.append(" AND DATEDIFF(day,DT_ULT_SENHA,getDate()) <= ISNULL(FU.VALIDADESENHA, 90) ");
            sql.append(" WHERE GLB_USU.CD_USU = ? ");

            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, usuario);
            res = ps.executeQuery();


            // The query has already run at this point. A null password is rejected with the same
            // message as a wrong password, and the finally block still closes the open cursor.
            if (senha == null) {
                throw new RetornoException("Usuário não confere!");
            }

            // The decoded text is what gets stored in the field, so setObjetoUsuario always
            // compares plain text with the decrypted database value, whichever form the caller
            // sent.
            if (UtilCrypt.isPossiblyBase64(senha)) {
                senha = UtilCrypt.decodeBase64(senha);
                this.senha = senha;
            } else {
                this.senha = senha;
            }

            // setObjetoUsuario either returns a filled Usuario or throws RetornoException, for a
            // missing row or for a password mismatch, so this method never returns null.
            return this.setObjetoUsuario(res);

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter informações do usuário"), e);
        } finally {
            super.fecharCursores(res, ps);
        }
    }

    /**
     * Check-in variant of the login. It reads only GLB_USU and compares against GLB_USU.SENHA
     * rather than the TELE_GLB_USU password. It also applies no STATUS or password-age rule and
     * needs no FP_FUNC row. The result is built by setObjetoUsuarioCheckIn.
     */
    public Usuario getUsuarioLoginCheckin(int usuario, String senha) throws RetornoException {
        ResultSet res = null;
        PreparedStatement ps = null;
        try {
            Connection con = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" SELECT GLB_USU.CD_USU, GLB_USU.CD_CARGO, GLB_USU.NM_USU, GLB_USU.SENHA, GLB_USU.SIT ");
            sql.append(" FROM GLB_USU ");
            // FP_FUNC adds no columns here. Because the join is LEFT, users without an FP_FUNC row
            // are still found. If there are several FP_FUNC rows only the first resulting row is
            // read.
            sql.append(" LEFT OUTER JOIN FP_FUNC ON GLB_USU.CD_USU = FP_FUNC.CD_FUNC_USU ");
            // Only rows with SIT = 0 are returned. addUsu writes 0 when isStatus() is true, so a
            // user inserted with any other status is reported as not found.
            sql.append(" WHERE SIT = 0 AND  GLB_USU.CD_USU = ? ");

            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, usuario);
            res = ps.executeQuery();


            if (senha == null) {
                throw new RetornoException("Usuário não confere!");
            }

            // The password is normalised the same way as in getUsuarioLogin, before
            // setObjetoUsuarioCheckIn compares it.
            if (UtilCrypt.isPossiblyBase64(senha)) {
                senha = UtilCrypt.decodeBase64(senha);
                this.senha = senha;
            } else {
                this.senha = senha;
            }

            // The check-in mapper reads the first row only and throws on a missing row or a
            // mismatch, so the result is never null.
            return this.setObjetoUsuarioCheckIn(res);

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter informações do usuário"), e);
        } finally {
            super.fecharCursores(res, ps);
        }
    }

    /**
     * Método que retorna um boolean (se o usuário for valido) de acordo com seu CD_USU e a senha,
     * que pode estar em base64 ou em texto puro
     *
     * @param usuario      Código do usuário a ser pesquisado
     * @param senhaChegada senha em base64 ou em texto puro
     * @return Retorna true se o usuário e a senha forem válidos
     * @throws br.zenrotec.core.excecao.RetornoException
     */
    public boolean validaUsuarioLogin(int usuario, String senhaChegada) throws RetornoException {
        ResultSet res = null;
        PreparedStatement ps = null;
        String msg2 = "";
        try {

            String senha;
            // The password is decoded before the query runs, so the comparisons below always work
            // on plain text.
            if (UtilCrypt.isPossiblyBase64(senhaChegada)) {
                senha = UtilCrypt.decodeBase64(senhaChegada);
            } else {
                senha = senhaChegada;
            }
            Connection con = this.conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT A.CD_USU, B.SENHA ");
            sql.append(" FROM GLB_USU A ");
            sql.append(" INNER JOIN TELE_GLB_USU B ON A.CD_USU=B.CD_USU ");
            sql.append(" AND B.STATUS <> 1 ");
            sql.append(" LEFT OUTER JOIN TELE_GLB_USU_FUNCAO FU ON FU.CD_FUNCAO = B.CD_FUNCAO ");
            // No FU column is selected, so this age condition only shapes the outer join. It
            // neither removes the row nor changes the outcome of the check.
            sql.append(" AND DATEDIFF(day,DT_ULT_SENHA,getDate()) <= ISNULL(FU.VALIDADESENHA, 90)  ");
            sql.append(" WHERE A.CD_USU = ? ");

            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, usuario);

            res = ps.executeQuery();

            // With no row the method throws instead of returning false. It therefore returns true
            // or raises RetornoException, never false.
            if (!res.next()) {
                throw new RetornoException("usuário não cadastrado");
            }

            // O usuário 1 usa a senha do dia
            if (usuario == 1) {
                // The daily password is compared ignoring case here. setObjetoUsuario compares it
                // with equals, so the same input can pass this check and still fail
                // getUsuarioLogin.
                if (!senha.equalsIgnoreCase(SenhaDia.getSenhaDia())) {
                    throw new RetornoException("senha do dia informada é inválida");
                }
            } else {
                // The stored value is run through DeCrypt and compared ignoring case, so "Abc" and
                // "abc" both match a stored "ABC".
                if (!senha.equalsIgnoreCase(UtilCrypt.DeCrypt(res.getString("SENHA")))) {
                    throw new RetornoException("senha informada é inválida");
                }
            }

            return true;
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "validar usuário e senha"), e);
        } finally {
            super.fecharCursores(res, ps);
        }
    }

    /**
     * Retorna um objeto do tipo |@link Usuario| se a senha informada conferir com a armazenada no banco
     *
     * @throws java.sql.SQLException
     * @return Retorna um objeto do tipo |@link Usuario| com as informações cadastradas no banco e o tipo de usuário
     */
    private Usuario setObjetoUsuario(ResultSet res) throws SQLException, RetornoException {
        Usuario usuario = null;
        // Starts as true so that a DAO whose senha field was never set accepts the row without any
        // password comparison.
        boolean confere = true;

        // Only the first row is read. Extra rows from the joins, such as several FP_FUNC entries,
        // are ignored.
        if (res.next()) {

            if (this.senha != null) {
                if (res.getInt("CD_USU") == 1) {
                    // User 1 is compared exactly, case included, against the daily password
                    // instead of the column value.
                    confere = this.senha.equals(SenhaDia.getSenhaDia());
                } else {
                    // Other users are compared ignoring case against the decrypted SENHA column.
                    confere = this.senha.equalsIgnoreCase(UtilCrypt.DeCrypt(res.getString("SENHA")));
                }
            }

            if (confere) {
                usuario = new Usuario();

                usuario.setCdUsu(res.getInt("CD_USU"));
                usuario.setCdCargo(res.getInt("CD_CARGO"));
                usuario.setNmUsu(res.getString("NM_USU"));
                // User 1 receives the daily password in plain text, while every other user keeps
                // the encrypted value from the column. isOperacao depends on this, because it runs
                // DeCrypt on getSenha() before validating.
                if (res.getInt("CD_USU") == 1) {
                    usuario.setSenha(SenhaDia.getSenhaDia());
                } else {
                    usuario.setSenha(res.getString("SENHA"));
                }

                usuario.setUsuTele(res.getInt("USU_TELE"));
                // ResultSet.getInt returns 0 for SQL NULL, so a NULL DT_ULT_SENHA shows up here as
                // 0 days left rather than as a missing value.
                usuario.setDiasTrocarSenha(res.getInt("DIAS_TROCAR_SENHA"));
                // CD_FUN is wrapped in ISNULL(...,0) in the calling queries, so a user without an
                // FP_FUNC row gets vendor code 0.
                usuario.setCdVendedor(res.getInt("CD_FUN"));
                usuario.setDtUltSenha(res.getDate("DT_ULT_SENHA"));
                UsuarioTeleVendas usuarioTeleVendas = new UsuarioTeleVendas();
                UsuarioFuncao usuarioFuncao = new UsuarioFuncao();
                // The function code comes from TELE_GLB_USU, so it is filled even when the FU join
                // found no match. The validarOperacao methods use it as their key.
                usuarioFuncao.setCdFuncao(res.getInt("CD_FUNCAO"));
                usuarioFuncao.setValidadesenha(res.getInt("VALIDADE_SENHA"));
                usuarioFuncao.setDescricao(res.getString("DESCRICAO"));

                usuario.setUsuarioFuncao(usuarioFuncao);
                usuarioTeleVendas.setCdUsu(res.getInt("CD_USU"));
                // PERC_DESC is read as an int here, while validarDescontoSupervisor reads the same
                // column with getDouble.
                usuarioTeleVendas.setPercDesc(res.getInt("PERC_DESC"));
                usuario.setUsuarioTeleVendas(usuarioTeleVendas);
            } else {
                // A mismatch is logged to standard output before the exception is raised. The
                // caller only sees the generic message.
                System.out.println("Senha do usuário não confere com a armazenada no Banco de dados.");
                throw new RetornoException("Usuário não confere!");
            }
        } else {
            throw new RetornoException("Usuário não encontrado!");
        }

        return usuario;
    }

    /**
     * Works like setObjetoUsuario for the check-in query. It compares against GLB_USU.SENHA and
     * fills only the code, role, name, stored password and the SIT flag.
     */
    private Usuario setObjetoUsuarioCheckIn(ResultSet res) throws SQLException, RetornoException {
        Usuario usuario = null;
        boolean confere = true;

        if (res.next()) {

            if (this.senha != null) {
                if (res.getInt("CD_USU") == 1) {
                    confere = this.senha.equals(SenhaDia.getSenhaDia());
                } else {
                    confere = this.senha.equalsIgnoreCase(UtilCrypt.DeCrypt(res.getString("SENHA")));
                }
            }

            if (confere) {
                usuario = new Usuario();

                usuario.setCdUsu(res.getInt("CD_USU"));
                usuario.setCdCargo(res.getInt("CD_CARGO"));
                usuario.setNmUsu(res.getString("NM_USU"));
                usuario.setSenha(res.getString("SENHA"));
                usuario.setStatus(res.getBoolean("SIT"));
            } else {
                throw new RetornoException("Usuário não confere!");
            }
        } else {
            throw new RetornoException("Usuário não encontrado!");
        }

        return usuario;
    }

    /**
     * Stores the new password through UtilCrypt.Crypt and stamps DT_ULT_SENHA with the server
     * date, which starts a new validity period for DIAS_TROCAR_SENHA. The method returns false
     * when no TELE_GLB_USU row exists for cdUsu. res is never assigned and is passed to
     * fecharCursores as null.
     */
    public boolean AlterarSenha(int cdUsu, String senha) throws RetornoException {
        boolean sucesso = false;
        ResultSet res = null;
        PreparedStatement ps = null;

        try {
            Connection con = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" UPDATE TELE_GLB_USU");
            sql.append(" SET SENHA = ? , ");
            sql.append(" DT_ULT_SENHA = getDate() ");
            sql.append(" WHERE CD_USU = ? ");

            ps = con.prepareStatement(sql.toString());

            ps.setString(1, UtilCrypt.Crypt(senha));
            ps.setInt(2, cdUsu);

            sucesso = ps.executeUpdate() > 0;

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "alterar senha usuário"), e);
        } finally {
            super.fecharCursores(res, ps);
        }
        return sucesso;
    }

    /**
     * Inserts a minimal TELE_GLB_USU row with code, discount, function and classification.
     * getUsuarioFuncao() and getUsuarioClassificacao() must be non-null or the call fails with a
     * NullPointerException. On success it returns a Resultado marked successful, and failures
     * arrive only as RetornoException.
     */
    public ResultadoEM adicionarUsuario(Usuario u) throws RetornoException {

        ResultSet res = null;
        PreparedStatement ps = null;

        try {
            Connection con = this.conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            sql.append(" insert into Tele_Glb_USU(CD_USU,PERC_DESC,CD_FUNCAO,CD_CLASSIFICACAO) ");
            sql.append(" values ");
            sql.append(" (?,?,?,?) ");
            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, u.getCdUsu());
            ps.setInt(2, u.getPercDesc());
            ps.setInt(3, u.getUsuarioFuncao().getCdFuncao());
            ps.setInt(4, u.getUsuarioClassificacao().getCdClassificacao());
            ps.execute();
            Resultado resultado = new Resultado();
            resultado.setSucesso(true);

            return resultado;
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "adicionar usuário"), e);
        } finally {
            super.fecharCursores(res, ps);
        }
    }

    public ResultadoEM alterarUsuario(Usuario u) throws RetornoException {

        ResultSet res = null;
        PreparedStatement ps = null;

        try {
            // The password on the caller's object is replaced by its encrypted form. After this
            // call u.getSenha() holds the encrypted text, and it must hold the plain text before
            // each call.
            u.setSenha(UtilCrypt.Crypt(u.getSenha()));
            Connection con = this.conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            sql.append(" UPDATE TELE_GLB_USU ");
            // Every listed column is overwritten from u, including DT_CAD and DT_ULT_SENHA. Any
            // field left empty on the object is written as given instead of keeping the stored
            // value.
            sql.append(" SET PERC_DESC = ?, DT_ULT_SENHA = ?, CD_FUNCAO = ?, CD_CLASSIFICACAO = ? ");
            sql.append(" ,SENHA = ?, CEP = ?, ENDERECO = ?, COMPLEMENTO = ?, REF = ?, TELEFONE = ? ");
            sql.append(" ,CELULAR = ?, DT_CAD = ?, DT_ULT_ALT = ?, USU_ULT_ALT = ?, SELECAO = ?, STATUS = ? ");
            sql.append(" WHERE CD_USU = ? ");

            ps = con.prepareStatement(sql.toString());

            ps.setInt(1, u.getPercDesc());
            ps.setDate(2, super.toSqlDate(u.getDtUltSenha()));
            ps.setInt(3, u.getUsuarioFuncao().getCdFuncao());
            ps.setInt(4, u.getUsuarioClassificacao().getCdClassificacao());
            ps.setString(5, u.getSenha());
            ps.setString(6, u.getLogradouro().getCep());
            // ENDERECO is written from getDsCidLogra. UsuarioTele reads ENDERECO back into
            // setDsCidLogra, so the value round-trips between the two methods.
            ps.setString(7, u.getLogradouro().getDsCidLogra());
            ps.setString(8, u.getLogradouro().getComplemento());
            ps.setString(9, u.getLogradouro().getPontoReferencia());
            ps.setString(10, u.getTel());
            ps.setString(11, u.getCel());
            ps.setDate(12, super.toSqlDate(u.getDtCad()));
            ps.setDate(13, super.toSqlDate(u.getDtUltAlt()));
            ps.setString(14, u.getUsuUltAlt());
            ps.setInt(15, u.getSelecao());
            // true is stored as 0 and false as 1. The login queries exclude STATUS 1, so saving an
            // inactive user blocks getUsuarioLogin and validaUsuarioLogin for that user.
            ps.setInt(16, u.isStatus() ? 0 : 1);
            ps.setInt(17, u.getCdUsu());

            ps.execute();
            Resultado resultado = new Resultado();
            resultado.setSucesso(true);
            return resultado;
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "alterar dados do usuário"), e);
        } finally {
            super.fecharCursores(res, ps);
        }
    }

    /**
     * Returns true when the requested percentage does not exceed the user's stored PERC_DESC. For
     * example, a stored 10 allows 10.0 but not 10.5. A missing row gives false, and a NULL column
     * reads as 0, so only requests of 0 or less pass.
     */
    public boolean validarDescontoSupervisor(int cdUsu, double percDesc) throws RetornoException {
        boolean temPermissao = false;
        ResultSet res = null;
        PreparedStatement ps = null;
        try {
            Connection con = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" SELECT PERC_DESC ");
            sql.append(" FROM TELE_GLB_USU ");
            sql.append(" WHERE CD_USU = ? ");

            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, cdUsu);
            res = ps.executeQuery();
            if (res.next()) {
                temPermissao = percDesc <= res.getDouble("PERC_DESC");
            }
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "validar desconto supervisor"), e);
        } finally {
            super.fecharCursores(res, ps);
        }
        return temPermissao;
    }

    /**
     * Returns a Usuario with only the code and name when the operator has a movement with ST_MOV =
     * 0 on the given cash register dated today. Otherwise it returns null.
     */
    public Usuario getVinculoCaixaOperador(int cdCaixa, int cdOper) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet res = null;
        try {
            Connection con = this.conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT B.NM_USU ");
            sql.append(" FROM PDV_MOV_DIARIO_OPERADOR_ABERTO A ");
            sql.append(" INNER JOIN GLB_USU B ON (A.CD_OPER = B.CD_USU) ");
            // The PRC_FILIAL join contributes no columns. It only requires the movement's branch
            // to exist.
            sql.append(" INNER JOIN PRC_FILIAL C ON (A.CD_FILIAL = C.CD_FILIAL) ");
            sql.append(" WHERE A.ST_MOV = 0 AND A.CD_CX = ? AND B.CD_USU = ?");
            // DATEPART yields unpadded numbers, so the concatenated text has no leading zeros. The
            // comparison relies on SQL Server converting that text to a date, against which the
            // date part of DT_MOV is matched.
            sql.append(" AND convert(date, DT_MOV) = concat(DATEPART(yyyy, GETDATE()), '-', DATEPART(mm, GETDATE()), '-', DATEPART(dd, GETDATE()))");
            ps = con.prepareStatement(sql.toString());

            ps.setInt(1, cdCaixa);
            ps.setInt(2, cdOper);

            res = ps.executeQuery();
            Usuario usuario = new Usuario();
            // The loop returns on its first pass, so it acts as a single-row check. An empty
            // result falls through to null.
            while (res.next()) {
                usuario.setCdUsu(cdOper);
                usuario.setNmUsu(res.getString(1));
                return usuario;
            }
            return null;

        } catch (SQLException e) {

            throw new RetornoException(msg.replace("{acao}", "obter dados do usuário: " + cdOper), e);
        } finally {
            super.fecharCursores(res, ps);
        }
    }

    /**
     * Requires a TELE_GLB_USU row but applies no STATUS or password-age filter. FP_FUNC is
     * optional here.
     */
    public Usuario getUsuarioById(int usuario) throws RetornoException {
        ResultSet res = null;
        PreparedStatement ps = null;
        try {
            Connection con = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" SELECT TELE_GLB_USU.CD_USU, GLB_USU.CD_CARGO, GLB_USU.NM_USU, TELE_GLB_USU.SENHA, GLB_USU.USU_TELE, ");
            sql.append(" DT_ULT_SENHA, TELE_GLB_USU.PERC_DESC , (ISNULL(FU.VALIDADESENHA, 90) - DATEDIFF(day,TELE_GLB_USU.DT_ULT_SENHA,getDate()) ) AS 'DIAS_TROCAR_SENHA' ,");
            sql.append(" TELE_GLB_USU.CD_FUNCAO, ISNULL(FP_FUNC.CD_FUN,0) AS CD_FUN , ISNULL(FU.VALIDADESENHA, 90) VALIDADE_SENHA, FU.DESCRICAO");
            sql.append(" FROM GLB_USU ");
            sql.append(" JOIN TELE_GLB_USU ON GLB_USU.CD_USU = TELE_GLB_USU.CD_USU ");
            sql.append(" LEFT OUTER JOIN FP_FUNC ON GLB_USU.CD_USU = FP_FUNC.CD_FUNC_USU ");
            sql.append(" LEFT OUTER JOIN TELE_GLB_USU_FUNCAO FU ON FU.CD_FUNCAO = TELE_GLB_USU.CD_FUNCAO ");
            sql.append(" WHERE GLB_USU.CD_USU = ? ");

            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, usuario);
            res = ps.executeQuery();

            // The password check inside setObjetoUsuario uses this.senha. On a fresh DAO the field
            // is null and any existing user is returned; after an earlier login call on the same
            // instance, that earlier password is checked.
            return this.setObjetoUsuario(res);

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter dados do usuário: " + usuario), e);
        } finally {
            super.fecharCursores(res, ps);
        }
    }

    /*| Metodo recebe o CdUsu do usu, metodo consulta nas tabelas
     *  Retornando um objeto Usuario com informacoes do usu  */
    public Usuario getUsuarioTeleById(int cdUsu) throws RetornoException {
        ResultSet res = null;
        PreparedStatement ps = null;
        try {
            Connection con = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            // GLB_USU is the driving table with LEFT JOINs, so a user without a TELE_GLB_USU row
            // still returns one row. In that case the ISNULL wrappers fill in defaults.
            sql.append("SELECT glb_usu.cd_usu, ");
            sql.append("       glb_usu.nm_usu, ");
            sql.append("       Isnull(tele_glb_usu_funcao.descricao, '')                    AS FUNCAO, ");
            sql.append("       Isnull(tele_glb_usu_classificacao.descricao, '')             AS ");
            sql.append("       CLASSIFICACAO, ");
            sql.append("       Isnull(endereco, '')                                         AS ENDERECO, ");
            sql.append("       Isnull(telefone, '')                                         AS TELEFONE, ");
            sql.append("       Isnull(celular, '')                                          AS CELULAR, ");
            sql.append("       Isnull(perc_desc, 0)                                         AS PERC_DESC ");
            sql.append("       , ");
            sql.append("       Isnull(tele_glb_usu.cd_funcao, 0)                            AS ");
            sql.append("       CD_FUNCAO, ");
            // In SQL Server the empty string converts to 0 for an integer column, so a missing
            // classification reads as 0. The STATUS default below works the same way, and
            // UsuarioTele then treats that user as active.
            sql.append("       Isnull(tele_glb_usu.cd_classificacao, '')                    AS ");
            sql.append("       CD_CLASSIFICACAO, ");
            sql.append("       Isnull(cep, '')                                              AS CEP, ");
            sql.append("       Isnull(complemento, '')                                      AS ");
            sql.append("       COMPLEMENTO, ");
            sql.append("       Isnull(selecao, 0)                                           AS SELECAO, ");
            sql.append("       Isnull(ref, '')                                              AS ");
            sql.append("       REFERENCIA, ");
            // TELEFONE is selected twice with the same value. getString("TELEFONE") returns the
            // first matching column.
            sql.append("       Isnull(telefone, '')                                         AS TELEFONE, ");
            sql.append("       Isnull(tele_glb_usu.status, '')                              AS STATUS, ");
            // ISNULL of a column with itself leaves NULL in place, so SENHA, DT_ULT_ALT and
            // DT_ULT_SENHA can still be NULL. UsuarioTele handles the null password.
            sql.append("       Isnull(tele_glb_usu.senha, tele_glb_usu.senha)               AS SENHA, ");
            sql.append("       Isnull(tele_glb_usu.dt_cad, '')                              AS DT_CAD, ");
            sql.append("       Isnull(tele_glb_usu.dt_ult_alt, tele_glb_usu.dt_ult_alt)     AS ");
            sql.append("       DT_ULT_ALT, ");
            sql.append("       Isnull(tele_glb_usu.dt_ult_senha, tele_glb_usu.dt_ult_senha) AS ");
            sql.append("       DT_ULT_SENHA, ");
            // The second GLB_USU alias looks up the name of the user stored in USU_ULT_ALT, which
            // is returned as NM_USU_ALT.
            sql.append("       USU_ALT.nm_usu                                               AS ");
            sql.append("       NM_USU_ALT ");
            sql.append("FROM   glb_usu ");
            sql.append("       LEFT JOIN tele_glb_usu ");
            sql.append("              ON glb_usu.cd_usu = tele_glb_usu.cd_usu ");
            sql.append("       LEFT JOIN tele_glb_usu_funcao ");
            sql.append("              ON tele_glb_usu.cd_funcao = tele_glb_usu_funcao.cd_funcao ");
            sql.append("       LEFT JOIN tele_glb_usu_classificacao ");
            sql.append("              ON tele_glb_usu.cd_classificacao = ");
            sql.append("                 tele_glb_usu_classificacao.cd_classificacao ");
            sql.append("       LEFT JOIN glb_usu AS USU_ALT ");
            sql.append("              ON USU_ALT.cd_usu = tele_glb_usu.usu_ult_alt ");
            sql.append("WHERE  glb_usu.cd_usu = ? ");

            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, cdUsu);
            res = ps.executeQuery();

            return UsuarioTele(res);

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter dados do usuário: " + cdUsu), e);
        } finally {
            super.fecharCursores(res, ps);
        }
    }

    /**
     * Maps the first row of getUsuarioTeleById into a Usuario with its Logradouro, UsuarioFuncao
     * and UsuarioClassificacao attached. It throws when the row is missing, so the result is never
     * null.
     */
    private Usuario UsuarioTele(ResultSet res) throws SQLException, RetornoException {

        Usuario usuario = null;

        if (res.next()) {

            usuario = new Usuario();
            usuario.setCdUsu(res.getInt("CD_USU"));
            usuario.setNmUsu(res.getString("NM_USU"));
            usuario.setTel(res.getString("TELEFONE"));
            usuario.setCel(res.getString("CELULAR"));
            usuario.setPercDesc(res.getInt("PERC_DESC"));
            usuario.setSelecao(res.getInt("SELECAO"));
            // STATUS 0 means active. This is the reverse of the mapping that alterarUsuario
            // writes.
            usuario.setStatus(res.getInt("STATUS") == 0 ? true : false);
            usuario.setSenha(res.getString("SENHA"));
            // The stored password is decrypted, and a null becomes "". The returned object
            // therefore holds plain text, which alterarUsuario encrypts again when the object is
            // saved.
            usuario.setSenha(usuario.getSenha() == null ? "" : UtilCrypt.DeCrypt(usuario.getSenha()));
            usuario.setDtCad(res.getDate("DT_CAD"));
            usuario.setDtUltAlt(res.getDate("DT_ULT_ALT"));
            // UsuUltAlt receives the name of the last modifier taken from the joined alias, not
            // the stored USU_ULT_ALT value itself.
            usuario.setUsuUltAlt(res.getString("NM_USU_ALT"));
            usuario.setDtUltSenha(res.getDate("DT_ULT_SENHA"));

            Logradouro logradouro = new Logradouro();
            logradouro.setCep(res.getString("CEP"));
            logradouro.setComplemento(res.getString("COMPLEMENTO"));
            logradouro.setPontoReferencia(res.getString("REFERENCIA"));
            logradouro.setDsCidLogra(res.getString("ENDERECO"));

            usuario.setLogradouro(logradouro);

            UsuarioFuncao usuFuncao = new UsuarioFuncao();
            usuFuncao.setCdFuncao(res.getInt("CD_FUNCAO"));
            usuFuncao.setDescricao(res.getString("FUNCAO"));
            usuario.setUsuarioFuncao(usuFuncao);

            UsuarioClassificacao usuarioClassificacao = new UsuarioClassificacao();
            usuarioClassificacao.setCdClassificacao(res.getInt("CD_CLASSIFICACAO"));
            usuarioClassificacao.setDescricao(res.getString("CLASSIFICACAO"));
            usuario.setUsuarioClassificacao(usuarioClassificacao);

        } else {
            throw new RetornoException("Usuário não encontrado!");
        }

        return usuario;
    }

    /*| Metodo recebe o CdUsu do usu, metodo consulta nas tabelas
     *  Retornando um objeto Usuario com informacoes do usu  */
    public Usuario getUsuarioGestaoById(int cdUsu) throws RetornoException {
        ResultSet res = null;
        PreparedStatement ps = null;
        try {
            Connection con = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            // Unlike getUsuarioById, this query takes the password from GLB_USU. Its LEFT JOINs
            // also return users without a TELE_GLB_USU row, whose TELE columns come back NULL and
            // read as 0 through getInt.
            sql.append(" SELECT GLB_USU.CD_USU, GLB_USU.CD_CARGO, GLB_USU.NM_USU, GLB_USU.SENHA, GLB_USU.USU_TELE, ");
            sql.append(" DT_ULT_SENHA, TELE_GLB_USU.PERC_DESC , (ISNULL(FU.VALIDADESENHA, 90) - DATEDIFF(day,TELE_GLB_USU.DT_ULT_SENHA,getDate()) ) AS 'DIAS_TROCAR_SENHA' ,");
            sql.append(" TELE_GLB_USU.CD_FUNCAO, ISNULL(FP_FUNC.CD_FUN,0) AS CD_FUN, ISNULL(FU.VALIDADESENHA, 90) VALIDADE_SENHA, FU.DESCRICAO ");
            sql.append(" FROM GLB_USU ");
            sql.append(" LEFT OUTER JOIN TELE_GLB_USU ON GLB_USU.CD_USU = TELE_GLB_USU.CD_USU ");
            sql.append(" LEFT OUTER JOIN FP_FUNC ON GLB_USU.CD_USU = FP_FUNC.CD_FUNC_USU ");
            sql.append(" LEFT OUTER JOIN TELE_GLB_USU_FUNCAO FU ON FU.CD_FUNCAO = TELE_GLB_USU.CD_FUNCAO ");
            sql.append(" WHERE GLB_USU.CD_USU = ? ");

            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, cdUsu);
            res = ps.executeQuery();

            // Shares setObjetoUsuario, so the senha field rule applies. On a user with a code
            // other than 1 the comparison is made against the decrypted GLB_USU.SENHA.
            return this.setObjetoUsuario(res);

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter dados do usuário"), e);
        } finally {
            super.fecharCursores(res, ps);
        }
    }

    public String getUsuarioName(int usuario) throws RetornoException {
        ResultSet res = null;
        PreparedStatement ps = null;
        try {
            Connection con = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" SELECT NM_USU ");
            sql.append(" FROM GLB_USU");
            sql.append(" WHERE CD_USU = ? ");

            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, usuario);
            res = ps.executeQuery();

            // An unknown code yields an empty string rather than null or an exception.
            return res.next() ? res.getString(1) : "";

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter nome do usuário"), e);
        } finally {
            super.fecharCursores(res, ps);
        }
    }

    public ResultadoEM validarOperacao(int usuario, String senha, int operacao) throws RetornoException {
        // This performs the full login check, password included. A wrong password or a blocked
        // user raises RetornoException from getUsuarioLogin before the permission query runs.
        Usuario usu = getUsuarioLogin(usuario, senha);
        if (usu == null) {
            throw new RetornoException("Usuário inválido ou validade da senha expirada");
        }

        ResultSet res = null;
        PreparedStatement ps = null;
        try {
            Connection con = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            // The operation is permitted when any row links the user's function code to the
            // operation code.
            sql.append(" SELECT CD_FUNCAO FROM TELE_SISTEMA_OPERACAO_FUNCAO ");
            sql.append(" WHERE CD_FUNCAO = ? AND CD_OPERACAO = ?");

            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, usu.getUsuarioFuncao().getCdFuncao());
            ps.setInt(2, operacao);
            res = ps.executeQuery();

            // Builds the Resultado straight from res.next(). A refusal carries no message here,
            // unlike the other overload.
            return new Resultado(res.next());

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "validar a operação"), e);
        } finally {
            super.fecharCursores(res, ps);
        }
    }

    /**
     * Password-free permission check. isGestao chooses the GLB_USU-based lookup, which does not
     * need a TELE_GLB_USU row; otherwise getUsuarioById is used, which does.
     */
    public ResultadoEM validarOperacao(int usuario, int operacao, boolean isGestao) throws RetornoException {
        Usuario usu;
        if (isGestao) {
            usu = getUsuarioGestaoById(usuario);
        } else {
            usu = getUsuarioById(usuario);
        }

        if (usu == null) {
            throw new RetornoException("Usuário inválido ou validade da senha expirada");
        }

        ResultSet res = null;
        PreparedStatement ps = null;
        try {
            Connection con = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" SELECT CD_FUNCAO FROM TELE_SISTEMA_OPERACAO_FUNCAO ");
            sql.append(" WHERE CD_FUNCAO = ? AND CD_OPERACAO = ?");

            ps = con.prepareStatement(sql.toString());
            // getCdFuncao() is 0 when CD_FUNCAO was NULL, so such a user is authorised only if a
            // row for function 0 exists.
            ps.setInt(1, usu.getUsuarioFuncao().getCdFuncao());
            ps.setInt(2, operacao);
            res = ps.executeQuery();

            // A refusal returns an unsuccessful Resultado with a message instead of throwing.
            if (!res.next()) {
                Resultado resultado = new Resultado(false);
                resultado.setMensagem("Usuário não autorizado a executar operação");
                return resultado;
            } else {
                return new Resultado(true);
            }

        } catch (SQLException e) {
            String mensagem = "validar a operação";
            throw new RetornoException(msg.replace("{acao}", mensagem), e);
        } finally {
            super.fecharCursores(res, ps);
        }
    }

    /**
     * Passes the Usuario's password unchanged, so it expects plain text or base64 in getSenha().
     * The objects built by setObjetoUsuario carry the encrypted value instead, except for user 1.
     */
    public static boolean isOperacaoNoCrypt(IConexao conexao, Usuario u, int operacao) throws RetornoException {
        UsuarioDAO usuarioDao = new UsuarioDAO(conexao);
        String senha = u.getSenha();
        return usuarioDao.validarOperacao(u.getCdUsu(), senha, operacao).getSucesso();
    }

    /**
     * Decrypts getSenha() first. This suits a Usuario filled by setObjetoUsuario, whose password
     * holds the encrypted column value.
     */
    public static boolean isOperacao(IConexao conexao, Usuario u, int operacao) throws RetornoException {
        UsuarioDAO usuarioDao = new UsuarioDAO(conexao);
        String senha = UtilCrypt.DeCrypt(u.getSenha());
        return usuarioDao.validarOperacao(u.getCdUsu(), senha, operacao).getSucesso();
    }

    /**
     * A new DAO starts with senha null, and getUsuarioById then performs no password comparison,
     * so only the user's existence and function permission are checked.
     */
    public static boolean isOperacaoNoCryptNoSenha(IConexao conexao, Usuario u, int operacao) throws RetornoException {
        UsuarioDAO usuarioDao = new UsuarioDAO(conexao);
        return usuarioDao.validarOperacao(u.getCdUsu(), operacao, false).getSucesso();
    }

    /**
     * Same as the overload above, but the caller picks the lookup through isGestao.
     */
    public static boolean isOperacaoNoCryptNoSenha(IConexao conexao, Usuario u, int operacao, boolean isGestao) throws RetornoException {
        UsuarioDAO usuarioDao = new UsuarioDAO(conexao);
        return usuarioDao.validarOperacao(u.getCdUsu(), operacao, isGestao).getSucesso();
    }

    /**
     * Logs the user in first. It then returns true when one of the user's groups is linked to the
     * branch, and either grants the procedure with TP_PROCD 1 or has TD_PRIV 1.
     */
    public boolean isAcessoOutrosProcedimentos(int cdFilial, int cdUsuario, String senha, int cdProcedimento) throws RetornoException {
        Usuario usu = getUsuarioLogin(cdUsuario, senha);
        if (usu == null) {
            throw new RetornoException("Usuário inválido ou validade da senha expirada");
        }

        ResultSet rs = null;
        PreparedStatement ps = null;
        try {
            Connection con = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" SELECT ");
            sql.append("    GLB_USU_GRP.CD_GRP ");
            sql.append(" FROM ");
            sql.append("    GLB_GRP_USU_AUTR INNER JOIN GLB_USU_GRP ON ");
            sql.append("    GLB_GRP_USU_AUTR.CD_GRP = GLB_USU_GRP.CD_GRP ");
            sql.append("    INNER JOIN GLB_USU_FILIAL ON GLB_USU_FILIAL.CD_USU = GLB_USU_GRP.CD_USU ");
            sql.append("    INNER JOIN GLB_GRP_USU ON GLB_GRP_USU.CD_GRP = GLB_USU_GRP.CD_GRP ");
            sql.append(" WHERE ");
            // The parentheses group the procedure grant with the privileged-group flag. The user
            // and branch conditions apply to both alternatives.
            sql.append("    ((GLB_GRP_USU_AUTR.TP_PROCD = 1  ");
            sql.append("    AND GLB_GRP_USU_AUTR.CD_PROCD = ? ) ");
            sql.append("    OR GLB_GRP_USU.TD_PRIV = 1) ");
            sql.append("    AND GLB_USU_GRP.CD_USU = ? ");
            sql.append("    AND CD_FILIAL = ? ");

            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, cdProcedimento);
            ps.setInt(2, cdUsuario);
            ps.setInt(3, cdFilial);
            rs = ps.executeQuery();

            return rs.next();

        } catch (SQLException e) {
            // Unlike the other methods, the SQLException is not attached as the cause, so the
            // database message is lost.
            throw new RetornoException("Erro ao verificar autorizado para operação");
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * Inserts the full TELE_GLB_USU row after encrypting u's password in place. addUsu and addFunc
     * also encrypt in place, so passing one Usuario through several of them applies Crypt once per
     * call.
     */
    public boolean addUsuTele(Usuario u) throws RetornoException {
        ResultSet res = null;
        PreparedStatement ps = null;
        int i = 0;
        try {
            u.setSenha(UtilCrypt.Crypt(u.getSenha()));
            Connection con = this.conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            sql.append(" INSERT INTO TELE_GLB_USU ");
            sql.append(" (PERC_DESC, DT_ULT_SENHA, CD_FUNCAO, CD_CLASSIFICACAO, SENHA, CEP ");
            sql.append(" ,ENDERECO, COMPLEMENTO, REF, TELEFONE, CELULAR, DT_CAD, DT_ULT_ALT ");
            sql.append(" ,USU_ULT_ALT, SELECAO, CD_USU) ");
            sql.append(" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

            ps = con.prepareStatement(sql.toString());

            ps.setInt(1, u.getPercDesc());
            ps.setDate(2, super.toSqlDate(u.getDtUltSenha()));
            ps.setInt(3, u.getUsuarioFuncao().getCdFuncao());
            ps.setInt(4, u.getUsuarioClassificacao().getCdClassificacao());
            ps.setString(5, u.getSenha());
            ps.setString(6, u.getLogradouro().getCep());
            ps.setString(7, u.getLogradouro().getDsCidLogra());
            ps.setString(8, u.getLogradouro().getComplemento());
            ps.setString(9, u.getLogradouro().getPontoReferencia());
            ps.setString(10, u.getTel());
            ps.setString(11, u.getCel());
            ps.setDate(12, super.toSqlDate(u.getDtCad()));
            ps.setDate(13, super.toSqlDate(u.getDtUltAlt()));
            ps.setString(14, u.getUsuUltAlt());
            ps.setInt(15, u.getSelecao());
            // CD_USU is bound last to match its position at the end of the column list.
            ps.setInt(16, u.getCdUsu());

            // PreparedStatement.execute returns true only when a result set is produced. For this
            // INSERT it returns false on success, and failures arrive as RetornoException.
            return ps.execute();

        } catch (SQLException e) {
            String mensagem = "cadastrar usuário";
            throw new RetornoException(msg.replace("{acao}", "cadastrar"), e);
        } finally {
            super.fecharCursores(res, ps);
        }
    }

    public boolean addUsu(Usuario u) throws RetornoException {
        ResultSet res = null;
        PreparedStatement ps = null;

        int i = 0;
        try {
            u.setSenha(UtilCrypt.Crypt(u.getSenha()));
            Connection con = this.conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            // USU_TELE and CD_USU_CAD are both filled with the new user's own code below.
            sql.append(" INSERT INTO GLB_USU(CD_USU, CD_CARGO, NM_USU, SENHA, SIT, USU_TELE, CD_USU_CAD, DT_CAD)  ");
            sql.append(" VALUES (?, ?, ?, ?, ?, ?, ?, ?)");

            ps = con.prepareStatement(sql.toString());

            ps.setInt(1, u.getCdUsu());
            ps.setInt(2, u.getCdCargo());
            ps.setString(3, u.getNmUsu());
            ps.setString(4, u.getSenha());
            // true is stored as 0, which is the SIT value that getUsuarioLoginCheckin accepts.
            ps.setInt(5, u.isStatus() ? 0 : 1);
            ps.setInt(6, u.getCdUsu());
            ps.setInt(7, u.getCdUsu());
            ps.setDate(8, super.toSqlDate(u.getDtCad()));

            // As with addUsuTele, execute() on an INSERT gives false when it succeeds.
            return ps.execute();

        } catch (SQLException e) {
            String mensagem = "cadastrar usuário";
            throw new RetornoException(msg.replace("{acao}", "cadastrar"), e);
        } finally {
            super.fecharCursores(res, ps);
        }
    }

    /**
     * Creates the FP_FUNC row that getUsuarioLogin's inner join requires. The code comes from
     * nextCodFunc, and the fixed company and zero values are bound below. This method also
     * encrypts u's password in place, although it never writes it.
     */
    public boolean addFunc(Usuario u) throws RetornoException {
        ResultSet res = null;
        PreparedStatement ps = null;
        int i = 0;
        try {
            Connection con = this.conexao.getConexaoPrincipal();

            u.setSenha(UtilCrypt.Crypt(u.getSenha()));
            // The generated code is stored on u so the caller can read it back after the insert.
            u.setCdFunc(this.nextCodFunc());
            StringBuffer sql = new StringBuffer();
            sql.append(" INSERT INTO FP_FUNC(CD_FUN,CD_EMP,CD_FILIAL,LIBERA_DESC,PERC_COMI,MATRIC,TP_VEND,NM_FUN,CD_FUNC_USU) ");
            sql.append(" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)");

            ps = con.prepareStatement(sql.toString());

            ps.setInt(1, u.getCdFunc());
            ps.setInt(2, 1);
            ps.setInt(3, u.getCdFilial());
            ps.setInt(4, 0);
            ps.setInt(5, 0);
            ps.setInt(6, 0);
            ps.setInt(7, 0);
            ps.setString(8, u.getNmUsu());
            ps.setInt(9, u.getCdUsu());

            return ps.execute();

        } catch (SQLException e) {
            String mensagem = "cadastrar usuário";
            throw new RetornoException(msg.replace("{acao}", "cadastrar"), e);
        } finally {
            super.fecharCursores(res, ps);
        }
    }

    /**
     * Returns the highest CD_USU plus one. For example, a maximum of 41 gives 42, and COALESCE
     * makes an empty table give 1.
     */
    public int nextCodUsu() throws RetornoException {
        ResultSet res = null;
        PreparedStatement ps = null;
        try {
            Connection con = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" SELECT coalesce( Max(CD_USU), 0) + 1 as ultcod FROM GLB_USU ");
            ps = con.prepareStatement(sql.toString());
            res = ps.executeQuery();
            return res.next() ? res.getInt("ultcod") : 1;

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter nome do usuário"), e);
        } finally {
            super.fecharCursores(res, ps);
        }
    }

    /**
     * Same scheme for FP_FUNC.CD_FUN, which addFunc uses to number new rows.
     */
    public int nextCodFunc() throws RetornoException {
        ResultSet res = null;
        PreparedStatement ps = null;
        try {
            Connection con = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" SELECT coalesce( Max(CD_FUN), 0) + 1 as ultcod FROM FP_FUNC ");
            ps = con.prepareStatement(sql.toString());
            res = ps.executeQuery();
            return res.next() ? res.getInt("ultcod") : 1;

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter nome do usuário"), e);
        } finally {
            super.fecharCursores(res, ps);
        }
    }

    /**
     * Lists every TELE_GLB_USU row. Because of the LEFT JOIN, the name is null when the code has
     * no GLB_USU row.
     */
    public List<Usuario> getUsuariosTeleAll() throws RetornoException {
        ResultSet res = null;
        PreparedStatement ps = null;
        try {
            Connection con = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" SELECT A.CD_USU, B.NM_USU FROM TELE_GLB_USU A ");
            sql.append(" LEFT JOIN GLB_USU B ON B.CD_USU = A.CD_USU ");

            ps = con.prepareStatement(sql.toString());
            res = ps.executeQuery();

            return this.setObjetoUsuariosTeleAll(res);

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter dados de saida do entregador"), e);
        } finally {
            super.fecharCursores(res, ps);
        }
    }

    public List<Usuario> getUsuariosTeleFilial(int cdFilial) throws RetornoException {
        ResultSet res = null;
        PreparedStatement ps = null;
        try {
            Connection con = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            // The INNER JOIN lists only telesales users that also exist in GLB_USU, each with code
            // and name.
            sql.append(" SELECT A.CD_USU, B.NM_USU FROM TELE_GLB_USU A ");
            sql.append(" INNER JOIN GLB_USU B ON B.CD_USU = A.CD_USU ");

            ps = con.prepareStatement(sql.toString());

            res = ps.executeQuery();

            return this.setObjetoUsuariosTeleAll(res);

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter dados de saida do entregador"), e);
        } finally {
            super.fecharCursores(res, ps);
        }
    }

    /**
     * Builds one Usuario per row with only code and name filled. An empty result gives an empty
     * list, never null.
     */
    private List<Usuario> setObjetoUsuariosTeleAll(ResultSet res) throws SQLException {
        Usuario usuario;
        List<Usuario> listUsu = new ArrayList();

        while (res.next()) {
            usuario = new Usuario();
            usuario.setCdUsu(res.getInt("CD_USU"));
            usuario.setNmUsu(res.getString("NM_USU"));
            listUsu.add(usuario);
        }

        return listUsu;
    }

    public Filial getFilialUsuario(int cdUsu) throws RetornoException {
        ResultSet res = null;
        PreparedStatement ps = null;
        try {
            Connection con = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" SELECT A.CD_FILIAL, B.NM_FANT FROM GLB_USU A ");
            sql.append(" INNER JOIN PRC_FILIAL B ON B.CD_FILIAL = A.CD_FILIAL ");
            sql.append(" WHERE A.CD_USU = ? ");

            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, cdUsu);

            res = ps.executeQuery();

            // get(0) throws IndexOutOfBoundsException when the user has no matching branch. That
            // exception is not a SQLException, so it is not converted to RetornoException.
            return this.setObjetoFilialUsuario(res).get(0);

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter filial do usuário"), e);
        } finally {
            super.fecharCursores(res, ps);
        }
    }

    /**
     * Shared by getFilialUsuario and getFiliaisUsu. JDBC column labels are case-insensitive, so
     * the lower-case names selected in getFiliaisUsu also map to CD_FILIAL and NM_FANT.
     */
    private List<Filial> setObjetoFilialUsuario(ResultSet res) throws SQLException {
        Filial filial;
        List<Filial> listFilial = new ArrayList();

        while (res.next()) {
            filial = new Filial();
            filial.setCdFilial(res.getInt("CD_FILIAL"));
            filial.setNomeFantasia(res.getString("NM_FANT"));
            listFilial.add(filial);
        }

        return listFilial;
    }

    /**
     * Lists the branches of company 1 with sts_filial 0 that are assigned to the user and also
     * belong to an economic group the user is linked to. A branch appears once for each matching
     * group.
     */
    public List<Filial> getFiliaisUsu(int cdUsuario) throws RetornoException {
        ResultSet res = null;
        PreparedStatement ps = null;
        try {
            Connection con = this.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append("SELECT U.cd_filial, ");
            sql.append("       nm_fant ");
            sql.append("FROM   glb_usu_filial U ");
            sql.append("       INNER JOIN prc_filial F ");
            sql.append("               ON U.cd_emp = F.cd_emp ");
            sql.append("                  AND U.cd_filial = F.cd_filial ");
            sql.append("       INNER JOIN prc_grp_econ_prc_filial E ");
            sql.append("               ON F.cd_filial = E.cd_filial ");
            sql.append("       INNER JOIN glb_usu_prc_grp_econ GE ");
            sql.append("               ON E.cd_grp_econ = GE.cd_grp_econ ");
            // Requires the group link to belong to the same user as the branch assignment, rather
            // than to any user.
            sql.append("WHERE  U.cd_usu = GE.cd_usu ");
            sql.append("       AND U.cd_emp = 1 ");
            sql.append("       AND U.cd_usu = ? ");
            sql.append("       AND F.sts_filial = 0 ");

            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, cdUsuario);

            res = ps.executeQuery();
            return this.setObjetoFilialUsuario(res);

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter filial do usuário"), e);
        } finally {
            super.fecharCursores(res, ps);
        }
    }
}
