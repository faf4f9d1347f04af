package br.com.belrelia.pbm.calmevo.rest.model;

/**
 * The card a corporate calmeVo client is identified by.
 */
public class CardIdentifierDTO implements java.io.Serializable {

    private Integer id;
    private String name;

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
}
