package br.com.belrelia.comunicador.pbm;

import br.com.belrelia.comunicador.pbm.model.DefaultError;
import br.com.belrelia.comunicador.pbm.model.UsuarioFTP;
import br.com.belrelia.comunicador.pbm.util.FtpUtil;
import br.com.belrelia.comunicador.pbm.util.Mensagem;
import br.com.belrelia.comunicador.pbm.util.Request;
import br.com.belrelia.pbm.calmevo.rest.model.Auth;
import br.com.belrelia.pbm.calmevo.rest.model.BeneficiaryResponseDTO;
import br.com.belrelia.pbm.calmevo.rest.model.BenefitDTO;
import br.com.belrelia.pbm.calmevo.rest.model.ClientAssociatedDTO;
import br.com.belrelia.pbm.calmevo.rest.model.DataFtpDTO;
import br.com.belrelia.pbm.calmevo.rest.model.MembershipProductDTO;
import br.com.belrelia.pbm.calmevo.rest.model.RegistrationBeneficiaryResponseDTO;
import br.com.belrelia.pbm.calmevo.rest.model.RegistrationBeneficiaryValueQuizDTO;
import br.com.belrelia.pbm.calmevo.rest.model.RegistrationPageConfigDTO;
import br.com.belrelia.pbm.calmevo.rest.model.SaleCancelDTO;
import br.com.belrelia.pbm.calmevo.rest.model.SaleCancelResponseDTO;
import br.com.belrelia.pbm.calmevo.rest.model.SaleDTO;
import br.com.belrelia.pbm.calmevo.rest.model.SaleResponseDTO;
import br.com.belrelia.pbm.calmevo.rest.model.TokenDTO;
import br.com.belrelia.pbm.calmevo.rest.model.TransactionDTO;
import br.com.belrelia.pbm.calmevo.rest.model.TransactionResponseDTO;
import br.com.belrelia.pbm.calmevo.rest.utils.Convert;
import br.com.belrelia.pbm.calmevo.rest.utils.Util;
import br.com.belrelia.pbm.model.Documento;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CalmeVoConcentradorRequest {

    private String baseUrl;

    public CalmeVoConcentradorRequest(String urlServer) {
        baseUrl = "http://" + urlServer + "/pbm/calmevo";
        if (Util.isBlank(urlServer)) {
            baseUrl = "http://localhost:8082/pbm/calmevo";
        }
    }

    /**
     * Metodo para obter o token de autenticação
     *
     * @param urlBase URL da default a ser capturado os dados
     * @param usuario User
     * @param senha PWD
     * @param chave KEY
     * @return Token obtido
     * @throws Exception
     */
    public TokenDTO obterTokenAutenticacao(String urlBase, String usuario, String senha, String chave) throws Exception {
        String metodo = "/autenticacao";
        String urlrequest = montarUrl(metodo);

        Auth entity = new Auth(usuario, senha, chave);
        JSONObject jsonRetorno;

        Map<String, String> parans = new HashMap<>();
        parans.put("base_url", urlBase);

        jsonRetorno = new JSONObject();

        try {
            // realizar request para uma API que recebe POST
            jsonRetorno = (JSONObject) Request.post(urlrequest, parans, entity.toString());

            //Convertendo para DTO
            TokenDTO dto = (TokenDTO) Convert.toDTO(jsonRetorno, TokenDTO.class);
            return dto;
        } catch (JSONException ex) {
            DefaultError err = new Gson().fromJson(jsonRetorno.toString(), DefaultError.class);
            throw new Exception(formatarMsgException(err, "Houve um erro durante a autenticação na api do calmevo!"));
        } catch (Exception ex) {
            Logger.getLogger(CalmeVoConcentradorRequest.class.getName()).log(Level.SEVERE, Mensagem.msgErroLogPost(urlrequest, entity), ex);
            throw new Exception(ex);
        }
    }

    /**
     * Metodo para buscar a lista de convênio do tipo corporativo
     *
     * @param urlBase URL da default a ser capturado os dados
     * @param token Token gerado
     * @param cnpj CNPJ da farmacia
     * @return Lista de convênio associado a farmácia pelo CNPJ
     * @throws Exception
     */
    public List<ClientAssociatedDTO> obterListaConvenioCorporativo(String urlBase, String token, String cnpj) throws Exception {
        String metodo = "/convenio/corporativo/" + cnpj;
        String urlrequest = montarUrl(metodo);

        JSONObject jsonRetorno;

        Map<String, String> parans = new HashMap<>();
        parans.put("base_url", urlBase);
        parans.put("Authorization", token);

        jsonRetorno = new JSONObject();

        try {
            // realizar request para uma API que recebe GET
            jsonRetorno = (JSONObject) Request.get(urlrequest, parans);

            // Convertendo para DTO
            List<ClientAssociatedDTO> dto = (List<ClientAssociatedDTO>) Convert.toListDTO(jsonRetorno, ClientAssociatedDTO[].class);
            return dto;
        } catch (JSONException ex) {
            DefaultError err = new Gson().fromJson(jsonRetorno.toString(), DefaultError.class);

            if (err.getStatus() == 500) {
                throw new Exception(err.getMessage());
            }

            throw new Exception(jsonRetorno.toString());
        } catch (Exception ex) {
            Logger.getLogger(CalmeVoConcentradorRequest.class.getName()).log(Level.SEVERE, Mensagem.msgErroLogGet(urlrequest), ex);
            throw new Exception(ex);
        }
    }

    /**
     * Metodo para realizar busca de lista de benefícios por meio de um filtro
     * de convênio (CNPJ) e documento (ex:CPF) de beneficiários
     *
     * @param urlBase URL da default a ser capturado os dados
     * @param token Token obtido pelo método de autenticar
     * @param cnpj CNPJ do convênio
     * @param documento documento do beneficiário
     * @return lISTA BenefitCorporative
     * @throws Exception
     */
    public List<BenefitDTO> obterListaConvenioCorporativoPorDocumento(String urlBase, String token, String cnpj, String documento) throws Exception {
        String metodo = "/convenio/corporativo/" + cnpj + "/" + documento;
        String urlrequest = montarUrl(metodo);

        JSONObject jsonRetorno;

        Map<String, String> parans = new HashMap<>();
        parans.put("base_url", urlBase);
        parans.put("Authorization", token);

        jsonRetorno = new JSONObject();

        try {
            // realizar request para uma API que recebe GET
            jsonRetorno = (JSONObject) Request.get(urlrequest, parans);
            // Convertendo para DTO
            List<BenefitDTO> dto = (List<BenefitDTO>) Convert.toListDTO(jsonRetorno, BenefitDTO[].class);
            return dto;
        } catch (JSONException ex) {
            DefaultError err = new Gson().fromJson(jsonRetorno.toString(), DefaultError.class);

            if (err.getStatus() == 500) {
                throw new Exception(err.getMessage());
            }

            throw new Exception(jsonRetorno.toString());
        } catch (Exception ex) {
            Logger.getLogger(CalmeVoConcentradorRequest.class.getName()).log(Level.SEVERE, Mensagem.msgErroLogGet(urlrequest), ex);
            throw new Exception(ex);
        }
    }

    /**
     * Metodo para listar benefícios de um convênio. Metodo responsável por
     * obter a lista dos benefícios (planos) vinculados a Indústria (Cliente)
     *
     * @param urlBase URL da default a ser capturado os dados
     * @param token Token obtido pelo método de autenticar
     * @param idCliente ID do cliente
     * @return list Lista de benefícios (planos) do cliente
     * @throws Exception
     */
    public List<BenefitDTO> obterListaConvenioIndustria(String urlBase, String token, String idCliente) throws Exception {
        String metodo = "/convenio/industria/" + idCliente;
        String urlrequest = montarUrl(metodo);
        JSONObject jsonRetorno;
        Map<String, String> parans = new HashMap<>();
        parans.put("base_url", urlBase);
        parans.put("Authorization", token);

        jsonRetorno = new JSONObject();

        try {
            // realizar request para uma API que recebe GET
            jsonRetorno = (JSONObject) Request.get(urlrequest, parans);
            // Convertendo para DTO
            List<BenefitDTO> dto = (List<BenefitDTO>) Convert.toListDTO(jsonRetorno, BenefitDTO[].class);
            return dto;
        } catch (JSONException ex) {
            DefaultError err = new Gson().fromJson(jsonRetorno.toString(), DefaultError.class);

            if (err.getStatus() == 500) {
                throw new Exception(err.getMessage());
            }

            throw new Exception(jsonRetorno.toString());
        } catch (Exception ex) {
            Logger.getLogger(CalmeVoConcentradorRequest.class.getName()).log(Level.SEVERE, Mensagem.msgErroLogGet(urlrequest), ex);
            throw new Exception(ex);
        }
    }

    /**
     * Metodo para validar elegibilidade com o número do cartão
     *
     * @param urlBase URL da default a ser capturado os dados
     * @param token Token gerado
     * @param idCliente Identificador do Cliente
     * @param numeroCartao Número do Cartão Beneficiário
     * @return Token Elegibilidade
     * @throws Exception
     */
    public BeneficiaryResponseDTO obterTokenEligibilidade(String urlBase, String token, String idCliente, String numeroCartao) throws Exception {
        String metodo = "/convenio/" + idCliente + "/beneficiario/" + numeroCartao + "/validacao";
        String urlrequest = montarUrl(metodo);

        JSONObject jsonRetorno;

        Map<String, String> parans = new HashMap<>();
        parans.put("base_url", urlBase);
        parans.put("Authorization", token);

        jsonRetorno = new JSONObject();

        try {
            // realizar request para uma API que recebe GET
            jsonRetorno = (JSONObject) Request.get(urlrequest, parans);

            // Convertendo para DTO
            BeneficiaryResponseDTO dto = (BeneficiaryResponseDTO) Convert.toDTO(jsonRetorno, BeneficiaryResponseDTO.class);
            return dto;
        } catch (JSONException ex) {
            DefaultError err = new Gson().fromJson(jsonRetorno.toString(), DefaultError.class);

            if (err.getStatus() == 404) {
                throw new Exception("Dados de Autenticação CPF/Carteirinha/Matrícula não foram encontrados vinculados a este plano!");
            } else if (err.getStatus() == 500) {
                throw new Exception(err.getMessage());
            }

            throw new Exception(jsonRetorno.toString());
        } catch (Exception ex) {
            Logger.getLogger(CalmeVoConcentradorRequest.class.getName()).log(Level.SEVERE, Mensagem.msgErroLogGet(urlrequest), ex);
            throw new Exception(ex);
        }
    }

    /**
     * Metodo para verificar se o beneficiario/produto já está cadastrado no
     * benefício enviado
     *
     * @param urlBase URL da default a ser capturado os dados
     * @param token Token obtido pelo método de autenticar
     * @param idBeneficio Identificador do benefÍcio
     * @param numeroCartao Número do Cartão Beneficário
     * @param eanMedicamento EAN do produto
     * @return Vínculo do beneficiário/produto com o benefício
     * @throws Exception
     */
    public MembershipProductDTO obterSeBeneficiarioProdutoCadastradoBeneficio(String urlBase, String token, String idBeneficio, String numeroCartao, String eanMedicamento) throws Exception {
        String metodo = "/beneficio/" + idBeneficio + "/beneficiario/" + numeroCartao + "/produto/" + eanMedicamento + "/vinculo";
        String urlrequest = montarUrl(metodo);

        JSONObject jsonRetorno;

        Map<String, String> parans = new HashMap<>();
        parans.put("base_url", urlBase);
        parans.put("Authorization", token);

        jsonRetorno = new JSONObject();

        try {
            // realizar request para uma API que recebe GET
            jsonRetorno = (JSONObject) Request.get(urlrequest, parans);

            // Convertendo para DTO
            MembershipProductDTO dto = (MembershipProductDTO) Convert.toDTO(jsonRetorno, MembershipProductDTO.class);
            return dto;
        } catch (JSONException ex) {
            DefaultError err = new Gson().fromJson(jsonRetorno.toString(), DefaultError.class);
            throw new Exception(formatarMsgException(err, "Houve um erro durante a verificação se o beneficiário está cadastrado no benefício enviado!"));
        } catch (Exception ex) {
            Logger.getLogger(CalmeVoConcentradorRequest.class.getName()).log(Level.SEVERE, Mensagem.msgErroLogGet(urlrequest), ex);
            throw new Exception(ex);
        }
    }

    /**
     * Metodo para Captura do Formulário de Registro de Beneficiário Dinâmico
     *
     * @param urlBase URL da default a ser capturado os dados
     * @param token Token obtido pelo método de autenticar
     * @param idBeneficio Identificador do benefÍcio
     * @param cardsNumbers Lista de EANs enviados como parâmetro "ean" da
     * requisição
     * @return Formulário de Registro do Beneficiário
     * @throws Exception
     */
    public RegistrationPageConfigDTO obterFormRegistroDinamico(String urlBase, String token, String idBeneficio, List<String> cardsNumbers) throws Exception {
        String metodo = "/beneficio/" + idBeneficio + "/beneficiario/registro/configuracao" + Util.obterRequestParamMontado(cardsNumbers, "ean");
        String urlrequest = montarUrl(metodo);

        JSONObject jsonRetorno;

        Map<String, String> parans = new HashMap<>();
        parans.put("base_url", urlBase);
        parans.put("Authorization", token);

        jsonRetorno = new JSONObject();

        try {
            // realizar request para uma API que recebe GET
            jsonRetorno = (JSONObject) Request.get(urlrequest, parans);

            // Convertendo para DTO
            RegistrationPageConfigDTO dto = (RegistrationPageConfigDTO) Convert.toDTO(jsonRetorno, RegistrationPageConfigDTO.class);
            return dto;
        } catch (JSONException ex) {
            DefaultError err = new Gson().fromJson(jsonRetorno.toString(), DefaultError.class);
            throw new Exception(formatarMsgException(err, "Houve um erro durante a obtenção do formulário de registro dinâmico!"));
        } catch (Exception ex) {
            Logger.getLogger(CalmeVoConcentradorRequest.class.getName()).log(Level.SEVERE, Mensagem.msgErroLogGet(urlrequest), ex);
            throw new Exception(ex);
        }
    }

    /**
     * Metodo para registrar o beneficiário através do Formulário de Registro
     * Dinâmico
     *
     * @param urlBase URL da default a ser capturado os dados
     * @param token Token obtido pelo método de autenticar
     * @param idBeneficio Identificador do benefício
     * @param dto Classe com os dados do fomulário
     * @return Formulário de Registro do Beneficiário com as mensagens de sucesso ou fálhas durante o registro
     * @throws Exception
     */
    public RegistrationBeneficiaryResponseDTO registrarFormRegistroDinamico(String urlBase, String token, String idBeneficio, RegistrationBeneficiaryValueQuizDTO dto) throws Exception {
        String metodo = "/beneficio/" + idBeneficio + "/beneficiario/registro";
        String urlrequest = montarUrl(metodo);

        JSONObject jsonRetorno;

        Map<String, String> parans = new HashMap<>();
        parans.put("base_url", urlBase);
        parans.put("Authorization", token);

        jsonRetorno = new JSONObject();

        try {
            // realizar request para uma API que recebe POST
            jsonRetorno = (JSONObject) Request.post(urlrequest, parans, dto.toString());

            // Convertendo para DTO
            RegistrationBeneficiaryResponseDTO dto2 = (RegistrationBeneficiaryResponseDTO) Convert.toDTO(jsonRetorno, RegistrationBeneficiaryResponseDTO.class);
            return dto2;
        } catch (JSONException ex) {
            DefaultError err = new Gson().fromJson(jsonRetorno.toString(), DefaultError.class);
            throw new Exception(formatarMsgException(err, "Houve um erro durante o registro do beneficiário!"));
        } catch (Exception ex) {
            Logger.getLogger(CalmeVoConcentradorRequest.class.getName()).log(Level.SEVERE, Mensagem.msgErroLogPost(urlrequest, dto), ex);
            throw new Exception(ex);
        }
    }

    /**
     * Metodo para capturar pré-autorização
     *
     * @param urlBase URL da default a ser capturado os dados
     * @param token Token obtido pelo método de autenticar
     * @param tokenElegibilidade Token de Elegibilidade
     * @param dto Objeto TransactionDTO
     * @return Retorna o TransactionResponseDTO
     * @throws Exception
     */
    public TransactionResponseDTO gerarPreAutorizacao(String urlBase, String token, String tokenElegibilidade, TransactionDTO dto) throws Exception {
        String metodo = "/transacao/preautorizacao";
        String urlrequest = montarUrl(metodo);

        JSONObject jsonRetorno;

        Map<String, String> parans = new HashMap<>();
        parans.put("base_url", urlBase);
        parans.put("Authorization", token);
        parans.put("elegibilityToken", tokenElegibilidade);

        jsonRetorno = new JSONObject();

        try {
            // realizar request para uma API que recebe POST
            jsonRetorno = (JSONObject) Request.post(urlrequest, parans, dto.toString());

            // Convertendo para DTO
            TransactionResponseDTO dto2 = (TransactionResponseDTO) Convert.toDTO(jsonRetorno, TransactionResponseDTO.class);
            return dto2;
        } catch (JSONException ex) {
            DefaultError err = new Gson().fromJson(jsonRetorno.toString(), DefaultError.class);
            throw new Exception(formatarMsgException(err, "Houve um erro durante a geração da pré-autorização!"));
        } catch (Exception ex) {
            Logger.getLogger(CalmeVoConcentradorRequest.class.getName()).log(Level.SEVERE, Mensagem.msgErroLogPost(urlrequest, dto), ex);
            throw new Exception(ex);
        }
    }

    /**
     * Metodo para capturar autorização
     *
     * @param urlBase URL da default a ser capturado os dados
     * @param token Token obtido pelo método de autenticar
     * @param tokenElegibilidade Token de Elegibilidade
     * @param dto Objeto TransactionDTO
     * @return Retorna o TransactionResponseDTO
     * @throws Exception
     */
    public TransactionResponseDTO gerarAutorizacao(String urlBase, String token, String tokenElegibilidade, TransactionDTO dto) throws Exception {

        String metodo = "/transacao/autorizacao";
        String urlrequest = montarUrl(metodo);

        JSONObject jsonRetorno;

        Map<String, String> parans = new HashMap<>();
        parans.put("base_url", urlBase);
        parans.put("Authorization", token);
        parans.put("elegibilityToken", tokenElegibilidade);

        jsonRetorno = new JSONObject();

        try {
            // realizar request para uma API que recebe POST
            jsonRetorno = (JSONObject) Request.post(urlrequest, parans, dto.toString());
            // Convertendo para DTO
            TransactionResponseDTO dto2 = (TransactionResponseDTO) Convert.toDTO(jsonRetorno, TransactionResponseDTO.class);
            return dto2;
        } catch (JSONException ex) {
            DefaultError err = new Gson().fromJson(jsonRetorno.toString(), DefaultError.class);
            throw new Exception(formatarMsgException(err, "Houve um erro durante a geração da autorização!"));
        } catch (Exception ex) {
            Logger.getLogger(CalmeVoConcentradorRequest.class.getName()).log(Level.SEVERE, Mensagem.msgErroLogPost(urlrequest, dto), ex);
            throw new Exception(ex);
        }
    }

    /**
     * Metodo para consultar autorização
     *
     * @param urlBase URL da default a ser capturado os dados
     * @param token Token obtido pelo método de autenticar
     * @param tokenElegibilidade Token de Elegibilidade
     * @param numeroAutorizacao Número da autorização a ser consultado
     * @param cnpj CNPJ do Convênio
     * @return Retorna o TransactionResponseDTO
     * @throws Exception
     */
    public TransactionResponseDTO consultarAutorizacao(String urlBase, String token, String tokenElegibilidade, String numeroAutorizacao, String cnpj) throws Exception {
        String metodo = "/transacao/autorizacao/" + numeroAutorizacao + "/cnpj/" + cnpj;
        String urlrequest = montarUrl(metodo);

        JSONObject jsonRetorno;

        Map<String, String> parans = new HashMap<>();
        parans.put("base_url", urlBase);
        parans.put("Authorization", token);
        parans.put("elegibilityToken", tokenElegibilidade);

        jsonRetorno = new JSONObject();

        try {
            // realizar request para uma API que recebe GET
            jsonRetorno = (JSONObject) Request.get(urlrequest, parans);
            // Convertendo para DTO
            TransactionResponseDTO dto = (TransactionResponseDTO) Convert.toDTO(jsonRetorno, TransactionResponseDTO.class);
            return dto;
        } catch (JSONException ex) {
            DefaultError err = new Gson().fromJson(jsonRetorno.toString(), DefaultError.class);
            throw new Exception(formatarMsgException(err, "Houve um erro durante a consulta da autorização!"));
        } catch (Exception ex) {
            Logger.getLogger(CalmeVoConcentradorRequest.class.getName()).log(Level.SEVERE, Mensagem.msgErroLogGet(urlrequest), ex);
            throw new Exception(ex);
        }
    }

    /**
     * Metodo para confirmar uma Pré-autorização e gerar a venda
     *
     * @param urlBase URL da default a ser capturado os dados
     * @param token Token obtido pelo método de autenticar
     * @param tokenElegibilidade Token Elegibilidade
     * @param dto Objeto Sale que representa uma venda
     * @return Retorna o SaleResponseDTO
     * @throws Exception
     */
    public SaleResponseDTO finalizarAutorizacaoGerarVenda(String urlBase, String token, String tokenElegibilidade, SaleDTO dto) throws Exception {
        String metodo = "/transacao/venda";
        String urlrequest = montarUrl(metodo);

        JSONObject jsonRetorno;

        Map<String, String> parans = new HashMap<>();
        parans.put("base_url", urlBase);
        parans.put("Authorization", token);
        parans.put("elegibilityToken", tokenElegibilidade);

        jsonRetorno = new JSONObject();

        try {
            // realizar request para uma API que recebe POST
            jsonRetorno = (JSONObject) Request.post(urlrequest, parans, dto.toString());
            // Convertendo para DTO
            SaleResponseDTO dto2 = (SaleResponseDTO) Convert.toDTO(jsonRetorno, SaleResponseDTO.class);
            return dto2;
        } catch (JSONException ex) {
            DefaultError err = new Gson().fromJson(jsonRetorno.toString(), DefaultError.class);
            throw new Exception(formatarMsgException(err, "Houve um erro durante a confirmação/finalização da autorização!"));
        } catch (Exception ex) {
            Logger.getLogger(CalmeVoConcentradorRequest.class.getName()).log(Level.SEVERE, Mensagem.msgErroLogPost(urlrequest, dto), ex);
            throw new Exception(ex);
        }
    }

    /**
     * Metodo para fazer a devolução do respectivo NSU da venda
     *
     * @param urlBase URL da default a ser capturado os dados
     * @param token Token obtido pelo método de autenticar
     * @param dto Objeto SaleCancelDTO
     * @return retorna o SaleCancelResponseDTO
     * @throws Exception
     */
    public SaleCancelResponseDTO cancelarVenda(String urlBase, String token, SaleCancelDTO dto) throws Exception {

        String metodo = "/transacao/venda/devolucao";
        String urlrequest = montarUrl(metodo);

        JSONObject jsonRetorno;

        Map<String, String> parans = new HashMap<>();
        parans.put("base_url", urlBase);
        parans.put("Authorization", token);

        jsonRetorno = new JSONObject();

        try {
            // realizar request para uma API que recebe POST
            jsonRetorno = (JSONObject) Request.post(urlrequest, parans, dto.toString());
            // Convertendo para DTO
            SaleCancelResponseDTO dto2 = (SaleCancelResponseDTO) Convert.toDTO(jsonRetorno, SaleCancelResponseDTO.class);
            return dto2;
        } catch (JSONException ex) {
            DefaultError err = new Gson().fromJson(jsonRetorno.toString(), DefaultError.class);
            throw new Exception(formatarMsgException(err, "Houve um erro durante o cancelamento da autorização!"));
        } catch (Exception ex) {
            Logger.getLogger(CalmeVoConcentradorRequest.class.getName()).log(Level.SEVERE, Mensagem.msgErroLogPost(urlrequest, dto), ex);
            throw new Exception(ex);
        }
    }

    /**
     * Metodo para enviar receita via servidor FTP
     *
     * @param documento Documento referente a receita medica (Captura o Path do documento)
     * @param userFTP Objeto com dados de usuário do FTP
     * @return Se enviou ou não a receita
     * @throws Exception
     */
    public boolean enviaArquivoReceita(Documento documento, UsuarioFTP userFTP) throws Exception {

        userFTP.setPathReceita(documento.getCopyReceita());
        userFTP.setNmReceita(documento.getNome());

        return FtpUtil.enviaReceitaFtp(userFTP);
    }

    /**
     * Obter os dados do FTP de cada farmácia
     *
     * @param urlBase URL da default a ser capturado os dados
     * @param token Token de autorização
     * @param cnpj CNPJ da farmacia
     * @return retorna o DataFtpDTO
     * @throws Exception
     */
    public DataFtpDTO obterDadosFtp(String urlBase, String token, String cnpj) throws Exception {
        String metodo = "/info/ftp/" + cnpj;
        String urlrequest = montarUrl(metodo);

        JSONObject jsonRetorno;

        Map<String, String> parans = new HashMap<>();
        parans.put("base_url", urlBase);
        parans.put("Authorization", token);

        jsonRetorno = new JSONObject();

        try {
            // realizar request para uma API que recebe GET
            jsonRetorno = (JSONObject) Request.get(urlrequest, parans);
            // Convertendo para DTO
            DataFtpDTO dto = (DataFtpDTO) Convert.toDTO(jsonRetorno, DataFtpDTO.class);
            return dto;
        } catch (JSONException ex) {
            DefaultError err = new Gson().fromJson(jsonRetorno.toString(), DefaultError.class);
            throw new Exception(formatarMsgException(err, "Houve um erro durante o carregamento dos dados de FTP da farmácia!"));
        } catch (Exception ex) {
            Logger.getLogger(CalmeVoConcentradorRequest.class.getName()).log(Level.SEVERE, Mensagem.msgErroLogGet(urlrequest), ex);
            throw new Exception(ex);
        }
    }

    // Método auxiliar///////////////////////////////////////////////////////////////////////////////
    /**
     * Metodo para montar url do request
     *
     * @param metodo method a ser chamado pelo request (Ex: /autenticacao ou
     * /convenio/corporativo/{codigo}")
     * @return methodo a ser chamado pelo request
     */
    private String montarUrl(String metodo) {
        return baseUrl + metodo;
    }

    /**
     * Metodo para formatar mensagem referente a exception
     *
     * @param err DefaultError
     * @param msg Mensagem a ser descrita no log
     * @return Returna a mensagm formatada
     * @throws Exception
     */
    private String formatarMsgException(DefaultError err, String msg) throws Exception {

        StringBuilder sb = new StringBuilder();
        sb.append(msg);
        sb.append("\nPath: ").append(err.getPath());
        sb.append("\nError: ").append(err.getError());
        sb.append("\nMessage: ").append(err.getMessage());
        sb.append("\nTimestamp: ").append(err.getTimestamp());
        sb.append("\nStatus: ").append(err.getStatus());
        
        return sb.toString();
    } 
}
