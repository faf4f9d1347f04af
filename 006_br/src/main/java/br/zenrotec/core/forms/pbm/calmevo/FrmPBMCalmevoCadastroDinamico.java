/*
 * Builds a beneficiary registration form at run time from a page configuration fetched from the
 * API, then turns the user's input back into a registration request. The constructor fetches the
 * configuration and lays out one row per field and per quiz question in a single-column
 * GridBagLayout, using numLinha as the shared row counter. Every input component is also stored in
 * mapComp under a key taken from its configuration, either the field alias, the question id, or
 * quiz id and configuration id joined by a dash. When the user clicks the register button, the
 * configuration is walked again and each key is looked up in mapComp to read the typed value and
 * check required entries. The resulting DTO is then sent through the parent's request object.
 */
package br.zenrotec.core.forms.pbm.calmevo;

import br.com.belrelia.pbm.calmevo.rest.model.AllowedValueDTO;
import br.com.belrelia.pbm.calmevo.rest.model.FieldDTO;
import br.com.belrelia.pbm.calmevo.rest.model.QuestionDTO;
import br.com.belrelia.pbm.calmevo.rest.model.QuizDTO;
import br.com.belrelia.pbm.calmevo.rest.model.RegistrationBeneficiaryResponseDTO;
import br.com.belrelia.pbm.calmevo.rest.model.RegistrationBeneficiaryValueQuizDTO;
import br.com.belrelia.pbm.calmevo.rest.model.RegistrationPageConfigDTO;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.forms.pbm.calmevo.component.cadastro.Componente;
import br.zenrotec.core.forms.pbm.calmevo.component.cadastro.field.CompFieldCelular;
import br.zenrotec.core.forms.pbm.calmevo.component.cadastro.field.CompFieldCep;
import br.zenrotec.core.forms.pbm.calmevo.component.cadastro.field.CompFieldComboBox;
import br.zenrotec.core.forms.pbm.calmevo.component.cadastro.field.CompFieldCpf;
import br.zenrotec.core.forms.pbm.calmevo.component.cadastro.field.CompFieldData;
import br.zenrotec.core.forms.pbm.calmevo.component.cadastro.field.CompFieldEmail;
import br.zenrotec.core.forms.pbm.calmevo.component.cadastro.field.CompFieldRadioButton;
import br.zenrotec.core.forms.pbm.calmevo.component.cadastro.field.CompFieldTelefone;
import br.zenrotec.core.forms.pbm.calmevo.component.cadastro.field.CompFieldTexto;
import br.zenrotec.core.forms.pbm.calmevo.component.cadastro.quiz.CompQuizCheckBox;
import br.zenrotec.core.forms.pbm.calmevo.component.cadastro.quiz.CompQuizComboBox;
import br.zenrotec.core.forms.pbm.calmevo.component.cadastro.quiz.CompQuizDrugCheckBox;
import br.zenrotec.core.forms.pbm.calmevo.component.cadastro.quiz.CompQuizRadioButton;
import br.zenrotec.core.forms.pbm.calmevo.component.cadastro.quiz.CompQuizTexto;
import br.zenrotec.core.forms.util.Util;
import br.zenrotec.core.forms.util.WaitTask;
import br.zenrotec.entidades.Produto;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog that builds the beneficiary registration form at run time from the page
 * configuration returned by the API. It then sends the typed values back when the user clicks
 * "Cadastrar". The parent window must be a FrmPBMCalmevo, because the plan, credentials, token and
 * product list are all read from it.
 */
public class FrmPBMCalmevoCadastroDinamico extends javax.swing.JDialog {

    /**
     * Next free GridBagLayout row; every insert method uses it as gridy and then increments it, so
     * rows appear in call order.
     */
    private int numLinha = 0;
    /**
     * Typed reference to the owner window; the title, API URL, token, plan code and product list
     * are all read from it.
     */
    private FrmPBMCalmevo parent;
    private RegistrationPageConfigDTO registrationPageConfigDTO;
    /**
     * Request built by the register button; registrarBeneficiario reads this field rather than
     * taking a parameter, so it must be assigned first.
     */
    private RegistrationBeneficiaryValueQuizDTO dtoToCadastro;
    /**
     * Every input component in insertion order, subtitles excluded; nothing in this class reads it
     * back.
     */
    private List<Componente> listaComponente;
    private JPanel jPanel;
    /**
     * Lookup used when collecting answers; if two entries produce the same key, the later put
     * replaces the earlier component and only that one is read.
     */
    private Map<String, Component> mapComp = new HashMap<>();

    /**
     * Label width passed to every component's setLabel, so input columns line up across rows.
     */
    private static final int WIDTH_LABEL = 160;

    /**
     * Values matched exactly, case included, against FieldDTO.getType() in inserirCampo; any other
     * value falls to the default error branch.
     */
    private static final String FIELD_CEP = "Cep";
    private static final String FIELD_CPF = "CPF";
    private static final String FIELD_DATA = "Data";
    private static final String FIELD_EMAIL = "Email";
    private static final String FIELD_LISTA_SELECT = "Lista Select";
    private static final String FIELD_LISTA_VALORES_FIXOS = "Lista Valores Fixos";
    private static final String FIELD_TELEFONE = "Telefone";
    private static final String FIELD_TEXTO = "Texto";

    /**
     * Values matched against QuestionDTO.getQuestionType(); QUIZ_TEXTO has the same text as
     * FIELD_TEXTO but is used only in the question switch.
     */
    private static final String QUIZ_TEXTO = "Texto";
    private static final String QUIZ_LISTA = "Lista";
    private static final String QUIZ_RADIO_BUTTON = "RadioButton";
    private static final String QUIZ_CHECK_BOX = "Checkbox";

