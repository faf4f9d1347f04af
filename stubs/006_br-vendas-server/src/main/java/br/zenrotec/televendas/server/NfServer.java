/*
 * Parses the NF-e XML given to importaXML with namespaces off and takes the access key from the Id
 * attribute of its first infNFe element, minus a leading "NFe". A key already in NF_XML_IMPORTADO
 * is refused with code 2; otherwise the row is inserted and committed, and its generated key is
 * answered as the NF code. A missing infNFe gives code 1, and any other failure, such as a missing
 * number or total, gives code 9.
 */
package br.zenrotec.televendas.server;

import br.zenrotec.core.persistencia.ConnectViaServer;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.logistica.nfserver.ImportaXmlRetorno;
import br.zenrotec.logistica.nfserver.RetornoException;
import br.zenrotec.logistica.nfserver.RetornoException_Exception;

import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.jws.WebService;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Stands in for the NF server (a separate service of the suite, not in the repository) that the
 * XML import panel calls: it reads an NF-e XML (access key, number, series, issuer, total) and
 * records it for the branch in the central database, refusing a key imported before.
 */
@WebService(endpointInterface = "br.zenrotec.logistica.nfserver.NotaSRVServiceClient", targetNamespace = "http://server.nf.zenrotec.com/",
        serviceName = "NotaSRVService", portName = "NotaSRVServicePort")
public class NfServer {

    public ImportaXmlRetorno importaXML(int cdFilial, String xml) throws RetornoException_Exception {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(false);
            Document doc = f.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
            Element inf = (Element) doc.getElementsByTagName("infNFe").item(0);
            if (inf == null) {
                throw recusa("1", "XML não é uma NF-e (infNFe ausente)");
            }
            String chave = inf.getAttribute("Id").replaceFirst("^NFe", "");
            IConexao conexao = new ConnectViaServer();
            try {
                Connection con = conexao.getConexaoPrincipal();
                try (PreparedStatement ps = con.prepareStatement("SELECT CD_NF FROM NF_XML_IMPORTADO WHERE CHAVE = ?")) {
                    ps.setString(1, chave);
                    try (ResultSet rs = ps.executeQuery()) {
                        if (rs.next()) {
                            throw recusa("2", "NF-e " + chave + " já importada (NF " + rs.getInt(1) + ")");
                        }
                    }
                }
                try (PreparedStatement ps = con.prepareStatement("INSERT INTO NF_XML_IMPORTADO (CD_FILIAL, CHAVE, NR_NF, SERIE, CNPJ_EMIT, NM_EMIT, VLR_NF, XML)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)", Statement.RETURN_GENERATED_KEYS)) {
                    ps.setInt(1, cdFilial);
                    ps.setString(2, chave);
                    ps.setInt(3, Integer.parseInt(texto(inf, "ide", "nNF")));
                    ps.setString(4, texto(inf, "ide", "serie"));
                    ps.setString(5, texto(inf, "emit", "CNPJ"));
                    ps.setString(6, texto(inf, "emit", "xNome"));
                    ps.setBigDecimal(7, new BigDecimal(texto(inf, "ICMSTot", "vNF")));
                    ps.setString(8, xml);
                    ps.executeUpdate();
                    try (ResultSet rs = ps.getGeneratedKeys()) {
                        rs.next();
                        conexao.commit();
                        ImportaXmlRetorno r = new ImportaXmlRetorno();
                        r.setCdNF(rs.getInt(1));
                        r.setMensagem("NF-e importada");
                        return r;
                    }
                }
            } finally {
                conexao.fecharConexao();
            }
        } catch (RetornoException_Exception e) {
            throw e;
        } catch (Exception e) {
            throw recusa("9", "Não foi possível importar o XML: " + e.getMessage());
        }
    }

    private static String texto(Element inf, String grupo, String campo) {
        Element g = (Element) inf.getElementsByTagName(grupo).item(0);
        return g == null || g.getElementsByTagName(campo).item(0) == null ? null : g.getElementsByTagName(campo).item(0).getTextContent().trim();
    }

    private static RetornoException_Exception recusa(String codigo, String mensagem) {
        RetornoException info = new RetornoException();
        info.setCodigoRetorno(codigo);
        info.setMessage(mensagem);
        return new RetornoException_Exception(mensagem, info);
    }
}
