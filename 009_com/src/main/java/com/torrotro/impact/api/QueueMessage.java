/*
 * Pairs a message of any BaseMessage subtype with a string id. The setters return QueueMessage<T>,
 * so a chain keeps the generic type.
 */
package com.torrotro.impact.api;

public class QueueMessage<T extends BaseMessage> {

    private T message;
    private String messageId;

    public QueueMessage() {
    }

    public T getMessage() {
        return message;
    }

    public QueueMessage<T> setMessage(T message) {
        this.message = message;
        return this;
    }

    public String getMessageId() {
        return messageId;
    }

    public QueueMessage<T> setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    /**
     * Prints the id first, then the message through its own toString.
     */
    @Override
    public String toString() {
        return "QueueMessage{" +
                "messageId='" + messageId + '\'' +
                ", message=" + message +
                '}';
    }
}
