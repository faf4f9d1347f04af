/*
 * Carries one entry of an order listing, which Jackson binds through the getters and setters. Each
 * JSON key is the accessor name with get or set removed and the first letter lowered, with
 * underscores kept, so setCliente_nome binds cliente_nome. Ids are long, counts and codes are int,
 * the distance is a double, and every date or time stays a raw String that nothing here parses.
 * ListarPedidosResponse holds a collection of these entries.
 */
package br.com.belrelia.integracao.maisentregas.entidade;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Keys this class lacks are dropped instead of failing the whole read, so extra fields in a
 * listing reply leave the mapping working.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ListarPedido {

    /**
     * The explicit zero initialisers only restate Java's defaults, so an omitted key and a sent 0
     * end up the same.
     */
    private long id = 0L;
    /**
     * Date and time values are kept as the exact text received; comparing or ordering them needs
     * parsing by the caller.
     */
    private String datahora;
    private String data_agendamento;
    private long empresa_id = 0L;
    private long cidade_id = 0L;
    private String cidade_nome;
    /**
     * Unlike the other ids it has no initialiser, yet it still starts at 0 like them.
     */
    private long cliente_id;
    private String cliente_nome;
    private String cliente_email;
    private int natureza_id = 0;
    /**
     * Kept as an int, not a boolean, so whatever number the JSON sends is stored unchanged.
     */
    private int concluido = 0;
    /**
     * The field is an int, so no fractional part of an amount can be held here.
     */
    private int valor = 0;
    private String tipo_pagamento;
    private String tipo_necessidade;
    private String tipo_servico;
    /**
     * Held as a plain int code; nothing in this class restricts which values it may take.
     */
    private int cobranca = 0;
    private long motoboy_id = 0L;
    private int comissao = 0;
    private String motoboy_nome;
    /**
     * This id and the name and time on the next lines are three separate fields, and nothing here
     * keeps them consistent with each other.
     */
    private int ultimo_status_id = 0;
    private String ultimo_status_nome;
    private String ultimo_status_datahora;
    /**
     * Both ride times are Strings like the other date fields, so their formats are whatever the
     * reply uses.
     */
    private String ht_motoboy_iniciou_corrida;
    private String dh_motoboy_finalizou_corrida;
    private String motivo_cancelamento;
    /**
     * The only floating-point field; Estimate declares a double of the same name as well.
     */
    private double distancia;
    /**
     * Whole minutes, 0 when absent. Estimate stores the same kind of value under the camel-case
     * key duracaoEstimadaMinutos, so the two classes read different JSON keys.
     */
    private int duracao_prevista_minutos = 0;
    private String anotacoes;
    private String resumo;
    /**
     * Bound from a JSON key literally named key and stored as given, with no check on its content.
     */
    private String key;

    /**
     * Every accessor below stores or returns its value directly with no check, and a null String
     * is kept as null. Renaming any getter or setter changes the JSON key it binds, because the
     * fields are private and Jackson finds them only through these methods.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDatahora() {
        return datahora;
    }

    public void setDatahora(String datahora) {
        this.datahora = datahora;
    }

    public String getData_agendamento() {
        return data_agendamento;
    }

    public void setData_agendamento(String data_agendamento) {
        this.data_agendamento = data_agendamento;
    }

    public long getEmpresa_id() {
        return empresa_id;
    }

    public void setEmpresa_id(long empresa_id) {
        this.empresa_id = empresa_id;
    }

    public long getCidade_id() {
        return cidade_id;
    }

    public void setCidade_id(long cidade_id) {
        this.cidade_id = cidade_id;
    }

    public String getCidade_nome() {
        return cidade_nome;
    }

    public void setCidade_nome(String cidade_nome) {
        this.cidade_nome = cidade_nome;
    }

    public long getCliente_id() {
        return cliente_id;
    }

    public void setCliente_id(long cliente_id) {
        this.cliente_id = cliente_id;
    }

    public String getCliente_nome() {
        return cliente_nome;
    }

    public void setCliente_nome(String cliente_nome) {
        this.cliente_nome = cliente_nome;
    }

    public String getCliente_email() {
        return cliente_email;
    }

    public void setCliente_email(String cliente_email) {
        this.cliente_email = cliente_email;
    }

    public int getNatureza_id() {
        return natureza_id;
    }

    public void setNatureza_id(int natureza_id) {
        this.natureza_id = natureza_id;
    }

    public int getConcluido() {
        return concluido;
    }

    public void setConcluido(int concluido) {
        this.concluido = concluido;
    }

    public int getValor() {
        return valor;
    }

    public void setValor(int valor) {
        this.valor = valor;
    }

    public String getTipo_pagamento() {
        return tipo_pagamento;
    }

    public void setTipo_pagamento(String tipo_pagamento) {
        this.tipo_pagamento = tipo_pagamento;
    }

    public String getTipo_necessidade() {
        return tipo_necessidade;
    }

    public void setTipo_necessidade(String tipo_necessidade) {
        this.tipo_necessidade = tipo_necessidade;
    }

    public String getTipo_servico() {
        return tipo_servico;
    }

    public void setTipo_servico(String tipo_servico) {
        this.tipo_servico = tipo_servico;
    }

    public int getCobranca() {
        return cobranca;
    }

    public void setCobranca(int cobranca) {
        this.cobranca = cobranca;
    }

    public long getMotoboy_id() {
        return motoboy_id;
    }

    public void setMotoboy_id(long motoboy_id) {
        this.motoboy_id = motoboy_id;
    }

    public int getComissao() {
        return comissao;
    }

    public void setComissao(int comissao) {
        this.comissao = comissao;
    }

    public String getMotoboy_nome() {
        return motoboy_nome;
    }

    public void setMotoboy_nome(String motoboy_nome) {
        this.motoboy_nome = motoboy_nome;
    }

    public int getUltimo_status_id() {
        return ultimo_status_id;
    }

    public void setUltimo_status_id(int ultimo_status_id) {
        this.ultimo_status_id = ultimo_status_id;
    }

    public String getUltimo_status_nome() {
        return ultimo_status_nome;
    }

    public void setUltimo_status_nome(String ultimo_status_nome) {
        this.ultimo_status_nome = ultimo_status_nome;
    }

    public String getUltimo_status_datahora() {
        return ultimo_status_datahora;
    }

    public void setUltimo_status_datahora(String ultimo_status_datahora) {
        this.ultimo_status_datahora = ultimo_status_datahora;
    }

    public String getHt_motoboy_iniciou_corrida() {
        return ht_motoboy_iniciou_corrida;
    }

    public void setHt_motoboy_iniciou_corrida(String ht_motoboy_iniciou_corrida) {
        this.ht_motoboy_iniciou_corrida = ht_motoboy_iniciou_corrida;
    }

    public String getDh_motoboy_finalizou_corrida() {
        return dh_motoboy_finalizou_corrida;
    }

    public void setDh_motoboy_finalizou_corrida(String dh_motoboy_finalizou_corrida) {
        this.dh_motoboy_finalizou_corrida = dh_motoboy_finalizou_corrida;
    }

    public String getMotivo_cancelamento() {
        return motivo_cancelamento;
    }

    public void setMotivo_cancelamento(String motivo_cancelamento) {
        this.motivo_cancelamento = motivo_cancelamento;
    }

    public double getDistancia() {
        return distancia;
    }

    public void setDistancia(double distancia) {
        this.distancia = distancia;
    }

    public int getDuracao_prevista_minutos() {
        return duracao_prevista_minutos;
    }

    public void setDuracao_prevista_minutos(int duracao_prevista_minutos) {
        this.duracao_prevista_minutos = duracao_prevista_minutos;
    }

    public String getAnotacoes() {
        return anotacoes;
    }

    public void setAnotacoes(String anotacoes) {
        this.anotacoes = anotacoes;
    }

    public String getResumo() {
        return resumo;
    }

    public void setResumo(String resumo) {
        this.resumo = resumo;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
