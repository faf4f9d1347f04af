package br.zenrotec.core.enums;

/**
 * Enum responsável por definir as HORAS utilizadas pelo sistema. 
  */
public enum EHoras {
    
    /**Valores de HORAS Possíveis*/
    H00("00"),H01("01"),H02("02"),H03("03"),H04("04"),
    /**
     * The declaration order matters because fromCode looks up by ordinal. Constant H07 must stay
     * at position 7.
     */
    H05("05"),H06("06"),H07("07"),
    H08("08"),H09("09"), H10("10"),H11("11"),
    H12("12"),H13("13"),H14("14"), H15("15"),H16("16"),
    H17("17"),H18("18"),H19("19"), H20("20"),H21("21"),
    H22("22"),H23("23");
    
    private String hora;

    private EHoras(String hora) {
        this.hora = hora;
    }

    /**
     * Método responsável por converter o objeto associado ao atributo de 
     * index {@code code} para seu respectivo {@link EHoras}.
     * 
     * @param code
     * @return {@link EHoras}
     */
    public static EHoras fromCode(final int code) {
        
        // The code is the ordinal, which here equals the hour from 0 to 23. Anything outside that
        // range returns null.
        for (EHoras h : values()) {
            
            if (h.ordinal() == code) {
                return h;
            }
        }
        return null;
    }

    /**
     * Método responsável por gerar representação literal do objeto enum.
     *
     * @return String
     */
    @Override
    public String toString() {
        return "EHoras{" + "hora=" + hora + '}';
    }
    
}