    /**
     * API alias of a field that is filled with today's date even though the form shows no input
     * for it.
     */
    private static final String BENEFICIARIO_DATA_ALTERACAO = "beneficiario_data_alteracao";

    /**
     * Creates new form FrmPBMCalmevoCadastroDinamico
     */
    public FrmPBMCalmevoCadastroDinamico(java.awt.Window parent) {
        // The steps below depend on their order: the parent must be cast before the title and the
        // remote call read it, the panel must exist before rows are added, and the configuration
        // must be loaded before fields and quiz are laid out.
        super(parent);
        // Modal, so the owner window stays blocked while the form is open.
        super.setModal(true);
        inicializarTela();
        carregarParent(parent);
        carregarTitulo();
        carregarPanel();
        carregarConfiguracaoPaginaRegistro();
        carregarCampos();
        carregarQuestionario();
        // Sizes the dialog again after the dynamic rows have been added to the scroll pane's
        // panel.
        super.pack();
    }

    /**
     * Inicializar os atributos básicos da tela.
     */
    private void inicializarTela() {
        // Creates labelTitulo, jScrollPane and btnCadastrar, which carregarTitulo and
        // carregarPanel later use.
        initComponents();
        listaComponente = new ArrayList<>();
        this.setTitle("PBM calmeVo - Cadastro de Beneficiário");
        // A null argument centres the dialog on the screen; this runs before the final pack, so it
        // uses the size from initComponents.
        this.setLocationRelativeTo(null);
    }

    /**
     * Carregar a variável <code>parent</code> da classe a partir do objeto que
     * foi encaminhado no construtor.
     */
    private void carregarParent(java.awt.Window parent) {
        // Throws ClassCastException when the window passed in is not a FrmPBMCalmevo.
        this.parent = (FrmPBMCalmevo) parent;
    }

    /**
     * Carregar o título da JPanel.
     */
    private void carregarTitulo() {
        // The plan name replaces the {nomePlano} placeholder inside HTML, so the name is shown in
        // bold between double quotes.
        StringBuilder sb = new StringBuilder();
        sb.append("<html>");
        sb.append("Formulário de Cadastro de Beneficiário do Plano ");
        sb.append("\"");
        sb.append("<b>");
        sb.append("{nomePlano}");
        sb.append("</b>");
        sb.append("\"");
        sb.append("</html>");

        // Throws NullPointerException if the parent has no selected plan, and the constructor then
        // fails.
        String titulo = sb.toString().replace("{nomePlano}", parent.getConvenioSelecionado().getNome());
        // Replaces the placeholder text set in initComponents.
        labelTitulo.setText(titulo);
    }

    /**
     * Instanciar a <code>jPanel</code> da classe setando a mesma na JScrollPane
     * da tela. A JPanel vai utilizar o formato <code>GridBagLayout</code>.
     */
    private void carregarPanel() {
        // The dynamic rows go into this panel rather than the content pane, so a long form scrolls
        // inside jScrollPane.
        jPanel = new JPanel();
        jPanel.setLayout(new GridBagLayout());
        jScrollPane.setViewportView(jPanel);
    }

    /**
     * Carregar o <code>registrationPageConfigDTO</code> da classe contendo a
     * resposta da API referente a configuração dos campos e questionarios da
     * página de cadastro dinâmico.
     */
    private void carregarConfiguracaoPaginaRegistro() {
        // Placeholder only; the value returned by the task replaces it at the end of this method.
        registrationPageConfigDTO = new RegistrationPageConfigDTO();
        // The remote call runs inside a WaitTask owned by this dialog with a caption; the result
        // of processarTarefa is obtained through task.get().
        WaitTask<RegistrationPageConfigDTO> task = new WaitTask<RegistrationPageConfigDTO>(this, "Configuração Página de Registro") {
            @Override
            protected RegistrationPageConfigDTO processarTarefa() throws Exception {
                // Sends the EAN barcode of each product the parent reports as not yet registered,
                // so the configuration is requested for exactly those products.
                List<String> listaCdBarra = new ArrayList<>();
                for (Produto produto : parent.getListaProdutoPedidoConvenioNaoCadastrados()) {
                    listaCdBarra.add(produto.getCdEan());
                }
                // URL, token and plan code all come from the parent; the plan code is sent as a
                // string.
                return parent.getCalmeVoConcentradorRequest().obterFormRegistroDinamico(parent.getPbmCredencial().getUrl(), 
                        parent.getTokenAutenticacao().getToken(), parent.getConvenioSelecionado().getCodigo().toString(), 
                        listaCdBarra);
            }
        };
        task.start();
        // Whatever get returns becomes the configuration for carregarCampos, carregarQuestionario
        // and the later answer collection.
        this.registrationPageConfigDTO = task.get();
    }

    /**
     * Método responsável por retornar um GridBagConstraints padrão para todos os componentes
     * ficarem do mesmo tamanho.
     *
     * @return GridBagConstraints padrão
     */
    private GridBagConstraints getGridBagContrantsDefault() {
        // A fresh object is built on each call so that callers can change gridy without affecting
        // other rows.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5);
        // NORTHWEST keeps each row at the top-left of its cell; weightx 1 gives the single column
        // all extra width; gridx 0 puts every row in that one column.
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.weightx = 1;
        gbc.gridx = 0;
        gbc.gridy = 0;
        return gbc;
    }

