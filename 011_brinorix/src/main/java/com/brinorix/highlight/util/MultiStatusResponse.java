/*
 * Collects successful entities and failed entities, each failure paired with a message. Both lists
 * stay null until their first add, so a response with nothing in it has null lists rather than
 * empty ones.
 */
package com.brinorix.highlight.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MultiStatusResponse<T> {

    private List<T> result = null;

    private List<EntityError<T>> error = null;

    public MultiStatusResponse() {
    }

    /**
     * Returns null if add or addAll has never been called.
     */
    public List<T> getResult() {
        return result;
    }

    public List<EntityError<T>> getError() {
        return error;
    }

    /**
     * Creates the list on first use; duplicates and nulls are appended as given.
     */
    public void add(T entity) {
        if (this.result == null) {
            this.result = new ArrayList<>();
        }
        this.result.add(entity);
    }

    public void addAll(Collection<T> entities) {
        if (this.result == null) {
            this.result = new ArrayList<>();
        }
        this.result.addAll(entities);
    }

    /**
     * A null entity is still recorded, paired with its message.
     */
    public void addError(T entity, String messageError) {
        if (this.error == null) {
            this.error = new ArrayList<>();
        }
        this.error.add(new EntityError<T>(entity, messageError));
    }

    /**
     * The error list is created even when the entity is null, so getError then returns an empty
     * list instead of null.
     */
    public void addErrorSkipNullEntity(T entity, String messageError) {
        if (this.error == null) {
            this.error = new ArrayList<>();
        }
        if (entity == null) {
            return;
        }
        this.error.add(new EntityError<T>(entity, messageError));
    }

    /**
     * Pairs one entity with the message explaining why it failed; the no-argument constructor and
     * setters allow it to be filled field by field.
     */
    public static class EntityError<T> {
        private T entity;
        private String messageError;

        public EntityError() {
        }

        public EntityError(T entity, String messageError) {
            super();
            this.entity = entity;
            this.messageError = messageError;
        }

        public T getEntity() {
            return entity;
        }

        public void setEntity(T entity) {
            this.entity = entity;
        }

        public String getMessageError() {
            return messageError;
        }

        public void setMessageError(String messageError) {
            this.messageError = messageError;
        }

    }
}
