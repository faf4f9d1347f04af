/*
 * Builds loyalty-program discount slips and discount lists for a customer through propzApi.
 * getPdfFilipetaPropz fetches the printable promotions, turns them into JSON, fills the
 * userPromotion JasperReports template with layout texts as parameters and returns the PDF bytes.
 * getDescontosPersonalizados returns the customer's promotion list, or null when there is none.
 */
package br.zenrotec.logistica.fidelidade;

import br.com.belrelia.propz.api.PropzApi;
import br.com.belrelia.propz.api.model.UserPromotion;
import br.zenrotec.core.exececao.AplicacaoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.util.LayoutFilipeta;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JsonDataSource;

public class ImpressaoFilipeta {

    static {
        // Set when the class loads so report rendering can run without a display; it takes effect
        // only if AWT has not read the property before.
        System.setProperty("java.awt.headless", "true");
    }

    private IConexao conexao;

    public ImpressaoFilipeta() {
    }

    public ImpressaoFilipeta(IConexao connection) {
        this.conexao = connection;
    }

    /**
     * Returns an empty array, not null, when there are no promotions; any exception in the body,
     * timeouts included, leaves as a RuntimeException carrying only the original message.
     */
    public static byte[] getPdfFilipetaPropz(
            PropzApi propzApi,
            String cpfcnpj,
            int companyId,
            String nomeCliente,
            LayoutFilipeta layoutFilipeta,
            int qtdeDescontos) throws AplicacaoException, IOException {
        try {
            // qtdeDescontos is passed straight to the API together with the "print" argument.
            List<UserPromotion> descontos = propzApi.promotionShowcase(
                    cpfcnpj,
                    companyId,
                    "print",
                    qtdeDescontos);
            if (descontos.isEmpty()) {
                return "".getBytes();
            }

            Gson gson = new Gson();
            // The promotion list becomes the JSON rows the report iterates over.
            String json = gson.toJson(descontos);

            InputStream jsonStream = new ByteArrayInputStream(json.getBytes("UTF-8"));
            JsonDataSource ds = new JsonDataSource(jsonStream);
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("p_nome_cliente", nomeCliente);
            parameters.put("p_nome_empresa", layoutFilipeta.getNomeEmpresa());
            parameters.put("p_nome_programa", layoutFilipeta.getNomePrograma());
            parameters.put("p_nome_atendente", layoutFilipeta.getNomeAtendente());
            parameters.put("p_filial_loja", layoutFilipeta.getFilialLoja());
            parameters.put("p_codigo_cliente", cpfcnpj);
            parameters.put("p_url_acesso", layoutFilipeta.getUrlAcesso());
            parameters.put("p_cabecalho", layoutFilipeta.getCabecalho());
            parameters.put("p_rodape", layoutFilipeta.getRodape());
            parameters.put("p_msg_mk", layoutFilipeta.getMsgMk());
            // The template is loaded from the classpath and compiled on every call.
            JasperReport jasperReport = JasperCompileManager.compileReport(ImpressaoFilipeta.class.getResourceAsStream("/reports/userPromotion.jrxml"));
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, ds);
            // The PDF is written to a temporary file and read back whole to produce the returned
            // bytes.
            File tempFile = File.createTempFile("output.", ".pdf");
            JasperExportManager.exportReportToPdfStream(jasperPrint, new FileOutputStream(tempFile));
            Path path = Paths.get(tempFile.getPath());
            byte[] data = Files.readAllBytes(path);
            return data;
        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
        }
    }

    /**
     * Takes a non-null cpfcnpj; an empty one skips the API and yields null, and so does an empty
     * API result, while a TimeoutException from the API reaches the caller.
     */
    public static List<UserPromotion> getDescontosPersonalizados(
            PropzApi propzApi,
            String cpfcnpj,
            int companyId,
            int qtdeDescontos) throws AplicacaoException, TimeoutException {
        List<UserPromotion> lista;
        if (!cpfcnpj.isEmpty()) {
            try {
                lista = propzApi.promotionShowcase(
                        cpfcnpj,
                        companyId,
                        "",
                        0);

            } catch (TimeoutException ex) {
                throw ex;
            }
        } else {
            lista = new ArrayList<>();
        }
        // Callers get null, never an empty list.
        return (lista.isEmpty() || lista == null ? null : lista);
    }
}