    /**
     * Método responsável por carregar os campos dinâmicos do Cadastro.
     */
    private void carregarCampos() {
        // Heading row placed before all beneficiary fields.
        this.inserirSubtitulo("Dados do Beneficiário");
        // Fields are laid out in the order the API returns them; only those flagged available on
        // create get a row.
        for (FieldDTO fieldDTO : registrationPageConfigDTO.getFields()) {
            if (fieldDTO.isAvaiableOnCreate()) {
                inserirCampo(fieldDTO);
            }
        }
    }

    /**
     * Método responsável por carregar o Questionário dinâmico.
     */
    private void carregarQuestionario() {
        this.inserirSubtitulo("Questionário");
        // For each quiz a heading row comes first, then the product check row, then its questions.
        for (QuizDTO quiz : registrationPageConfigDTO.getQuiz()) {
            //Subtítulo Titulo Quiz
            inserirSubtituloQuestionario(quiz.getName());
            inserirQuestionario(quiz);
        }
    }

    /**
     * Inserir um JLabel na JPanel configurado de forma destacada para ter a
     * identificação de ser uma linha do subtítulo.
     *
     * @param subtitulo
     */
    private void inserirSubtitulo(String subtitulo) {
        GridBagConstraints gbc = this.getGridBagContrantsDefault();
        // Takes the current row and advances the counter, so the next insert goes below this
        // heading.
        gbc.gridy = numLinha;
        JLabel jLabel = new JLabel(subtitulo);
        jLabel.setFont(new Font("Tahoma", Font.BOLD, 12));
        jPanel.add(jLabel, gbc);
        numLinha++;
    }

    /**
     * Inserir um JLabel na JPanel configurado de forma destacada para ter a
     * identificação de ser uma linha do subtítulo.
     *
     * @param subtitulo
     */
    private void inserirSubtituloQuestionario(String subtitulo) {
        GridBagConstraints gbc = this.getGridBagContrantsDefault();
        gbc.gridy = numLinha;
        JLabel jLabel = new JLabel(subtitulo);
        jLabel.setFont(new Font("Tahoma", Font.BOLD, 12));
        // The 150-pixel left inset indents quiz headings so they read as sub-sections of the
        // Questionário heading.
        jLabel.setBorder(new EmptyBorder(0, 150, 0, 0));
        jPanel.add(jLabel, gbc);
        numLinha++;
    }

    /**
     * Método responsável por inserir os campos na tela de forma dinâmica de
     * acordo com a configuração vinda da API.
     *
     * @param fieldConfig
     */
    private void inserirCampo(FieldDTO fieldConfig) {
        // The alias becomes the component name and therefore its key in mapComp;
        // preencherRespostaValueField later looks it up with the same alias.
        String type = fieldConfig.getType();
        String label = fieldConfig.getLabel();
        String name = fieldConfig.getApiAlias();
        boolean required = fieldConfig.isRequiredOnCreate();
        // A field with no type shows an error and is logged with a new Throwable for the stack
        // trace, but no exception is thrown; the form still opens without that row.
        if (Objects.isNull(type)) {
            StringBuilder sb = new StringBuilder();
            sb.append("Atributo 'type' do campo ");
            sb.append("tableId {tableId} e columnId {columnId}");
            sb.append(" está nulo");
            // Fills the error text with the field's table and column ids; if either id is null,
            // toString throws here.
            String msg = sb.toString()
                    .replace("{tableId}", fieldConfig.getTableId().toString())
                    .replace("{columnId}", fieldConfig.getColumnId().toString());
            JOptionPane.showMessageDialog(null, Util.getMessageFormatForJOptionPane(msg, 350), "Erro", JOptionPane.ERROR_MESSAGE);
            Logger.getLogger(FrmPBMCalmevoCadastroDinamico.class.getName()).log(Level.SEVERE, msg, new Throwable());
        } else {
            // Each case builds the matching component, gives it the label, the shared width and
            // the required flag, names it with the alias and adds it as a new row.
            switch (type) {
                case FrmPBMCalmevoCadastroDinamico.FIELD_CEP:
                    CompFieldCep compFieldCep = new CompFieldCep();
                    compFieldCep.setLabel(label, WIDTH_LABEL, required);
                    compFieldCep.setName(name);
                    inserirComponente(compFieldCep);
                    break;
                case FrmPBMCalmevoCadastroDinamico.FIELD_CPF:
                    CompFieldCpf compFieldCpf = new CompFieldCpf();
                    compFieldCpf.setLabel(label, WIDTH_LABEL, required);
                    compFieldCpf.setName(name);
                    inserirComponente(compFieldCpf);
                    break;
                case FrmPBMCalmevoCadastroDinamico.FIELD_DATA:
                    CompFieldData compFieldData = new CompFieldData();
                    compFieldData.setLabel(label, WIDTH_LABEL, required);
                    compFieldData.setName(name);
                    inserirComponente(compFieldData);
                    break;
                case FrmPBMCalmevoCadastroDinamico.FIELD_EMAIL:
                    CompFieldEmail compFieldEmail = new CompFieldEmail();
                    compFieldEmail.setLabel(label, WIDTH_LABEL, required);
                    compFieldEmail.setName(name);
                    inserirComponente(compFieldEmail);
                    break;
                case FrmPBMCalmevoCadastroDinamico.FIELD_LISTA_SELECT:
                    // Combo and radio components are built from the API's allowed values for the
                    // field.
                    CompFieldComboBox compFieldComboBox = new CompFieldComboBox(fieldConfig.getAllowedValues());
                    compFieldComboBox.setLabel(label, WIDTH_LABEL, required);
                    compFieldComboBox.setName(name);
                    inserirComponente(compFieldComboBox);
                    break;
                case FrmPBMCalmevoCadastroDinamico.FIELD_LISTA_VALORES_FIXOS:
                    CompFieldRadioButton compFieldRadioButton = new CompFieldRadioButton(fieldConfig.getAllowedValues());
                    compFieldRadioButton.setLabel(label, WIDTH_LABEL, required);
                    compFieldRadioButton.setName(name);
                    inserirComponente(compFieldRadioButton);
                    break;
                case FrmPBMCalmevoCadastroDinamico.FIELD_TELEFONE:
                    // The Telefone type is split by label: a label containing "telefone" in any
                    // case, such as "Telefone Fixo", gets CompFieldTelefone; any other label, such
                    // as "Celular", gets CompFieldCelular.
                    if (fieldConfig.getLabel().toUpperCase().contains(FIELD_TELEFONE.toUpperCase())) {
                        CompFieldTelefone compFieldTelefone = new CompFieldTelefone();
                        compFieldTelefone.setLabel(label, WIDTH_LABEL, required);
                        compFieldTelefone.setName(name);
                        inserirComponente(compFieldTelefone);
                    } else {
                        CompFieldCelular compFieldCelular = new CompFieldCelular();
                        compFieldCelular.setLabel(label, WIDTH_LABEL, required);
                        compFieldCelular.setName(name);
                        inserirComponente(compFieldCelular);
                    }

                    break;
                case FrmPBMCalmevoCadastroDinamico.FIELD_TEXTO:
                    CompFieldTexto compFieldTexto = new CompFieldTexto();
                    compFieldTexto.setLabel(label, WIDTH_LABEL, required);
                    compFieldTexto.setName(name);
                    inserirComponente(compFieldTexto);
                    break;
                // An unknown type is reported and logged the same way as a null type, and the
                // field gets no row.
                default:
                    StringBuilder erro = new StringBuilder();
                    erro.append("Atributo type \"{type}\"");
                    erro.append(" do campo ");
                    erro.append("tableId \"{tableId}\" e columnId \"{columnId}\"");
                    erro.append(" não está configurado na criação do cadastro Dinâmico!");
                    String msg = erro.toString()
                            .replace("{type}", fieldConfig.getType())
                            .replace("{tableId}", fieldConfig.getTableId().toString())
                            .replace("{columnId}", fieldConfig.getColumnId().toString());
                    JOptionPane.showMessageDialog(null, Util.getMessageFormatForJOptionPane(msg, 350), "Erro", JOptionPane.ERROR_MESSAGE);
                    Logger.getLogger(FrmPBMCalmevoCadastroDinamico.class.getName()).log(Level.SEVERE, msg, new Throwable());
            }
        }
    }

