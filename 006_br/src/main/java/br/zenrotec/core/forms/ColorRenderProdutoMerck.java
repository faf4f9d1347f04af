package br.zenrotec.core.forms;

public class ColorRenderProdutoMerck implements java.io.Serializable {

}
