/*
 * Mutable holder for one product's data as used by the PBM classes it imports: identification
 * (codigoBarras, codProduto, nomeProduto), unit prices and PBM discount values, requested and
 * authorized quantities, the ProjetosPBM and ETipoPBM it belongs to, prescriptions, terms and
 * dependent records. Apart from getters and setters it has only two list helpers:
 * getDadosDependentes creates its list on first read, while receitasMedicasAnexo is created only
 * by addReceitaMedicaAnexo, so that getter can still return null. Several numeric fields are
 * stored as primitives but exposed through boxed Long and Double accessors. Related fields are set
 * independently, so callers must keep pairs such as fazPartePbm and projetoPbm, or
 * exigeAceiteTermos and aceitaTermos, consistent themselves.
 */
package br.zenrotec.orcamento.entidade.novoconcentrador.model;

import br.zenrotec.orcamento.entidade.novoconcentrador.model.preAutorizacao.ReceitaMedicaProdutoPreAutorizacao;
import br.zenrotec.orcamento.entidade.novoconcentrador.model.validarCarrinho.DadosProdutoProjetoPBMCarrinho;
import br.zenrotec.orcamento.entidade.novoconcentrador.pbm.ETipoPBM;

import java.util.ArrayList;
import java.util.List;

public class DadosProdutos {

    private int idCampanha;
    private String codigoBarras;
    /**
     * Primitive long, so it is never null: getCodProduto boxes it and setCodProduto unboxes its
     * argument.
     */
    private long codProduto;
    private int etapa;
    /**
     * precoBrutoUnitario and precoLiquidoUnitario are stored as primitive double, start at 0.0
     * under the no-argument constructor, and are boxed and unboxed as Double by their accessors.
     */
    private double precoBrutoUnitario;
    private double precoLiquidoUnitario;
    /**
     * quantidadeSolicitada and quantidadeAutorizada are independent ints; no method here limits
     * one by the other or rejects negative values.
     */
    private int quantidadeSolicitada;
    private int quantidadeAutorizada;
    private boolean fazPartePbm;
    /**
     * Set only from the constructor argument or the setter and may be null; fazPartePbm is a
     * separate flag that does not follow it.
     */
    private ProjetosPBM projetoPbm;
    private int status;
    private String mensagem;
    /**
     * descUnitPercPBM, descUnitMonetPBM and precoUnitPBM are stored side by side; no method here
     * derives one from another or from precoBrutoUnitario, so whoever fills them must keep them
     * consistent.
     */
    private double descUnitPercPBM;
    private double descUnitMonetPBM;
    private double precoUnitPBM;
    /**
     * A flag only; it is not tied to whether receitasMedicasAnexo has entries.
     */
    private boolean uploadReceitaMedica;
    private boolean exigeReceitaMedica;
    /**
     * A single DadosCadastrais held apart from the dadosDependentes list; changing one does not
     * change the other.
     */
    private DadosCadastrais registroDependente;
    private String linkTermos;
    private boolean aceitaTermos;
    /**
     * Kept separately from the ETipoPBM inside projetoPbm (ProjetosPBM.getProjeto), so the two can
     * differ unless the caller copies one into the other.
     */
    private ETipoPBM tipoPbm;
    private DadosCadastrais dadosNecessariosParaCadastroBeneficiario;
    /**
     * Shares its type with receitaMedicaDoProduto, but the two are separate references that are
     * set through different setters.
     */
    private ReceitaMedicaProdutoPreAutorizacao dadosReceitaClienteParaCadastro;
    private boolean deveRealizarPlanoAcao;
    private boolean realizouPlanoAcao;
    private boolean exigeCadastroDependente;
    /**
     * No method compares this limit with the size of dadosDependentes.
     */
    private int qtdeLimiteDependente;
    /**
     * Not set by either constructor, like every field below except possuiExtraJaLancado and
     * nomeProduto; these start as null or false until a setter runs.
     */
    private String linkCadastroWeb;
    private DadosProdutoProjetoPBMCarrinho dadosProdutoProjetoPBM;
    private String cnpjProjetoPbm;
    private ReceitaMedicaProdutoPreAutorizacao receitaMedicaDoProduto;