    /**
     * Método responsável por inserir o componente na JPanel e incrementar a
     * linha usada para controlar a posição.
     *
     * @param c
     */
    private void inserirComponente(Component c) {
        // Every row, whether field, product check or question, is placed the same way through this
        // method.
        GridBagConstraints gbc = this.getGridBagContrantsDefault();

        gbc.gridy = numLinha;
        jPanel.add(c, gbc);

        // The cast requires every component passed in to implement Componente; otherwise
        // ClassCastException is thrown here.
        this.listaComponente.add((Componente) c);

        numLinha++;

        // Registered by getName(), so setName must be called before this method or the key would
        // be null.
        mapComp.put(c.getName(), c);
    }

    /**
     * Método responsável por carregar todas as questões do Quiz.
     *
     * @param quiz
     */
    private void inserirQuestionario(QuizDTO quiz) {
        // The product check row is inserted before the questions so that it is the first row of
        // the quiz.
        List<QuestionDTO> listaQuestion = quiz.getQuestions();
        inserirCheckProduto(quiz);
        for (QuestionDTO questionDTO : listaQuestion) {
            inserirQuestao(questionDTO);
        }
    }

    /**
     * Método resposável por ser a primeira questão do Quiz, contendo a lista de
     * produtos para opção escolher checkbox em todos após preencher as outras
     * questões.
     *
     * @param quiz
     */
    private void inserirCheckProduto(QuizDTO quiz) {
        List listaDrug = quiz.getDrugs();
        // Key for the product check row; a quiz with id 7 and configuration id 3 gives "7-3", and
        // preencherRespostaSkuIdQuiz rebuilds the same key.
        String name = quiz.getId() + "-" + quiz.getConfigurationId();

        // The list of drugs is handed to the component as a raw list; the label is not marked
        // required.
        CompQuizDrugCheckBox compQuizCheckBox = new CompQuizDrugCheckBox(listaDrug, true);
        compQuizCheckBox.setLabel("Produtos", WIDTH_LABEL, false);
        compQuizCheckBox.setName(name);

        inserirComponente(compQuizCheckBox);
    }

