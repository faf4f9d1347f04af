package br.zenrotec.core.enums;

/**
 * Enum responsável por definir os MINUTOS (00..55) utilizados pelo sistema. 
 */
public enum EMinutos{
    
    /**Intervalos de MINUTOS possíveis.*/
    M00("00"),M05("05"),M10("10"),M15("15"),
    /**
     * Each constant is 5 minutes apart, so the ordinal is minute / 5. M30 is ordinal 6, for
     * example.
     */
    M20("20"),M25("25"),M30("30"),M35("35"),
    M40("40"),M45("45"),M50("50"),M55("55");
        
    private String minuto;

    private EMinutos(String minuto) {
        this.minuto = minuto;
    }

    
    /**
     * Método responsável por converter o objeto associado ao atributo de 
     * index {@code code} para seu respectivo {@link EMinutos}.
     * 
     * @param code
     * @return {@link EMinutos}
     */
    public static EMinutos fromCode(final int code){
        
    	// The code is the ordinal from 0 to 11 and not the minute value. fromCode(30) returns
    	// null, and fromCode(6) returns M30.
    	for(EMinutos m : values()){
            
    		// Adding or reordering constants changes the meaning of every stored code.
    		if(m.ordinal() == code){
    			return m;
            }
        }//fim do foreach
        
    	return null;
    } //fim fromCode

	/**
	 * Método responsável por gerar representação literal do objeto enum.
	 *
	 * @return String
	 */
	@Override
	public String toString() {
		return "EMinutos{" + "minuto=" + minuto + '}';
	}

}
