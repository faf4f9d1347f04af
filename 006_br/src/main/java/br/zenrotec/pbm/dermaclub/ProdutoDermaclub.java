package br.zenrotec.pbm.dermaclub;

import java.math.BigDecimal;

/**
 * Plain holder of product fields; every field starts null except cd_projeto_ext, which starts at
 * 0, so an unset project and project 0 look the same.
 */
public class ProdutoDermaclub {

    /**
     * BigDecimal keeps numeric codes exact, so equality checks should use compareTo, since equals
     * also compares scale.
     */
    private BigDecimal cd_conv;
    private BigDecimal cd_prod;
    private String ds_conv;
    private String ds_prod;
    private String cd_barra;
    private int cd_projeto_ext;
    
    
    /**
	 * @return the cd_conv
	 */
	public BigDecimal getCd_conv() {
		return cd_conv;
	}
	/**
	 * @param cd_conv the cd_conv to set
	 */
	public void setCd_conv(BigDecimal cd_conv) {
		this.cd_conv = cd_conv;
	}
	/**
	 * @return the cd_prod
	 */
	public BigDecimal getCd_prod() {
		return cd_prod;
	}
	/**
	 * @param cd_prod the cd_prod to set
	 */
	public void setCd_prod(BigDecimal cd_prod) {
		this.cd_prod = cd_prod;
	}
	/**
	 * @return the ds_conv
	 */
	public String getDs_conv() {
		return ds_conv;
	}
	/**
	 * @param ds_conv the ds_conv to set
	 */
	public void setDs_conv(String ds_conv) {
		this.ds_conv = ds_conv;
	}
	/**
	 * @return the ds_prod
	 */
	public String getDs_prod() {
		return ds_prod;
	}
	/**
	 * @param ds_prod the ds_prod to set
	 */
	public void setDs_prod(String ds_prod) {
		this.ds_prod = ds_prod;
	}
	/**
	 * @return the cd_barra
	 */
	public String getCd_barra() {
		return cd_barra;
	}
	/**
	 * @param cd_barra the cd_barra to set
	 */
	public void setCd_barra(String cd_barra) {
		this.cd_barra = cd_barra;
	}
	/**
	 * @return the cd_projeto_ext
	 */
	public int getCd_projeto_ext() {
		return cd_projeto_ext;
	}
	/**
	 * @param cd_projeto_ext the cd_projeto_ext to set
	 */
	public void setCd_projeto_ext(int cd_projeto_ext) {
		this.cd_projeto_ext = cd_projeto_ext;
	}


	@Override
	public String toString(){
		String str = "";
		str += "CD_CONV: " + cd_conv + System.lineSeparator();
		str += "CD_PROD: " + cd_prod + System.lineSeparator();
		// This line prints ds_conv under the CD_CONV label, so the output holds two CD_CONV lines.
		str += "CD_CONV: " + ds_conv + System.lineSeparator();
		str += "DS_PROD: " + ds_prod + System.lineSeparator();
		str += "CD_BARRA: " + cd_barra + System.lineSeparator();
		// No separator follows this label, so the number runs straight into the text.
		str += "CD_PROJETO_EXT" + cd_projeto_ext + System.lineSeparator();
		return str;
	}
}
