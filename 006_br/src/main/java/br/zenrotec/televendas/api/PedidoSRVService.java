/*
 * Declares a web service contract on top of the basic interface, mostly lookups keyed by int
 * parameters. They return clients, agreements, doctors, prescriptions, stock and product query
 * results, barcodes and PBM credentials and history. A few operations write data: addReceita,
 * updateReceita and putGravaProduto. All operations except validaOperacao declare the checked
 * RetornoException, so callers of the others must handle it.
 */
package br.zenrotec.televendas.api;

@javax.jws.WebService(targetNamespace = "http://api.televendas.zenrotec.br/")
public interface PedidoSRVService extends br.zenrotec.televendas.api.IServiceBasic {


    /**
     * Takes and returns a ClienteReceita, the same shape as updateReceita below.
     */
    br.zenrotec.orcamento.entidade.ClienteReceita addReceita(br.zenrotec.orcamento.entidade.ClienteReceita p0) throws br.zenrotec.core.excecao.RetornoException;

    br.zenrotec.orcamento.entidade.televendas.DescontoRetorno calcDesconto(br.zenrotec.orcamento.entidade.televendas.Desconto p0) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * Like consultaProdVendaCasada, this takes three ints and returns a ResultadoConsulta, so
     * argument order is the only guard against mixing them up.
     */
    br.zenrotec.entidades.ResultadoConsulta consultaEstoqueFiliais(int p0, int p1, int p2) throws br.zenrotec.core.excecao.RetornoException;

    br.zenrotec.entidades.ResultadoConsulta consultaProdTabloide(int p0, int p1) throws br.zenrotec.core.excecao.RetornoException;

    br.zenrotec.entidades.ResultadoConsulta consultaProdVendaCasada(int p0, int p1, int p2) throws br.zenrotec.core.excecao.RetornoException;

    br.zenrotec.entidades.Cliente getClienteById(int p0, int p1) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List<java.lang.String> getCodigosDeBarra(int p0) throws br.zenrotec.core.excecao.RetornoException;

    br.zenrotec.entidades.Concorrencia getConcorrencia(int p0, int p1) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * ResultConsulta here is a different type from the ResultadoConsulta returned by the consulta
     * operations above.
     */
    java.util.List<br.zenrotec.entidades.ResultConsulta> getConsultaProdutoBrinde(int p0) throws br.zenrotec.core.excecao.RetornoException;

    java.util.List<br.zenrotec.entidades.ResultConsulta> getConsultaProdutoCampanha(int p0) throws br.zenrotec.core.excecao.RetornoException;

    br.zenrotec.entidades.Convenio getConvenio(int p0, int p1) throws br.zenrotec.core.excecao.RetornoException;

    br.zenrotec.orcamento.entidade.FilialVerba getFilialVerbaByRef(int p0) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * Takes a list of strings, the element type getCodigosDeBarra returns, together with an int,
     * and returns a list of Produto.
     */
    java.util.List<br.zenrotec.entidades.Produto> getListaProdutoPorListaEan(int p0, java.util.List<java.lang.String> p1) throws br.zenrotec.core.excecao.RetornoException;

    br.zenrotec.entidades.Medico getMedico(int p0, int p1, int p2, java.lang.String p3, java.lang.String p4) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * This is the only operation here that takes a java.util.Date, which JAXB binds as an XML
     * dateTime.
     */
    br.zenrotec.pbm.calmevo.PbmCalmevoCnpjJsonHist getPbmCalmevoCnpjJsonHist(int p0, java.util.Date p1) throws br.zenrotec.core.excecao.RetornoException;

    br.zenrotec.pbm.PbmCredencial getPbmCredencial(int p0, int p1) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * This is the only operation in this interface that takes no parameters.
     */
    java.util.List<br.zenrotec.entidades.ResultConsulta> getProdutoCampanhaPontuacao() throws br.zenrotec.core.excecao.RetornoException;

    br.zenrotec.orcamento.entidade.ClienteReceita getReceitaById(int p0, int p1, int p2) throws br.zenrotec.core.excecao.RetornoException;

    br.zenrotec.entidades.ClienteConsignet getTitularConvenioByDependente(int p0, int p1) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * Both checks return primitive boolean, so a result is never null and errors arrive as
     * RetornoException.
     */
    boolean isProdutoPbm(int p0, int p1) throws br.zenrotec.core.excecao.RetornoException;

    boolean isValorTabelaPBMByProduto(int p0, int p1, int p2) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * Returns nothing, so RetornoException is the only failure signal the signature gives.
     */
    void putGravaProduto(br.zenrotec.orcamento.entidade.ProdutoItem p0) throws br.zenrotec.core.excecao.RetornoException;

    br.zenrotec.orcamento.entidade.ClienteReceita updateReceita(br.zenrotec.orcamento.entidade.ClienteReceita p0) throws br.zenrotec.core.excecao.RetornoException;

    /**
     * Unlike every other operation here it declares no RetornoException, so any exception it
     * raises is unchecked.
     */
    br.zenrotec.entidades.ResultadoEM validaOperacao(int p0, java.lang.String p1, int p2);

}