    /**
     * Método responsável por inserir as questões do Quiz.
     *
     * @param question
     */
    private void inserirQuestao(QuestionDTO question) {
        String questionType = question.getQuestionType();
        String title = question.getTitle();
        // Questions are keyed by their id as a string, so question 12 is stored under "12".
        String name = String.valueOf(question.getId());
        // Assigned to an int, so a boxed null length from the DTO would fail here when unboxed.
        int maximumAnswerLength = question.getMaximumAnswerLength();
        boolean required = question.isRequired();

        // A question with no type is reported and logged, and no row is added; the form still
        // opens.
        if (Objects.isNull(questionType)) {
            StringBuilder sb = new StringBuilder();
            sb.append("Atributo 'questionType' ");
            sb.append("da questão id {id}");
            sb.append(" está nulo");
            String msg = sb.toString().replace("{id}", question.getId().toString());
            JOptionPane.showMessageDialog(null, Util.getMessageFormatForJOptionPane(msg, 350), "Erro", JOptionPane.ERROR_MESSAGE);
            Logger.getLogger(FrmPBMCalmevoCadastroDinamico.class.getName()).log(Level.SEVERE, msg, new Throwable());
        } else {
            switch (questionType) {
                case FrmPBMCalmevoCadastroDinamico.QUIZ_TEXTO:
                    CompQuizTexto compQuizTexto = new CompQuizTexto();
                    compQuizTexto.setLabel(title, WIDTH_LABEL, required);
                    compQuizTexto.setName(name);
                    // Only text questions get the maximum answer length from the configuration.
                    compQuizTexto.setMaxLength(maximumAnswerLength);
                    inserirComponente(compQuizTexto);
                    break;
                case FrmPBMCalmevoCadastroDinamico.QUIZ_LISTA:
                    List<AllowedValueDTO> listaComboBox = question.getAllowedValues();
                    CompQuizComboBox compQuizComboBox = new CompQuizComboBox(listaComboBox);
                    compQuizComboBox.setLabel(title, WIDTH_LABEL, required);
                    compQuizComboBox.setName(name);
                    inserirComponente(compQuizComboBox);
                    break;
                case FrmPBMCalmevoCadastroDinamico.QUIZ_RADIO_BUTTON:
                    List<AllowedValueDTO> listaRadioButton = question.getAllowedValues();
                    CompQuizRadioButton compQuizRadioButton = new CompQuizRadioButton(listaRadioButton);
                    compQuizRadioButton.setLabel(title, WIDTH_LABEL, required);
                    compQuizRadioButton.setName(name);
                    inserirComponente(compQuizRadioButton);
                    break;
                case FrmPBMCalmevoCadastroDinamico.QUIZ_CHECK_BOX:
                    CompQuizCheckBox compQuizCheckBox = new CompQuizCheckBox();
                    // The check box question has an empty label; its title is shown as the check
                    // box text at a width of 320, and that text carries the required flag.
                    compQuizCheckBox.setLabel("", WIDTH_LABEL, false);
                    compQuizCheckBox.setName(name);
                    compQuizCheckBox.setTextValue(title, 320, required);
                    inserirComponente(compQuizCheckBox);
                    break;
                // Unknown question types are reported and logged, and get no row.
                default:
                    StringBuilder erro = new StringBuilder();
                    erro.append("Atributo 'questionType' \"{questionType}\"");
                    erro.append(" do campo ");
                    erro.append("id \"{id}\"");
                    erro.append(" não está configurado na criação do cadastro Dinâmico!");
                    String msg = erro.toString()
                            .replace("{questionType}", question.getQuestionType())
                            .replace("{id}", question.getId().toString());
                    JOptionPane.showMessageDialog(null, Util.getMessageFormatForJOptionPane(msg, 350), "Erro", JOptionPane.ERROR_MESSAGE);
                    Logger.getLogger(FrmPBMCalmevoCadastroDinamico.class.getName()).log(Level.SEVERE, msg, new Throwable());
            }

        }
    }

    /**
     * Método responsável por carregar o JSON que será encaminhado no método de
     * registro do beneficiário.
     */
    private RegistrationBeneficiaryValueQuizDTO carregarJsonParaEnvioRegistro() throws RetornoException {
        // Fields are collected before quiz answers, so a missing required field stops the process
        // before any quiz question is checked.
        RegistrationBeneficiaryValueQuizDTO pbmCadastro = new RegistrationBeneficiaryValueQuizDTO();

        this.carregarListaFieldParaEnvioRegistro(pbmCadastro);

        this.carregarListaQuizParaEnvioRegistro(pbmCadastro);

        return pbmCadastro;
    }

    /**
     * Método responsável por carregar o
     * <code>dto.setFields(new ArrayList<>());</code> do DTO encaminhado por
     * parâmetro.
     *
     * @param dto
     */
    private void carregarListaFieldParaEnvioRegistro(RegistrationBeneficiaryValueQuizDTO dto) throws RetornoException {
        // Starts from an empty list, so a second click builds the list again instead of adding to
        // the first one.
        dto.setFields(new ArrayList<>());
        FieldDTO pbmField;
        // Walks the configuration again rather than the components, so the request keeps the API's
        // field order and contains only table id, column id and value.
        for (FieldDTO fieldConfig : registrationPageConfigDTO.getFields()) {
            if (fieldConfig.isAvaiableOnCreate()) {
                pbmField = new FieldDTO();
                pbmField.setTableId(fieldConfig.getTableId());
                pbmField.setColumnId(fieldConfig.getColumnId());

                // May throw RetornoException for an empty required field, which stops the whole
                // request build.
                this.preencherRespostaValueField(fieldConfig, pbmField);

                dto.getFields().add(pbmField);
            } else if (fieldConfig.isActive() && BENEFICIARIO_DATA_ALTERACAO.equals(fieldConfig.getApiAlias())) {
                pbmField = new FieldDTO();
                pbmField.setTableId(fieldConfig.getTableId());
                pbmField.setColumnId(fieldConfig.getColumnId());
                // Today's date as two-digit day, two-digit month and four-digit year with slashes,
                // so day 5 of month 3 becomes "05/03/" followed by the year.
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                pbmField.setValue(formatter.format(new Date()));
                dto.getFields().add(pbmField);
            }
        }
    }

