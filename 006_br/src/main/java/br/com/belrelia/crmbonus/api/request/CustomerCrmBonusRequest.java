/*
 * Jackson writes and reads these fields under the names name, phone and cpf given by
 * @JsonProperty, so renaming a Java field does not change its JSON key.
 */
package br.com.belrelia.crmbonus.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The customer a PIN or a sale refers to: name, mobile phone and CPF.
 */
public class CustomerCrmBonusRequest implements java.io.Serializable {

    @JsonProperty("name")
    private String name;
    /**
     * The phone is free text; no format or digit count is enforced here.
     */
    @JsonProperty("phone")
    private String phone;
    @JsonProperty("cpf")
    private String cpf;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }
}