    /**
     * Starts as null, but getDadosDependentes replaces null with an empty ArrayList on every read
     * that finds it null, so that getter never returns null, even after setDadosDependentes(null).
     */
    private List<DadosCadastrais> dadosDependentes;

    /**
     * Independent of aceitaTermos: requiring acceptance and having accepted are two flags that no
     * code here links.
     */
    private boolean exigeAceiteTermos;

    private String codigoEnvioTermos;
    private String textoTermos;

    private boolean necessitaCadastrarProdutoAoPaciente;

    /**
     * Unlike dadosDependentes, this list is created only by addReceitaMedicaAnexo, so
     * getReceitasMedicasAnexo returns null until that method or the setter runs.
     */
    private List<UploadReceitaMedica> receitasMedicasAnexo;

    /**
     * Both constructors set this to false explicitly, the same value a boolean field has by
     * default.
     */
    private boolean possuiExtraJaLancado;

    /**
     * No helper creates this list, so getPossiveisDescontos returns null until
     * setPossiveisDescontos runs.
     */
    private List<PossiveisDescontos> possiveisDescontos;

    private String nomeProduto;

    private boolean permiteCadastroPorApi;

    /**
     * Copies each argument into the field of the same name and sets possuiExtraJaLancado to false;
     * of the fields declared after qtdeLimiteDependente it fills only nomeProduto. References are
     * stored as given, so later changes a caller makes to a passed ProjetosPBM or DadosCadastrais
     * are also seen through this object.
     */
    public DadosProdutos(int idCampanha, String codigoBarras, long codProduto, int etapa, double precoBrutoUnitario, double precoLiquidoUnitario, int quantidadeSolicitada, int quantidadeAutorizada, boolean fazPartePbm, ProjetosPBM projetoPbm, int status, String mensagem, double descUnitPercPBM, double descUnitMonetPBM, double precoUnitPBM, boolean uploadReceitaMedica, boolean exigeReceitaMedica, DadosCadastrais registroDependente, String linkTermos, boolean aceitaTermos, ETipoPBM tipoPbm, DadosCadastrais dadosNecessariosParaCadastroBeneficiario, ReceitaMedicaProdutoPreAutorizacao dadosReceitaClienteParaCadastro, boolean deveRealizarPlanoAcao, boolean realizouPlanoAcao, boolean exigeCadastroDependente, int qtdeLimiteDependente, String nomeProduto) {
        this.idCampanha = idCampanha;
        this.codigoBarras = codigoBarras;
        this.codProduto = codProduto;
        this.etapa = etapa;
        this.precoBrutoUnitario = precoBrutoUnitario;
        this.precoLiquidoUnitario = precoLiquidoUnitario;
        this.quantidadeSolicitada = quantidadeSolicitada;
        this.quantidadeAutorizada = quantidadeAutorizada;
        this.fazPartePbm = fazPartePbm;
        this.projetoPbm = projetoPbm;
        this.status = status;
        this.mensagem = mensagem;
        this.descUnitPercPBM = descUnitPercPBM;
        this.descUnitMonetPBM = descUnitMonetPBM;
        this.precoUnitPBM = precoUnitPBM;
        this.uploadReceitaMedica = uploadReceitaMedica;
        this.exigeReceitaMedica = exigeReceitaMedica;
        this.registroDependente = registroDependente;
        this.linkTermos = linkTermos;
        this.aceitaTermos = aceitaTermos;
        this.tipoPbm = tipoPbm;
        this.dadosNecessariosParaCadastroBeneficiario = dadosNecessariosParaCadastroBeneficiario;
        this.dadosReceitaClienteParaCadastro = dadosReceitaClienteParaCadastro;
        this.deveRealizarPlanoAcao = deveRealizarPlanoAcao;
        this.realizouPlanoAcao = realizouPlanoAcao;
        this.exigeCadastroDependente = exigeCadastroDependente;
        this.qtdeLimiteDependente = qtdeLimiteDependente;
        this.possuiExtraJaLancado = false;
        this.nomeProduto = nomeProduto;
    }

