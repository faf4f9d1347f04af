/*
 * Holds one item line for a televendas printout as a plain mutable bean. Each private field has a
 * getter and a setter that read or replace it directly, with no checks and no derived values.
 * Unset fields keep Java defaults: null for the String fields and 0 for the int and float ones.
 */
package br.zenrotec.core.relatorio.televendas;

public class ImpressaoItem {
    
    private String endereco;
    private String endereco2;
    /**
     * codigo is a primitive int, so an item whose code was never set reads as 0 rather than null.
     */
    private int codigo;
    private String nome;
    private String controlado;
    private String lotesDisponiveis;
    private int qtde;
    /**
     * Both prices are float, so a value such as 0.1 is held only approximately; any rounding for
     * display happens where the value is formatted.
     */
    private float valorTabela;
    private float valorItem;
    private String codigoBarra;
    private String nmFabricante;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getControlado() {
        return controlado;
    }

    public void setControlado(String controlado) {
        this.controlado = controlado;
    }

    public String getLotesDisponiveis() {
        return lotesDisponiveis;
    }

    public void setLotesDisponiveis(String lotesDisponiveis) {
        this.lotesDisponiveis = lotesDisponiveis;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public int getQtde() {
        return qtde;
    }

    public void setQtde(int qtde) {
        this.qtde = qtde;
    }

    public float getValorItem() {
        return valorItem;
    }

    public void setValorItem(float valorItem) {
        this.valorItem = valorItem;
    }

    public float getValorTabela() {
        return valorTabela;
    }

    public void setValorTabela(float valorTabela) {
        this.valorTabela = valorTabela;
    }

    public String getEndereco2() {
        return endereco2;
    }

    public void setEndereco2(String endereco2) {
        this.endereco2 = endereco2;
    }

    public String getCodigoBarra() {
        return codigoBarra;
    }

    public void setCodigoBarra(String codigoBarra) {
        this.codigoBarra = codigoBarra;
    }

    public String getNmFabricante() {
        return nmFabricante;
    }

    public void setNmFabricante(String nmFabricante) {
        this.nmFabricante = nmFabricante;
    }
}
