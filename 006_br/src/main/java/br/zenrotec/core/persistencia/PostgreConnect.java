package br.zenrotec.core.persistencia;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.util.file.ArquivoInicializacao;
import br.zenrotec.core.util.file.PostgreConfig;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Classe de conexão gerencia os dados do banco de dados do Postgree. De acordo com o sistema desejado, deve ser
 * gerenciado sua prorpia conexão. Essa classe tem como garantir o melhor desempenho e facilitar as conexões em todo o
 * contexto da aplicação.<br/>
 * 
 */
public class PostgreConnect implements IConexao {

    /**
     * A single instance and a single connection are shared across the JVM. This is lazy
     * initialisation with no synchronization.
     */
    private static PostgreConnect postgreConnect = null;
    private static Connection connection = null;
    private static boolean connectionCommited = false;

    /**
     * Gera uma nova instancia ou retorna éa referência da classe em processo. Caso não exista uma criar uma nova para
     * evitar que tenha várias conexões dentro do sistema. <br/>
     * A conexão usa as configurações lidas do arquivo de configuração do usuário <br/>
     * (ex: host, porta da conexão, entre outras).
     * 
     * @see PostgreConfig
     */
    public static IConexao getInstance() {
        // If two threads arrive here at once, two instances can be created; they still share the
        // same static connection.
        if (postgreConnect == null) {
            postgreConnect = new PostgreConnect();
        }
        return postgreConnect;
    }

    /**
     * Construtor da classe omite para esse contrator evitar mult-instaciamento.
     */
    private PostgreConnect() {

    }

    @Override
    public void commit() {
        if (connection != null) {
            try {
                connection.commit();
                connectionCommited = true;
            } catch (SQLException ex) {
                Logger.getLogger(PostgreConnect.class.getName()).log(
                        Level.SEVERE, null, ex);
            }
        }
    }

    @Override
    public void fecharConexao() {
        if (connection != null) {
            try {
                try {
                    // A connection never committed is rolled back, but the flag is not reset here;
                    // it is reset only when a new connection opens.
                    if (!connectionCommited) {
                        connection.rollback();
                    }
                } finally {
                    // Closed and nulled even if the rollback throws, so the next call reconnects.
                    connection.close();
                    connection = null;
                }
            } catch (SQLException ex) {
                Logger.getLogger(PostgreConnect.class.getName()).log(
                        Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Método puxará do arquivo em questão as configurações do banco de dados. Se não encontrar uma configuração, irá
     * gerar um arquivo no diretório do usuário seguindo as seguintes configurações: <br/>
     * dir usuário logado/Zenrotec/conexao-postgres.xml <br/>
     * Exemplo: C:\Documents and Settings\#usuario#\Itecbrazil\conexao-postgres.xml<br/>
     * 
     * @return Objetos com as configurações lidas do arquivo.
     * @throws RetornoException
     *             quando a configuração não existe ou não foi possível criar o arquivo padrão.
     */
    private PostgreConfig getConfig() throws RetornoException {
        PostgreConfig config = null;
        try {
            config = (PostgreConfig) ArquivoInicializacao.lerArquivoConfiguracao(ArquivoInicializacao.getConfigFile("conexao-postgres"));
        } catch (Exception e) {
            config = null;
        }
        // When no configuration is found, a template file is written and the call always fails, so
        // the user has to edit the file first.
        if (config == null) {
            PostgreConfig configPadrao = new PostgreConfig();
            configPadrao.setDataBase("Informe a base de dados");
            configPadrao.setHostBase("informe o enderço do servidor de acesso ao banco");
            configPadrao.setPassBase("informe a senha de acesso ao banco");
            configPadrao.setPortBase("informe a porta de conexão com o banco");
            configPadrao.setUserBase("informa o usuário de acesso ao banco");
            try {
                ArquivoInicializacao.gravarArquivoConfiguracao(configPadrao,
                        ArquivoInicializacao.getConfigFile("conexao-postgres"));
            } catch (Exception e) {
                throw new RetornoException("Não foi possível criar arquivo de configuração",
                        e);
            }

            throw new RetornoException("Configuração do banco não identificada.\n"
                    + "Acesse o arquivo */Zenrotec/conexao-postgres.xml e faça a configuração.\n"
                    + "* pasta do usuário logado.");
        }
        return config;
    }

    @Override
    public Connection getConexaoPrincipal() throws RetornoException {
        final String formatoUrl = "jdbc:postgresql://%s:%s/%s";
        if (connection == null) {
            // The commit flag is reset for each new connection, so a commit made on an earlier
            // connection does not skip the rollback.
            connectionCommited = false;
            PostgreConfig config = getConfig();
            try {
                // Loading the driver explicitly supports older driver setups that do not register
                // it automatically.
                Class.forName("org.postgresql.Driver");
                connection = DriverManager.getConnection(String.format(
                        formatoUrl, config.getHostBase(),
                        config.getPortBase(), config.getDataBase()),
                        config.getUserBase(), config.getPassBase());
                // Works in manual commit, so changes persist only through commit().
                connection.setAutoCommit(false);
            } catch (ClassNotFoundException e) {
                throw new RetornoException("Não foi possível conectar com o banco de dados",
                        e);
            } catch (SQLException e) {
                throw new RetornoException("Não foi possível conectar com o banco de dados",
                        e);
            }
        }
        return connection;
    }
}
