package br.com.belrelia.pbm.calmevo.rest.utils;

public class DateDeserializer implements java.io.Serializable {

}
