package br.com.belrelia.pbm.calmevo.rest.model;

/**
 * The client (plan) of a calmeVo benefit: id, name, the document the beneficiary signs in with and
 * the card that identifies it.
 */
public class ClientDTO implements java.io.Serializable {

    private Integer id;
    private String name;
    private Integer authenticationDocument;
    private CardIdentifierDTO cardIdentifier;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getAuthenticationDocument() {
        return authenticationDocument;
    }

    public void setAuthenticationDocument(Integer authenticationDocument) {
        this.authenticationDocument = authenticationDocument;
    }

    public CardIdentifierDTO getCardIdentifier() {
        return cardIdentifier;
    }

    public void setCardIdentifier(CardIdentifierDTO cardIdentifier) {
        this.cardIdentifier = cardIdentifier;
    }
}
