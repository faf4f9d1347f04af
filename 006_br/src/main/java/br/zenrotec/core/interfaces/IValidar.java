package br.zenrotec.core.interfaces;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.interfaces.IValidar;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoAutorizacao;
import br.zenrotec.negocio.validacoes.*;
import br.zenrotec.core.enums.EMoeda;
import br.zenrotec.core.enums.EOutroProcedimento;
import br.zenrotec.entidades.Cliente;
import br.zenrotec.entidades.ClienteConvenio;
import br.zenrotec.entidades.ModeloVenda;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.OrcamentoProduto;
import br.zenrotec.entidades.TipoPagamentoMoeda;
import br.zenrotec.negocio.utils.L18n;
import br.zenrotec.orcamento.entidade.televendas.OrcPag;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import br.zenrotec.core.registries.RegistryConfig;
import br.zenrotec.core.registries.RegistryPedido;
import br.zenrotec.entidades.Logradouro;
import java.util.logging.Level;
import java.util.logging.Logger;
import br.zenrotec.entidades.OrcamentoTelevendas;
import br.zenrotec.orcamento.entidade.televendas.ParEntrega;
import java.text.SimpleDateFormat;

public interface IValidar<T> {

    public boolean exist(Orcamento p0, EMoeda p1);

    public boolean exist(Orcamento p0, Logradouro p1);

    public boolean exist(Orcamento p0, OrcamentoAutorizacao p1);

    public boolean exist(Orcamento p0, ParEntrega p1);

    public void validar(Orcamento p0) throws br.zenrotec.core.excecao.RetornoException;

}