    /**
     * Método responsável por carregar o
     * <code>dto.setQuiz(new ArrayList<QuizDTO>());</code> do DTO encaminhado
     * por parâmetro.
     *
     * @param dto
     */
    private void carregarListaQuizParaEnvioRegistro(RegistrationBeneficiaryValueQuizDTO dto) throws RetornoException {
        // Starts from an empty quiz list, like the field list.
        dto.setQuiz(new ArrayList<QuizDTO>());

        QuizDTO pbmQuiz;

        for (QuizDTO quizConfig : registrationPageConfigDTO.getQuiz()) {
            pbmQuiz = new QuizDTO();

            // Sets skuId only when at least one product is ticked in this quiz's product row.
            this.preencherRespostaSkuIdQuiz(quizConfig, pbmQuiz);

            // A quiz with no ticked product is left out of the request entirely, and its questions
            // are not collected, so their required checks never run.
            if (Objects.nonNull(pbmQuiz.getSkuId()) && !pbmQuiz.getSkuId().isEmpty()) {
                pbmQuiz.setId(quizConfig.getId());
                pbmQuiz.setConfigurationId(quizConfig.getConfigurationId());
                pbmQuiz.setQuestions(new ArrayList<QuestionDTO>());

                QuestionDTO pbmQuestion;
                // Each question is sent with its id and the collected value only.
                for (QuestionDTO questionConfig : quizConfig.getQuestions()) {
                    pbmQuestion = new QuestionDTO();
                    pbmQuestion.setId(questionConfig.getId());

                    // May throw RetornoException for an unanswered required question, stopping the
                    // whole request build.
                    this.preencherRespostaValueQuestion(questionConfig, pbmQuestion);

                    pbmQuiz.getQuestions().add(pbmQuestion);
                }
                dto.getQuiz().add(pbmQuiz);
            }
        }
    }

    /**
     * Método responsável por pegar o valor digitado no campo da tela e colocar
     * no DTO para realizar a chamada da API de cadastro.
     *
     * @param fieldConfig
     * @param fieldDTO
     * @throws RetornoException
     */
    private void preencherRespostaValueField(FieldDTO fieldConfig, FieldDTO fieldDTO) throws RetornoException {
        // The component is found by alias; it is null when the field got no row because its type
        // was null or unknown, and then the value is left unset.
        Component comp = mapComp.get(fieldConfig.getApiAlias());

        if (comp != null) {
            // The instanceof chain only chooses which getValue to call; all branches go through
            // the same validation.
            if (comp instanceof CompFieldCelular) {
                CompFieldCelular compFieldCelular = (CompFieldCelular) comp;
                validarPreencherStringValueField(fieldConfig, fieldDTO, compFieldCelular.getValue());
            } else if (comp instanceof CompFieldCep) {
                CompFieldCep compFieldCep = (CompFieldCep) comp;
                validarPreencherStringValueField(fieldConfig, fieldDTO, compFieldCep.getValue());
            } else if (comp instanceof CompFieldComboBox) {
                CompFieldComboBox compFieldComboBox = (CompFieldComboBox) comp;
                validarPreencherStringValueField(fieldConfig, fieldDTO, compFieldComboBox.getValue());
            } else if (comp instanceof CompFieldCpf) {
                CompFieldCpf compFieldCpf = (CompFieldCpf) comp;
                validarPreencherStringValueField(fieldConfig, fieldDTO, compFieldCpf.getValue());
            } else if (comp instanceof CompFieldData) {
                CompFieldData compFieldData = (CompFieldData) comp;
                validarPreencherStringValueField(fieldConfig, fieldDTO, compFieldData.getValue());
            } else if (comp instanceof CompFieldEmail) {
                CompFieldEmail compFieldEmail = (CompFieldEmail) comp;
                validarPreencherStringValueField(fieldConfig, fieldDTO, compFieldEmail.getValue());
            } else if (comp instanceof CompFieldRadioButton) {
                CompFieldRadioButton compFieldRadioButton = (CompFieldRadioButton) comp;
                validarPreencherStringValueField(fieldConfig, fieldDTO, compFieldRadioButton.getValue());
            } else if (comp instanceof CompFieldTelefone) {
                CompFieldTelefone compFieldTelefone = (CompFieldTelefone) comp;
                validarPreencherStringValueField(fieldConfig, fieldDTO, compFieldTelefone.getValue());
            } else if (comp instanceof CompFieldTexto) {
                CompFieldTexto compFieldTexto = (CompFieldTexto) comp;
                validarPreencherStringValueField(fieldConfig, fieldDTO, compFieldTexto.getValue());
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("Não foi possível preencher o value do campo de name");
                sb.append(" \"{name}\"");
                sb.append(" porque não há uma instância equivalente!");
                String msg = sb.toString().replace("{name}", comp.getName());
                JOptionPane.showMessageDialog(null, Util.getMessageFormatForJOptionPane(msg, 350), "Erro", JOptionPane.ERROR_MESSAGE);
                Logger.getLogger(FrmPBMCalmevoCadastroDinamico.class.getName()).log(Level.SEVERE, msg, new Throwable());
            }
        }
    }