    /**
     * Leaves every field at its Java default (0, 0.0, false or null) so the object can be filled
     * through setters.
     */
    public DadosProdutos() {
        this.possuiExtraJaLancado = false;
    }

    public int getIdCampanha() {
        return idCampanha;
    }

    public void setIdCampanha(int idCampanha) {
        this.idCampanha = idCampanha;
    }

    public String getCodigoBarras() {
        return codigoBarras;
    }

    public void setCodigoBarras(String codigoBarras) {
        this.codigoBarras = codigoBarras;
    }

    /**
     * Returns the primitive field autoboxed to Long, so the result is never null.
     */
    public Long getCodProduto() {
        return codProduto;
    }

    /**
     * The argument is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setCodProduto(Long codProduto) {
        this.codProduto = codProduto;
    }

    public int getEtapa() {
        return etapa;
    }

    public void setEtapa(int etapa) {
        this.etapa = etapa;
    }

    /**
     * Autoboxes the stored double; the result is never null.
     */
    public Double getPrecoBrutoUnitario() {
        return precoBrutoUnitario;
    }

    /**
     * Unboxes into the primitive field, so null throws NullPointerException; the same holds for
     * every Double setter in this class.
     */
    public void setPrecoBrutoUnitario(Double precoBrutoUnitario) {
        this.precoBrutoUnitario = precoBrutoUnitario;
    }

    public Double getPrecoLiquidoUnitario() {
        return precoLiquidoUnitario;
    }

    public void setPrecoLiquidoUnitario(Double precoLiquidoUnitario) {
        this.precoLiquidoUnitario = precoLiquidoUnitario;
    }

    public int getQuantidadeSolicitada() {
        return quantidadeSolicitada;
    }

    public void setQuantidadeSolicitada(int quantidadeSolicitada) {
        this.quantidadeSolicitada = quantidadeSolicitada;
    }

    public int getQuantidadeAutorizada() {
        return quantidadeAutorizada;
    }

    public void setQuantidadeAutorizada(int quantidadeAutorizada) {
        this.quantidadeAutorizada = quantidadeAutorizada;
    }

    public boolean isFazPartePbm() {
        return fazPartePbm;
    }

    public void setFazPartePbm(boolean fazPartePbm) {
        this.fazPartePbm = fazPartePbm;
    }

    public ProjetosPBM getProjetoPbm() {
        return projetoPbm;
    }

