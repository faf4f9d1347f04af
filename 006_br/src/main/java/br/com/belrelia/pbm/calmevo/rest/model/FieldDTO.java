package br.com.belrelia.pbm.calmevo.rest.model;

import java.util.List;

/**
 * One field of the calmeVo beneficiary registration page: its configuration (type, label, alias,
 * table and column, the allowed values and when it is shown or required) and, when sent back, the
 * value typed for it.
 */
public class FieldDTO implements java.io.Serializable {

    private Integer tableId;
    private Integer columnId;
    private String type;
    private String label;
    private String apiAlias;
    private boolean active;
    private boolean avaiableOnCreate;
    private boolean requiredOnCreate;
    private List<AllowedValueDTO> allowedValues;
    private String value;

    public Integer getTableId() {
        return tableId;
    }

    public void setTableId(Integer tableId) {
        this.tableId = tableId;
    }

    public Integer getColumnId() {
        return columnId;
    }

    public void setColumnId(Integer columnId) {
        this.columnId = columnId;
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public String getApiAlias() {
        return apiAlias;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isAvaiableOnCreate() {
        return avaiableOnCreate;
    }

    public boolean isRequiredOnCreate() {
        return requiredOnCreate;
    }

    public List<AllowedValueDTO> getAllowedValues() {
        return allowedValues;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