    /**
     * Método responsável por validar o value do campo encaminhado por parâmetro
     * antes de colocar o mesmo dentro do <code>DTO</code> fazendo a validação
     * se o campo é obrigatório.
     *
     * @param fieldConfig
     * @param fieldDTO
     * @param value
     * @throws RetornoException
     */
    private void validarPreencherStringValueField(FieldDTO fieldConfig, FieldDTO fieldDTO, String value) throws RetornoException {
        // The emptiness check ignores dots, dashes and slashes, so a mask left empty, such as "
        // .   .   -  ", counts as empty while "123.456.789-00" counts as filled.
        if (fieldConfig.isRequiredOnCreate()) {
            if (Objects.nonNull(value) && Util.isNotBlank(value.replaceAll("\\.", "").replaceAll("-", "").replaceAll("/", "").trim())) {
                // The stored value keeps its punctuation; only runs of whitespace are collapsed to
                // one space and the ends trimmed, so "  Ana   Souza " becomes "Ana Souza".
                fieldDTO.setValue(value.replaceAll("\\s+", " ").trim());
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("Campo ");
                sb.append("\"{campo}\" obrigatório, favor preencher esse campo para finalizar o cadastro!");
                String msg = sb.toString().replace("{campo}", fieldConfig.getLabel());
                JOptionPane.showMessageDialog(null, Util.getMessageFormatForJOptionPane(msg, 350), "Erro", JOptionPane.ERROR_MESSAGE);
                Logger.getLogger(FrmPBMCalmevoCadastroDinamico.class.getName()).log(Level.SEVERE, msg, new Throwable());
                // The message has already been shown, so the button handler only logs this
                // exception and leaves the dialog open for correction.
                throw new RetornoException(msg);
            }
        } else {
            if (Objects.nonNull(value) && Util.isNotBlank(value.replaceAll("\\.", "").replaceAll("-", "").replaceAll("/", "").trim())) {
                fieldDTO.setValue(value.replaceAll("\\s+", " ").trim());
            } else {
                // An optional field that is empty is sent as an empty string, not left unset.
                fieldDTO.setValue("");
            }
        }
    }

    /**
     * Método responsável por pegar o value da questão da tela e colocar no DTO
     * para realizar a chamada da API de cadastro.
     * @param questionConfig
     * @param question
     * @throws RetornoException 
     */
    private void preencherRespostaValueQuestion(QuestionDTO questionConfig, QuestionDTO question) throws RetornoException {
        // Looks up by question id as a string; a question with no row leaves the value unset.
        Component comp = mapComp.get(String.valueOf(questionConfig.getId()));

        if (comp != null) {
            // The product check component is not matched here; it is read separately through
            // preencherRespostaSkuIdQuiz.
            if (comp instanceof CompQuizCheckBox) {
                CompQuizCheckBox compQuizCheck = (CompQuizCheckBox) comp;
                validarPreencherStringValueQuiz(questionConfig, question, compQuizCheck.getValue());
            } else if (comp instanceof CompQuizComboBox) {
                CompQuizComboBox compQuizCombo = (CompQuizComboBox) comp;
                validarPreencherStringValueQuiz(questionConfig, question, compQuizCombo.getValue());
            } else if (comp instanceof CompQuizRadioButton) {
                CompQuizRadioButton compQuizRadioButton = (CompQuizRadioButton) comp;
                validarPreencherStringValueQuiz(questionConfig, question, compQuizRadioButton.getValue());
            } else if (comp instanceof CompQuizTexto) {
                CompQuizTexto compQuizTexto = (CompQuizTexto) comp;
                validarPreencherStringValueQuiz(questionConfig, question, compQuizTexto.getValue());
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("Não foi possível preencher o value da questão de name");
                sb.append(" \"{name}\"");
                sb.append(" porque não há uma instância equivalente!");
                String msg = sb.toString().replace("{name}", comp.getName());
                JOptionPane.showMessageDialog(null, Util.getMessageFormatForJOptionPane(msg, 350), "Erro", JOptionPane.ERROR_MESSAGE);
                Logger.getLogger(FrmPBMCalmevoCadastroDinamico.class.getName()).log(Level.SEVERE, msg, new Throwable());
                throw new RetornoException(msg);
            }
        }
    }

    /**
     * Método responsável por pegar a lista de SKU ID marcados no check da
     * primeira pergunta e altera-los no DTO de Quiz.
     *
     * @param quizConfig
     * @param quiz
     * @throws RetornoException
     */
    private void preencherRespostaSkuIdQuiz(QuizDTO quizConfig, QuizDTO quiz) throws RetornoException {
        // Rebuilds the "id-configurationId" key used in inserirCheckProduto; if the row is
        // missing, skuId stays unset and the quiz is left out.
        Component comp = mapComp.get(quizConfig.getId() + "-" + quizConfig.getConfigurationId());

        if (comp != null) {
            if (comp instanceof CompQuizDrugCheckBox) {
                CompQuizDrugCheckBox compQuizDrug = (CompQuizDrugCheckBox) comp;
                // SKU ids of the ticked products, passed on for the non-empty check.
                List<Integer> lista = compQuizDrug.getListSkuIdSelected();
                this.validarPreencherVectorDrugsQuiz(quiz, lista);
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("Não foi possível preencher a lista de SKU ID do quiz de name");
                sb.append(" \"{name}\"");
                sb.append(" porque não há uma instância equivalente!");
                String msg = sb.toString().replace("{name}", comp.getName());
                JOptionPane.showMessageDialog(null, Util.getMessageFormatForJOptionPane(msg, 350), "Erro", JOptionPane.ERROR_MESSAGE);
                Logger.getLogger(FrmPBMCalmevoCadastroDinamico.class.getName()).log(Level.SEVERE, msg, new Throwable());
                throw new RetornoException(msg);
            }
        }
    }

    /**
     * Método responsável por validar a lista de SKU ID encaminhadas fazendo o
     * tratamento da mesma antes de atribuir ao objteto DTO do <code>QuizDTO</code>.
     * 
     * @param quiz
     * @param lista 
     */
    private void validarPreencherVectorDrugsQuiz(QuizDTO quiz, List<Integer> lista) {
        // True only for a non-null, non-empty list, so an empty selection leaves skuId as the new
        // QuizDTO had it.
        boolean isOk = Objects.nonNull(lista) && !lista.isEmpty() ? true : false;
        if (isOk) {
            quiz.setSkuId(lista);
        }
    }