    public void setProjetoPbm(ProjetosPBM projetoPbm) {
        this.projetoPbm = projetoPbm;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public Double getDescUnitPercPBM() {
        return descUnitPercPBM;
    }

    public void setDescUnitPercPBM(Double descUnitPercPBM) {
        this.descUnitPercPBM = descUnitPercPBM;
    }

    public Double getDescUnitMonetPBM() {
        return descUnitMonetPBM;
    }

    public void setDescUnitMonetPBM(Double descUnitMonetPBM) {
        this.descUnitMonetPBM = descUnitMonetPBM;
    }

    public Double getPrecoUnitPBM() {
        return precoUnitPBM;
    }

    public void setPrecoUnitPBM(Double precoUnitPBM) {
        this.precoUnitPBM = precoUnitPBM;
    }

    public boolean isUploadReceitaMedica() {
        return uploadReceitaMedica;
    }

    public void setUploadReceitaMedica(boolean uploadReceitaMedica) {
        this.uploadReceitaMedica = uploadReceitaMedica;
    }

    public boolean isExigeReceitaMedica() {
        return exigeReceitaMedica;
    }

    public void setExigeReceitaMedica(boolean exigeReceitaMedica) {
        this.exigeReceitaMedica = exigeReceitaMedica;
    }

    public String getLinkTermos() {
        return linkTermos;
    }

    public void setLinkTermos(String linkTermos) {
        this.linkTermos = linkTermos;
    }

    public boolean isAceitaTermos() {
        return aceitaTermos;
    }

    public void setAceitaTermos(boolean aceitaTermos) {
        this.aceitaTermos = aceitaTermos;
    }

    public ETipoPBM getTipoPbm() {
        return tipoPbm;
    }

    public void setTipoPbm(ETipoPBM tipoPbm) {
        this.tipoPbm = tipoPbm;
    }

    public boolean isDeveRealizarPlanoAcao() {
        return deveRealizarPlanoAcao;
    }

    public void setDeveRealizarPlanoAcao(boolean deveRealizarPlanoAcao) {
        this.deveRealizarPlanoAcao = deveRealizarPlanoAcao;
    }

    public boolean isRealizouPlanoAcao() {
        return realizouPlanoAcao;
    }

    public void setRealizouPlanoAcao(boolean realizouPlanoAcao) {
        this.realizouPlanoAcao = realizouPlanoAcao;
    }

    public DadosCadastrais getDadosNecessariosParaCadastroBeneficiario() {
        return dadosNecessariosParaCadastroBeneficiario;
    }

    public void setDadosNecessariosParaCadastroBeneficiario(DadosCadastrais dadosNecessariosParaCadastroBeneficiario) {
        this.dadosNecessariosParaCadastroBeneficiario = dadosNecessariosParaCadastroBeneficiario;
    }

    public ReceitaMedicaProdutoPreAutorizacao getDadosReceitaClienteParaCadastro() {
        return dadosReceitaClienteParaCadastro;
    }

    public void setDadosReceitaClienteParaCadastro(ReceitaMedicaProdutoPreAutorizacao dadosReceitaClienteParaCadastro) {
        this.dadosReceitaClienteParaCadastro = dadosReceitaClienteParaCadastro;
    }

    public DadosCadastrais getRegistroDependente() {
        return registroDependente;
    }

    public void setRegistroDependente(DadosCadastrais registroDependente) {
        this.registroDependente = registroDependente;
    }

    public boolean isExigeCadastroDependente() {
        return exigeCadastroDependente;
    }

    public void setExigeCadastroDependente(boolean exigeCadastroDependente) {
        this.exigeCadastroDependente = exigeCadastroDependente;
    }

    public int getQtdeLimiteDependente() {
        return qtdeLimiteDependente;
    }

    public void setQtdeLimiteDependente(int qtdeLimiteDependente) {
        this.qtdeLimiteDependente = qtdeLimiteDependente;
    }

    /**
     * Creates and stores an empty ArrayList when the field is null, so callers can add dependents
     * straight to the returned list: on a fresh object the first call returns a list of size 0, a
     * caller adds one entry, and a second call returns that same list with size 1.
     */
    public List<DadosCadastrais> getDadosDependentes() {
        if (this.dadosDependentes == null) {
            // Goes through the setter so the new list becomes the field and later reads return the
            // same instance.
            setDadosDependentes(new ArrayList<>());
        }
        return dadosDependentes;
    }

    public void setDadosDependentes(List<DadosCadastrais> dadosDependentes) {
        this.dadosDependentes = dadosDependentes;
    }

    public String getLinkCadastroWeb() {
        return linkCadastroWeb;
    }

    public void setLinkCadastroWeb(String linkCadastroWeb) {
        this.linkCadastroWeb = linkCadastroWeb;
    }

    public String getCodigoEnvioTermos() {
        return codigoEnvioTermos;
    }

    public void setCodigoEnvioTermos(String codigoEnvioTermos) {
        this.codigoEnvioTermos = codigoEnvioTermos;
    }

    public String getTextoTermos() {
        return textoTermos;
    }

    public void setTextoTermos(String textoTermos) {
        this.textoTermos = textoTermos;
    }

    public boolean isExigeAceiteTermos() {
        return exigeAceiteTermos;
    }

    public void setExigeAceiteTermos(boolean exigeAceiteTermos) {
        this.exigeAceiteTermos = exigeAceiteTermos;
    }

    public ReceitaMedicaProdutoPreAutorizacao getReceitaMedicaDoProduto() {
        return receitaMedicaDoProduto;
    }

    public void setReceitaMedicaDoProduto(ReceitaMedicaProdutoPreAutorizacao receitaMedicaDoProduto) {
        this.receitaMedicaDoProduto = receitaMedicaDoProduto;
    }

    /**
     * Can return null before addReceitaMedicaAnexo or the setter has run; callers reading it
     * directly must handle that.
     */
    public List<UploadReceitaMedica> getReceitasMedicasAnexo() {
        return receitasMedicasAnexo;
    }

    public void setReceitasMedicasAnexo(List<UploadReceitaMedica> receitasMedicasAnexo) {
        this.receitasMedicasAnexo = receitasMedicasAnexo;
    }

    /**
     * Appends to receitasMedicasAnexo, creating it on first use: with a null list the first call
     * leaves an ArrayList of size 1 and a second call makes it size 2. Duplicates and null entries
     * are added as given, and if a list passed to setReceitasMedicasAnexo does not support add,
     * this call fails with that list's exception.
     */
    public void addReceitaMedicaAnexo(UploadReceitaMedica medica) {
        if (this.getReceitasMedicasAnexo() == null) {
            this.setReceitasMedicasAnexo(new ArrayList<>());
        }

        // Reads the list through the getter again after the null check, so the add reaches the
        // list that was just created.
        this.getReceitasMedicasAnexo().add(medica);
    }

    public boolean isNecessitaCadastrarProdutoAoPaciente() {
        return necessitaCadastrarProdutoAoPaciente;
    }

    public void setNecessitaCadastrarProdutoAoPaciente(boolean necessitaCadastrarProdutoAoPaciente) {
        this.necessitaCadastrarProdutoAoPaciente = necessitaCadastrarProdutoAoPaciente;
    }

    public DadosProdutoProjetoPBMCarrinho getDadosProdutoProjetoPBM() {
        return dadosProdutoProjetoPBM;
    }

    public void setDadosProdutoProjetoPBM(DadosProdutoProjetoPBMCarrinho dadosProdutoProjetoPBM) {
        this.dadosProdutoProjetoPBM = dadosProdutoProjetoPBM;
    }

    public boolean isPossuiExtraJaLancado() {
        return possuiExtraJaLancado;
    }

    public void setPossuiExtraJaLancado(boolean possuiExtraJaLancado) {
        this.possuiExtraJaLancado = possuiExtraJaLancado;
    }

    public String getCnpjProjetoPbm() {
        return cnpjProjetoPbm;
    }

    public void setCnpjProjetoPbm(String cnpjProjetoPbm) {
        this.cnpjProjetoPbm = cnpjProjetoPbm;
    }

    /**
     * Returns null until a list is set; unlike getDadosDependentes it does not create one.
     */
    public List<PossiveisDescontos> getPossiveisDescontos() {
        return possiveisDescontos;
    }

    public void setPossiveisDescontos(List<PossiveisDescontos> possiveisDescontos) {
        this.possiveisDescontos = possiveisDescontos;
    }

    public String getNomeProduto() {
        return nomeProduto;
    }

    public void setNomeProduto(String nomeProduto) {
        this.nomeProduto = nomeProduto;
    }

    public boolean isPermiteCadastroPorApi() {
        return permiteCadastroPorApi;
    }

    public void setPermiteCadastroPorApi(boolean permiteCadastroPorApi) {
        this.permiteCadastroPorApi = permiteCadastroPorApi;
    }
}
