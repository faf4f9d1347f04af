package br.zenrotec.core.forms;

public class ColorRenderProduto implements java.io.Serializable {

}