    /**
     * Método responsável por atribuir o valor de uma questão do quiz ao seu respectivo DTO
     * fazendo a validação de seu preenchimento ou não.
     * 
     * @param questionConfig
     * @param question
     * @param value
     * @throws RetornoException 
     */
    private void validarPreencherStringValueQuiz(QuestionDTO questionConfig, QuestionDTO question, String value) throws RetornoException {
        if (questionConfig.isRequired()) {
            // For required questions, a value equal to the literal "false" is also rejected as
            // unanswered, along with null and values that are empty once dots, dashes and slashes
            // are removed.
            if (Objects.nonNull(value) && Util.isNotBlank(value.replaceAll("\\.", "").replaceAll("-", "").replaceAll("/", "").trim())
                    && !value.equals("false")) {
                // Same normalisation as for fields: whitespace runs collapse to one space and the
                // ends are trimmed.
                question.setValue(value.replaceAll("\\s+", " ").trim());
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("Questão ");
                sb.append("\"{questao}\" obrigatório, favor preencher esse campo para finalizar o cadastro!");
                String msg = sb.toString().replace("{questao}", questionConfig.getTitle());
                JOptionPane.showMessageDialog(null, Util.getMessageFormatForJOptionPane(msg, 350), "Erro", JOptionPane.ERROR_MESSAGE);
                Logger.getLogger(FrmPBMCalmevoCadastroDinamico.class.getName()).log(Level.SEVERE, msg, new Throwable());
                // Aborts the request build; the dialog stays open.
                throw new RetornoException(msg);
            }
        } else {
            // Optional questions do not apply the "false" rule, so that value is sent as given.
            if (Objects.nonNull(value) && Util.isNotBlank(value.replaceAll("\\.", "").replaceAll("-", "").replaceAll("/", "").trim())) {
                question.setValue(value.replaceAll("\\s+", " ").trim());
            } else {
                question.setValue("");
            }
        }
    }

    /**
     * Método responsável por setar o JSON para cadastrar o beneficiário.
     * utilizando o <code>WaitTask</code>.
     *
     */
    private RegistrationBeneficiaryResponseDTO registrarBeneficiario() {
        // Sends dtoToCadastro as the field holds it when the task runs, with the same URL, token
        // and plan code as the configuration request.
        WaitTask<RegistrationBeneficiaryResponseDTO> task = new WaitTask<RegistrationBeneficiaryResponseDTO>(this, "Registro do Beneficiário") {
            @Override
            protected RegistrationBeneficiaryResponseDTO processarTarefa() throws Exception {
                return parent.getCalmeVoConcentradorRequest().registrarFormRegistroDinamico(parent.getPbmCredencial().getUrl(),
                        parent.getTokenAutenticacao().getToken(), parent.getConvenioSelecionado().getCodigo().toString(), dtoToCadastro);
            }
        };
        task.start();

        // The result from get is returned; the button handler does not use it.
        RegistrationBeneficiaryResponseDTO result = task.get();
        return result;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Generated layout: title on top, scroll pane holding the dynamic panel in the middle,
        // register button at the bottom right.
        labelTitulo = new JLabel();
        jScrollPane = new JScrollPane();
        btnCadastrar = new JButton();

        // Closing the window disposes the dialog without sending anything.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        labelTitulo.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        labelTitulo.setHorizontalAlignment(SwingConstants.CENTER);
        // Placeholder text; carregarTitulo replaces it with the plan's name.
        labelTitulo.setText("<html><b>Formulário de Cadastro de Beneficiário do Plano {nomePlano}</b></html>");

        btnCadastrar.setText("Cadastrar");
        btnCadastrar.setPreferredSize(new Dimension(179, 32));
        btnCadastrar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCadastrarActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(labelTitulo, GroupLayout.DEFAULT_SIZE, 710, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(btnCadastrar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jScrollPane))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(labelTitulo, GroupLayout.DEFAULT_SIZE, 37, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane, GroupLayout.PREFERRED_SIZE, 422, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(btnCadastrar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnCadastrarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCadastrarActionPerformed
        try {

            // Must run before registrarBeneficiario, which reads this field; a validation failure
            // throws here and nothing is sent.
            this.dtoToCadastro = this.carregarJsonParaEnvioRegistro();

            // The success message below is reached only if this call returns without throwing.
            registrarBeneficiario();

            StringBuilder sb = new StringBuilder();

            sb.append("Cadastro Realizado com Sucesso!\n");
            JOptionPane.showMessageDialog(null, sb.toString(), "Cadastro", JOptionPane.INFORMATION_MESSAGE);
            // Closes the form only after a request that returned without an exception.
            this.dispose();

        } catch (RetornoException e) {
            // Validation messages were already shown by the method that threw, so this only logs
            // and the form stays open.
            Logger.getLogger(FrmPBMCalmevoCadastroDinamico.class.getName()).log(Level.SEVERE, null, e);
        } catch (Exception e) {
            // Any other failure, including one from the registration call, is only logged, and the
            // dialog stays open.
            Logger.getLogger(FrmPBMCalmevoCadastroDinamico.class.getName()).log(Level.SEVERE, null, e);
        }
    }//GEN-LAST:event_btnCadastrarActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnCadastrar;
    private JLabel labelTitulo;
    private JScrollPane jScrollPane;
    // End of variables declaration//GEN-END:variables
}
