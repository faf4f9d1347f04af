package cl.selravik.fingerprints.Model;

import java.util.UUID;

/**
 * A failed attendance attempt tied to a rut, reader and store.
 */
public class LogAttendanceError {

    /**
     * Assigned per instance at construction, so every log entry gets a distinct id unless set_id
     * overrides it.
     */
    private String _id=UUID.randomUUID().toString();
    private int rut;
    /**
     * Boxed, so it is null until set. Unboxing it unset throws NullPointerException.
     */
    private Long date;
    private String type; // tipo error
    private String detail; // detalle del error
    private String idReader; // lector donde se identifica el error
    private String idStore; // tienda donde se identifica el error
    private int severity;

    // Getter y Setter para _id
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    // Getter y Setter para rut
    public int getRut() {
        return rut;
    }

    public void setRut(int rut) {
        this.rut = rut;
    }

    // Getter y Setter para date
    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    // Getter y Setter para type
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    // Getter y Setter para detail
    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getIdReader() {
        return idReader;
    }

    public void setIdReader(String idReader) {
        this.idReader = idReader;
    }

    public String getIdStore() {
        return idStore;
    }

    public void setIdStore(String idStore) {
        this.idStore = idStore;
    }

    public int getSeverity() {
        return severity;
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }

}
