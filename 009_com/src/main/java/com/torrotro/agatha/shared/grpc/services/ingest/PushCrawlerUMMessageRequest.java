/*
 * Holds one request to push a message into an ingest queue, made of five UTF-8 text fields
 * (tenant, plugin, network, data source and message body) and one enum-valued queue field, and
 * converts it to and from the protobuf wire format. Instances are immutable once built: values are
 * set on the nested Builder, copied into a new message by buildPartial, and read back through
 * getters that cache either the decoded String or its encoded ByteString form in the same field.
 * Parsing runs through the shared PARSER, which calls the stream constructor, and every static
 * parseFrom overload delegates to it. Serialization omits empty strings and the queue when it
 * equals NORMAL's number, and getSerializedSize and hashCode memoize their results.
 */
package com.torrotro.agatha.shared.grpc.services.ingest;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code com.torrotro.agatha.shared.grpc.services.ingest.PushCrawlerUMMessageRequest}
 */
public final class PushCrawlerUMMessageRequest extends
    GeneratedMessageV3 implements
        PushCrawlerUMMessageRequestOrBuilder {
    /**
     * Fixed at zero; serialized forms are only compatible while this value stays unchanged.
     */
    private static final long serialVersionUID = 0L;

    // Use PushCrawlerUMMessageRequest.newBuilder() to construct.
    private PushCrawlerUMMessageRequest(GeneratedMessageV3.Builder<?> builder) {
        // The base constructor takes only the builder's shared state; the six field values are
        // assigned afterwards by Builder.buildPartial.
        super(builder);
    }

    /**
     * Gives every field its empty default, "" for each text field and 0 for the queue; both
     * DEFAULT_INSTANCE and the parsing constructor (through this()) start from here.
     */
    private PushCrawlerUMMessageRequest() {
        tenantId_ = "";
        pluginId_ = "";
        networkId_ = "";
        dataSourceId_ = "";
        message_ = "";
        queue_ = 0;
    }

    /**
     * Always hands back the empty shared set, so fields skipped while parsing are not visible
     * through this message.
     */
    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        return UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Reads tag after tag from the stream until the end of input and fills the matching field for
     * each known tag; this is the only place wire bytes become a message, and PARSER reaches it
     * through parsePartialFrom.
     */
    private PushCrawlerUMMessageRequest(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        // Runs the default constructor first so any field absent from the input keeps "" or 0
        // instead of null.
        this();
        int mutable_bitField0_ = 0;
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 once the input is exhausted, which is what case 0 below turns
                // into the end of the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2 = 10.
                    // The other string cases follow the same rule, so 18, 26, 34 and 42 are fields
                    // 2 to 5.
                    case 10: {
                        // Rejects bytes that are not valid UTF-8 by throwing
                        // InvalidProtocolBufferException, which the catch below turns into an
                        // unfinished message.
                        String s = input.readStringRequireUtf8();

                        // A later occurrence of the same tag overwrites the earlier value, so the
                        // last tenant id on the wire wins.
                        tenantId_ = s;
                        break;
                    }
                    case 18: {
                        String s = input.readStringRequireUtf8();

                        pluginId_ = s;
                        break;
                    }
                    case 26: {
                        String s = input.readStringRequireUtf8();

                        networkId_ = s;
                        break;
                    }
                    case 34: {
                        String s = input.readStringRequireUtf8();

                        dataSourceId_ = s;
                        break;
                    }
                    case 42: {
                        String s = input.readStringRequireUtf8();

                        message_ = s;
                        break;
                    }
                    // Tag 48 is field 6 with wire type 0 (varint): (6 << 3) | 0 = 48.
                    case 48: {
                        // The raw number is stored even if no Queue constant has it; getQueue maps
                        // such numbers to UNRECOGNIZED while getQueueValue still returns them.
                        int rawValue = input.readEnum();

                        queue_ = rawValue;
                        break;
                    }
                    // Tags for other fields are skipped and not stored. skipField returns false on
                    // an end-group tag, which also ends the loop.
                    default: {
                        if (!input.skipField(tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled object to the exception so Builder.mergeFrom can still
            // merge whatever was read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // A plain I/O failure is wrapped so callers see one exception type, again carrying the
            // partial message.
            throw new InvalidProtocolBufferException(
                e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike, so the object is finished the same way
            // whichever exit the loop takes.
            makeExtensionsImmutable();
        }
    }

    /**
     * Field names, numbers and types for reflection come from the descriptor held by
     * CrawlerEndpointServiceOuterClass.
     */
    public static final Descriptors.Descriptor
    getDescriptor() {
        return CrawlerEndpointServiceOuterClass.internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerUMMessageRequest_descriptor;
    }

    /**
     * The accessor table lets the reflective base-class methods such as setField and getField
     * reach the typed fields of this class and its Builder.
     */
    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        return CrawlerEndpointServiceOuterClass.internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerUMMessageRequest_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        PushCrawlerUMMessageRequest.class, PushCrawlerUMMessageRequest.Builder.class);
    }

    /**
     * The field number constants are also mixed into hashCode, so each field's position affects
     * the hash.
     */
    public static final int TENANT_ID_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a UTF-8 ByteString; the getters below swap one form for the other
     * and cache it, and volatile makes the swapped reference visible to other threads.
     */
    private volatile Object tenantId_;

    /**
     * <pre>
     * Tenant identifier
     * </pre>
     *
     * <code>string tenant_id = 1;</code>
     */
    @Override
    public String getTenantId() {
        // Returns the cached String directly. Otherwise it decodes the ByteString once and stores
        // the String back, so later calls skip the decoding.
        Object ref = tenantId_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                (ByteString) ref;
            String s = bs.toStringUtf8();
            tenantId_ = s;
            return s;
        }
    }

    /**
     * <pre>
     * Tenant identifier
     * </pre>
     *
     * <code>string tenant_id = 1;</code>
     */
    @Override
    public ByteString
    getTenantIdBytes() {
        // The reverse of getTenantId: encodes the String once and caches the bytes, which writeTo
        // and getSerializedSize then reuse.
        Object ref = tenantId_;
        if (ref instanceof String) {
            ByteString b =
                ByteString.copyFromUtf8(
                    (String) ref);
            tenantId_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int PLUGIN_ID_FIELD_NUMBER = 2;
    /**
     * Shares the String-or-ByteString caching rule described for tenantId_.
     */
    private volatile Object pluginId_;

    /**
     * <pre>
     * ID of the plugin implementation, part of the crawler, for which this message is intended
     * </pre>
     *
     * <code>string plugin_id = 2;</code>
     */
    @Override
    public String getPluginId() {
        // Decodes and caches on first use, exactly as getTenantId does, but for field 2.
        Object ref = pluginId_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                (ByteString) ref;
            String s = bs.toStringUtf8();
            pluginId_ = s;
            return s;
        }
    }

    /**
     * <pre>
     * ID of the plugin implementation, part of the crawler, for which this message is intended
     * </pre>
     *
     * <code>string plugin_id = 2;</code>
     */
    @Override
    public ByteString
    getPluginIdBytes() {
        // Encodes and caches the plugin id as bytes. writeTo calls this first, so by the time it
        // writes the field, pluginId_ holds the ByteString.
        Object ref = pluginId_;
        if (ref instanceof String) {
            ByteString b =
                ByteString.copyFromUtf8(
                    (String) ref);
            pluginId_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int NETWORK_ID_FIELD_NUMBER = 3;
    /**
     * The network id uses the same lazy String-or-ByteString representation.
     */
    private volatile Object networkId_;

    /**
     * <pre>
     * Network identifier
     * </pre>
     *
     * <code>string network_id = 3;</code>
     */
    @Override
    public String getNetworkId() {
        // The first call after parsing pays for UTF-8 decoding. Later calls return the stored
        // String.
        Object ref = networkId_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                (ByteString) ref;
            String s = bs.toStringUtf8();
            networkId_ = s;
            return s;
        }
    }

    /**
     * <pre>
     * Network identifier
     * </pre>
     *
     * <code>string network_id = 3;</code>
     */
    @Override
    public ByteString
    getNetworkIdBytes() {
        // Caches the encoded form so the isEmpty check in writeTo needs no second encoding.
        Object ref = networkId_;
        if (ref instanceof String) {
            ByteString b =
                ByteString.copyFromUtf8(
                    (String) ref);
            networkId_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int DATA_SOURCE_ID_FIELD_NUMBER = 4;
    /**
     * The data source id is stored in either representation, like the other text fields.
     */
    private volatile Object dataSourceId_;

    /**
     * <pre>
     * Data source ID
     * </pre>
     *
     * <code>string data_source_id = 4;</code>
     */
    @Override
    public String getDataSourceId() {
        // Decoded on demand and cached back into dataSourceId_.
        Object ref = dataSourceId_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                (ByteString) ref;
            String s = bs.toStringUtf8();
            dataSourceId_ = s;
            return s;
        }
    }

    /**
     * <pre>
     * Data source ID
     * </pre>
     *
     * <code>string data_source_id = 4;</code>
     */
    @Override
    public ByteString
    getDataSourceIdBytes() {
        // Encoded on demand and cached back into dataSourceId_.
        Object ref = dataSourceId_;
        if (ref instanceof String) {
            ByteString b =
                ByteString.copyFromUtf8(
                    (String) ref);
            dataSourceId_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int MESSAGE_FIELD_NUMBER = 5;
    /**
     * The message body is often the largest field, so caching either form saves a repeated
     * conversion of the whole text.
     */
    private volatile Object message_;

    /**
     * <pre>
     * Message to ingest
     * </pre>
     *
     * <code>string message = 5;</code>
     */
    @Override
    public String getMessage() {
        // Returns the message text, decoding stored bytes once if parsing left them as a
        // ByteString.
        Object ref = message_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                (ByteString) ref;
            String s = bs.toStringUtf8();
            message_ = s;
            return s;
        }
    }

    /**
     * <pre>
     * Message to ingest
     * </pre>
     *
     * <code>string message = 5;</code>
     */
    @Override
    public ByteString
    getMessageBytes() {
        // Returns the message as UTF-8 bytes, encoding and caching them when only the String is
        // held.
        Object ref = message_;
        if (ref instanceof String) {
            ByteString b =
                ByteString.copyFromUtf8(
                    (String) ref);
            message_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int QUEUE_FIELD_NUMBER = 6;
    /**
     * Holds the raw enum number rather than a Queue constant, so numbers unknown to Queue survive
     * parsing and re-serialization.
     */
    private int queue_;

    /**
     * <pre>
     * Queue under which the message should be placed (NORMAL by default)
     * </pre>
     *
     * <code>.com.torrotro.agatha.shared.grpc.services.ingest.Queue queue = 6;</code>
     */
    @Override
    public int getQueueValue() {
        // Gives the stored number as is, including numbers without a matching Queue constant.
        return queue_;
    }

    /**
     * <pre>
     * Queue under which the message should be placed (NORMAL by default)
     * </pre>
     *
     * <code>.com.torrotro.agatha.shared.grpc.services.ingest.Queue queue = 6;</code>
     */
    @Override
    public Queue getQueue() {
        // Queue.valueOf returns null for an unknown number, and this replaces that null with
        // UNRECOGNIZED so callers never get null.
        Queue result = Queue.valueOf(queue_);
        return result == null ? Queue.UNRECOGNIZED : result;
    }

    /**
     * Memo for isInitialized: -1 means not yet computed, 1 true, 0 false.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // No field is checked before the memo is set, so this message always reports itself
        // initialized.
        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Writes fields in ascending field-number order and leaves out each field that holds its
     * default value. An all-default message therefore writes zero bytes.
     */
    @Override
    public void writeTo(CodedOutputStream output)
        throws IOException {
        // The call to getTenantIdBytes also caches the encoded bytes in tenantId_, so writeString
        // below receives the ByteString and does not encode the text again.
        if (!getTenantIdBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 1, tenantId_);
        }
        if (!getPluginIdBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, pluginId_);
        }
        if (!getNetworkIdBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 3, networkId_);
        }
        if (!getDataSourceIdBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 4, dataSourceId_);
        }
        if (!getMessageBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 5, message_);
        }
        // The queue is written only when it differs from NORMAL's number; any other value,
        // including an unrecognized one, is written as a varint.
        if (queue_ != Queue.NORMAL.getNumber()) {
            output.writeEnum(6, queue_);
        }
    }

    /**
     * The result is cached in memoizedSize, where -1 means not yet computed. The conditions below
     * must match writeTo exactly, or the computed size would not match the bytes written.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (!getTenantIdBytes().isEmpty()) {
            // Adds the tag size, the length prefix size and the UTF-8 length of the tenant id.
            size += GeneratedMessageV3.computeStringSize(1, tenantId_);
        }
        if (!getPluginIdBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(2, pluginId_);
        }
        if (!getNetworkIdBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(3, networkId_);
        }
        if (!getDataSourceIdBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(4, dataSourceId_);
        }
        if (!getMessageBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(5, message_);
        }
        // Mirrors the check in writeTo, so a queue equal to NORMAL's number adds nothing.
        if (queue_ != Queue.NORMAL.getNumber()) {
            size += CodedOutputStream
                .computeEnumSize(6, queue_);
        }
        // The field values do not change after construction, so the cached size stays correct for
        // the life of the object.
        memoizedSize = size;
        return size;
    }

    /**
     * Compares the decoded strings, so one side holding a String and the other a ByteString for
     * the same text still counts as equal.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // For an object of another type the base class decides the result.
        if (!(obj instanceof PushCrawlerUMMessageRequest)) {
            return super.equals(obj);
        }
        PushCrawlerUMMessageRequest other = (PushCrawlerUMMessageRequest) obj;

        boolean result = true;
        result = result && getTenantId()
            .equals(other.getTenantId());
        result = result && getPluginId()
            .equals(other.getPluginId());
        result = result && getNetworkId()
            .equals(other.getNetworkId());
        result = result && getDataSourceId()
            .equals(other.getDataSourceId());
        result = result && getMessage()
            .equals(other.getMessage());
        // Compares raw queue numbers, so two different unrecognized numbers are unequal even
        // though getQueue gives UNRECOGNIZED for both.
        result = result && queue_ == other.queue_;
        return result;
    }

    /**
     * Zero in memoizedHashCode means not yet computed, so a hash that happens to come out as 0 is
     * recomputed on every call.
     */
    @Override
    public int hashCode() {
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Each field adds its number times 37 and then its value times 53. For example, after the
        // descriptor term, tenant id field 1 turns h into (37 * h + 1), then multiplies by 53 and
        // adds the string hash.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + TENANT_ID_FIELD_NUMBER;
        hash = (53 * hash) + getTenantId().hashCode();
        hash = (37 * hash) + PLUGIN_ID_FIELD_NUMBER;
        hash = (53 * hash) + getPluginId().hashCode();
        hash = (37 * hash) + NETWORK_ID_FIELD_NUMBER;
        hash = (53 * hash) + getNetworkId().hashCode();
        hash = (37 * hash) + DATA_SOURCE_ID_FIELD_NUMBER;
        hash = (53 * hash) + getDataSourceId().hashCode();
        hash = (37 * hash) + MESSAGE_FIELD_NUMBER;
        hash = (53 * hash) + getMessage().hashCode();
        hash = (37 * hash) + QUEUE_FIELD_NUMBER;
        // Uses the raw number, so the result matches equals, which also compares raw numbers.
        hash = (53 * hash) + queue_;
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Every static parseFrom overload hands its input to PARSER. The ByteBuffer, ByteString and
     * byte array forms report malformed data as InvalidProtocolBufferException.
     */
    public static PushCrawlerUMMessageRequest parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    /**
     * The extension registry is passed on, though the parsing constructor takes no extensions from
     * it.
     */
    public static PushCrawlerUMMessageRequest parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static PushCrawlerUMMessageRequest parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static PushCrawlerUMMessageRequest parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static PushCrawlerUMMessageRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static PushCrawlerUMMessageRequest parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * parseWithIOException unwraps I/O problems from the stream, so this overload throws the
     * underlying IOException rather than a protobuf exception.
     */
    public static PushCrawlerUMMessageRequest parseFrom(InputStream input)
        throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static PushCrawlerUMMessageRequest parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first and then exactly that many bytes, so several messages can
     * follow one another in a single stream.
     */
    public static PushCrawlerUMMessageRequest parseDelimitedFrom(InputStream input)
        throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static PushCrawlerUMMessageRequest parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads directly from an already-open CodedInputStream, leaving its position just after this
     * message.
     */
    public static PushCrawlerUMMessageRequest parseFrom(
        CodedInputStream input)
        throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static PushCrawlerUMMessageRequest parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Starts from DEFAULT_INSTANCE, which toBuilder turns into an empty builder without any merge.
     */
    public static PushCrawlerUMMessageRequest.Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static PushCrawlerUMMessageRequest.Builder newBuilder(PushCrawlerUMMessageRequest prototype) {
        // Copies only the prototype's non-empty fields and its non-zero queue, following
        // Builder.mergeFrom.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public PushCrawlerUMMessageRequest.Builder toBuilder() {
        // The default instance holds only defaults, so an empty builder is returned without
        // merging. Any other instance has its values merged into a new builder.
        return this == DEFAULT_INSTANCE
            ? new PushCrawlerUMMessageRequest.Builder() : new PushCrawlerUMMessageRequest.Builder().mergeFrom(this);
    }

    @Override
    protected PushCrawlerUMMessageRequest.Builder newBuilderForType(
        BuilderParent parent) {
        // The parent is told of changes through onChanged, which lets an enclosing builder see
        // edits to this one.
        PushCrawlerUMMessageRequest.Builder builder = new PushCrawlerUMMessageRequest.Builder(parent);
        return builder;
    }

    /**
     * Protobuf type {@code com.torrotro.agatha.shared.grpc.services.ingest.PushCrawlerUMMessageRequest}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<PushCrawlerUMMessageRequest.Builder> implements
            PushCrawlerUMMessageRequestOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            // Returns the same descriptor as the message class, so the builder and the message
            // describe the same six fields.
            return CrawlerEndpointServiceOuterClass.internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerUMMessageRequest_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return CrawlerEndpointServiceOuterClass.internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerUMMessageRequest_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            PushCrawlerUMMessageRequest.class, PushCrawlerUMMessageRequest.Builder.class);
        }

        // Construct using com.torrotro.agatha.shared.grpc.services.ingest.PushCrawlerUMMessageRequest.newBuilder()
        private Builder() {
            // There are no nested message fields here, so this call changes no state.
            maybeForceBuilderInitialization();
        }

        private Builder(
            BuilderParent parent) {
            // Registers the parent that onChanged reports to.
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (PushCrawlerUMMessageRequest.alwaysUseFieldBuilders) {
            }
        }

        /**
         * Resets every field to the value the no-argument message constructor gives, so build
         * after clear returns a message equal to DEFAULT_INSTANCE.
         */
        @Override
        public PushCrawlerUMMessageRequest.Builder clear() {
            super.clear();
            tenantId_ = "";

            pluginId_ = "";

            networkId_ = "";

            dataSourceId_ = "";

            message_ = "";

            queue_ = 0;

            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return CrawlerEndpointServiceOuterClass.internal_static_com_torrotro_agatha_shared_grpc_services_ingest_PushCrawlerUMMessageRequest_descriptor;
        }

        @Override
        public PushCrawlerUMMessageRequest getDefaultInstanceForType() {
            // This is the same shared DEFAULT_INSTANCE that the message class returns.
            return PushCrawlerUMMessageRequest.getDefaultInstance();
        }

        @Override
        public PushCrawlerUMMessageRequest build() {
            // The message's isInitialized always returns true, so this exception is not thrown for
            // this type.
            PushCrawlerUMMessageRequest result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public PushCrawlerUMMessageRequest buildPartial() {
            // Copies field references rather than content, so the message and the builder share
            // the same String or ByteString objects, which are themselves immutable.
            PushCrawlerUMMessageRequest result = new PushCrawlerUMMessageRequest(this);
            result.tenantId_ = tenantId_;
            result.pluginId_ = pluginId_;
            result.networkId_ = networkId_;
            result.dataSourceId_ = dataSourceId_;
            result.message_ = message_;
            result.queue_ = queue_;
            // Tells the base builder that a message was produced from its current state.
            onBuilt();
            return result;
        }

        @Override
        public PushCrawlerUMMessageRequest.Builder clone() {
            // Returns a builder with the same field values, created by the base class.
            return super.clone();
        }

        @Override
        public PushCrawlerUMMessageRequest.Builder setField(
            Descriptors.FieldDescriptor field,
            Object value) {
            // The reflective setters, clearers and repeated-field methods only narrow the return
            // type and leave the work to the base class through the accessor table.
            return super.setField(field, value);
        }

        @Override
        public PushCrawlerUMMessageRequest.Builder clearField(
            Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        @Override
        public PushCrawlerUMMessageRequest.Builder clearOneof(
            Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        @Override
        public PushCrawlerUMMessageRequest.Builder setRepeatedField(
            Descriptors.FieldDescriptor field,
            int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        @Override
        public PushCrawlerUMMessageRequest.Builder addRepeatedField(
            Descriptors.FieldDescriptor field,
            Object value) {
            return super.addRepeatedField(field, value);
        }

        /**
         * A message of this exact type takes the typed merge below. Any other Message is merged
         * field by field through reflection.
         */
        @Override
        public PushCrawlerUMMessageRequest.Builder mergeFrom(Message other) {
            if (other instanceof PushCrawlerUMMessageRequest) {
                return mergeFrom((PushCrawlerUMMessageRequest) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public PushCrawlerUMMessageRequest.Builder mergeFrom(PushCrawlerUMMessageRequest other) {
            // Merging the default instance would change nothing, so it returns at once and skips
            // the onChanged call at the end.
            if (other == PushCrawlerUMMessageRequest.getDefaultInstance()) {
                return this;
            }
            // Only non-empty values are copied, so an empty field in other never clears this one.
            // If this tenant id is "a" and other's is "", the result stays "a".
            if (!other.getTenantId().isEmpty()) {
                // Copies the raw field, so whichever form other holds, String or ByteString, is
                // shared without conversion.
                tenantId_ = other.tenantId_;
                onChanged();
            }
            if (!other.getPluginId().isEmpty()) {
                pluginId_ = other.pluginId_;
                onChanged();
            }
            if (!other.getNetworkId().isEmpty()) {
                networkId_ = other.networkId_;
                onChanged();
            }
            if (!other.getDataSourceId().isEmpty()) {
                dataSourceId_ = other.dataSourceId_;
                onChanged();
            }
            if (!other.getMessage().isEmpty()) {
                message_ = other.message_;
                onChanged();
            }
            // A zero queue in other counts as unset and leaves this builder's queue as it was. Any
            // non-zero number is copied, including unrecognized ones.
            if (other.queue_ != 0) {
                setQueueValue(other.getQueueValue());
            }
            // Runs even when no field was copied, so listeners are notified on every merge of a
            // non-default message.
            this.onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Parses a whole message from the stream and merges it into this builder, using the same
         * non-empty rule as the typed mergeFrom.
         */
        @Override
        public PushCrawlerUMMessageRequest.Builder mergeFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
            PushCrawlerUMMessageRequest parsedMessage = null;
            try {
                // parsePartialFrom ends in the stream constructor, which fills a separate message
                // that is merged in afterwards.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Recovers the fields read before the error so the finally block can still merge
                // them, then rethrows the underlying IOException when one caused the failure.
                parsedMessage = (PushCrawlerUMMessageRequest) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                // parsedMessage stays null only when nothing could be recovered, and then no merge
                // happens.
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Starts as "" and holds either a String or a ByteString, like the message field, so the
         * build step needs no conversion.
         */
        private Object tenantId_ = "";

        /**
         * <pre>
         * Tenant identifier
         * </pre>
         *
         * <code>string tenant_id = 1;</code>
         */
        @Override
        public String getTenantId() {
            // The builder tests for a ByteString first, but the result is the same as the message
            // getter: decode once and cache the String.
            Object ref = tenantId_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                tenantId_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <pre>
         * Tenant identifier
         * </pre>
         *
         * <code>string tenant_id = 1;</code>
         */
        @Override
        public ByteString
        getTenantIdBytes() {
            // Encodes the current tenant id to UTF-8 bytes and keeps them for later calls.
            Object ref = tenantId_;
            if (ref instanceof String) {
                ByteString b =
                    ByteString.copyFromUtf8(
                        (String) ref);
                tenantId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <pre>
         * Tenant identifier
         * </pre>
         *
         * <code>string tenant_id = 1;</code>
         */
        public PushCrawlerUMMessageRequest.Builder setTenantId(
            String value) {
            // Null is rejected because the field must always hold a String or ByteString; use
            // clearTenantId to reset it to "".
            if (value == null) {
                throw new NullPointerException();
            }

            tenantId_ = value;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * Tenant identifier
         * </pre>
         *
         * <code>string tenant_id = 1;</code>
         */
        public PushCrawlerUMMessageRequest.Builder clearTenantId() {

            // Takes the empty string from the default instance rather than writing the literal, so
            // it always matches the message default.
            tenantId_ = getDefaultInstance().getTenantId();
            onChanged();
            return this;
        }

        /**
         * <pre>
         * Tenant identifier
         * </pre>
         *
         * <code>string tenant_id = 1;</code>
         */
        public PushCrawlerUMMessageRequest.Builder setTenantIdBytes(
            ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Throws IllegalArgumentException for bytes that are not valid UTF-8, so the field can
            // only hold text that decodes correctly.
            checkByteStringIsUtf8(value);

            tenantId_ = value;
            onChanged();
            return this;
        }

        /**
         * Builder copy of the plugin id, starting as "" in either representation.
         */
        private Object pluginId_ = "";

        /**
         * <pre>
         * ID of the plugin implementation, part of the crawler, for which this message is intended
         * </pre>
         *
         * <code>string plugin_id = 2;</code>
         */
        @Override
        public String getPluginId() {
            // Converts stored bytes to a String on first request and keeps the result.
            Object ref = pluginId_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                pluginId_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <pre>
         * ID of the plugin implementation, part of the crawler, for which this message is intended
         * </pre>
         *
         * <code>string plugin_id = 2;</code>
         */
        @Override
        public ByteString
        getPluginIdBytes() {
            // Converts a stored String to bytes on first request and keeps the result.
            Object ref = pluginId_;
            if (ref instanceof String) {
                ByteString b =
                    ByteString.copyFromUtf8(
                        (String) ref);
                pluginId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <pre>
         * ID of the plugin implementation, part of the crawler, for which this message is intended
         * </pre>
         *
         * <code>string plugin_id = 2;</code>
         */
        public PushCrawlerUMMessageRequest.Builder setPluginId(
            String value) {
            // Null is refused for the same reason as in setTenantId.
            if (value == null) {
                throw new NullPointerException();
            }

            pluginId_ = value;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * ID of the plugin implementation, part of the crawler, for which this message is intended
         * </pre>
         *
         * <code>string plugin_id = 2;</code>
         */
        public PushCrawlerUMMessageRequest.Builder clearPluginId() {

            // Resets the plugin id to the default instance's "".
            pluginId_ = getDefaultInstance().getPluginId();
            onChanged();
            return this;
        }

        /**
         * <pre>
         * ID of the plugin implementation, part of the crawler, for which this message is intended
         * </pre>
         *
         * <code>string plugin_id = 2;</code>
         */
        public PushCrawlerUMMessageRequest.Builder setPluginIdBytes(
            ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Invalid UTF-8 fails here, when the value is set, instead of when it is later
            // decoded.
            checkByteStringIsUtf8(value);

            pluginId_ = value;
            onChanged();
            return this;
        }

        /**
         * Builder copy of the network id, starting as "".
         */
        private Object networkId_ = "";

        /**
         * <pre>
         * Network identifier
         * </pre>
         *
         * <code>string network_id = 3;</code>
         */
        @Override
        public String getNetworkId() {
            // Returns the network id as text, caching decoded bytes.
            Object ref = networkId_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                networkId_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <pre>
         * Network identifier
         * </pre>
         *
         * <code>string network_id = 3;</code>
         */
        @Override
        public ByteString
        getNetworkIdBytes() {
            // Returns the network id as bytes, caching the encoding.
            Object ref = networkId_;
            if (ref instanceof String) {
                ByteString b =
                    ByteString.copyFromUtf8(
                        (String) ref);
                networkId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <pre>
         * Network identifier
         * </pre>
         *
         * <code>string network_id = 3;</code>
         */
        public PushCrawlerUMMessageRequest.Builder setNetworkId(
            String value) {
            // A null network id throws NullPointerException and leaves the old value in place.
            if (value == null) {
                throw new NullPointerException();
            }

            networkId_ = value;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * Network identifier
         * </pre>
         *
         * <code>string network_id = 3;</code>
         */
        public PushCrawlerUMMessageRequest.Builder clearNetworkId() {

            // Resets the network id to the default instance's "".
            networkId_ = getDefaultInstance().getNetworkId();
            onChanged();
            return this;
        }

        /**
         * <pre>
         * Network identifier
         * </pre>
         *
         * <code>string network_id = 3;</code>
         */
        public PushCrawlerUMMessageRequest.Builder setNetworkIdBytes(
            ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Checks the bytes are UTF-8 before storing them, matching the check the parser
            // applies to field 3.
            checkByteStringIsUtf8(value);

            networkId_ = value;
            onChanged();
            return this;
        }

        /**
         * Builder copy of the data source id, starting as "".
         */
        private Object dataSourceId_ = "";

        /**
         * <pre>
         * Data source ID
         * </pre>
         *
         * <code>string data_source_id = 4;</code>
         */
        @Override
        public String getDataSourceId() {
            // Decodes stored bytes once and caches the String.
            Object ref = dataSourceId_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                dataSourceId_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <pre>
         * Data source ID
         * </pre>
         *
         * <code>string data_source_id = 4;</code>
         */
        @Override
        public ByteString
        getDataSourceIdBytes() {
            // Encodes a stored String once and caches the bytes.
            Object ref = dataSourceId_;
            if (ref instanceof String) {
                ByteString b =
                    ByteString.copyFromUtf8(
                        (String) ref);
                dataSourceId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <pre>
         * Data source ID
         * </pre>
         *
         * <code>string data_source_id = 4;</code>
         */
        public PushCrawlerUMMessageRequest.Builder setDataSourceId(
            String value) {
            // A null data source id throws before any state changes.
            if (value == null) {
                throw new NullPointerException();
            }

            dataSourceId_ = value;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * Data source ID
         * </pre>
         *
         * <code>string data_source_id = 4;</code>
         */
        public PushCrawlerUMMessageRequest.Builder clearDataSourceId() {

            // Resets the data source id to the default instance's "".
            dataSourceId_ = getDefaultInstance().getDataSourceId();
            onChanged();
            return this;
        }

        /**
         * <pre>
         * Data source ID
         * </pre>
         *
         * <code>string data_source_id = 4;</code>
         */
        public PushCrawlerUMMessageRequest.Builder setDataSourceIdBytes(
            ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Applies the same UTF-8 check the parser uses for field 4.
            checkByteStringIsUtf8(value);

            dataSourceId_ = value;
            onChanged();
            return this;
        }

        /**
         * Builder copy of the message body, starting as "".
         */
        private Object message_ = "";

        /**
         * <pre>
         * Message to ingest
         * </pre>
         *
         * <code>string message = 5;</code>
         */
        @Override
        public String getMessage() {
            // Returns the body as text; stored bytes are decoded only on the first call.
            Object ref = message_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                message_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <pre>
         * Message to ingest
         * </pre>
         *
         * <code>string message = 5;</code>
         */
        @Override
        public ByteString
        getMessageBytes() {
            // Returns the body as bytes; a stored String is encoded only on the first call.
            Object ref = message_;
            if (ref instanceof String) {
                ByteString b =
                    ByteString.copyFromUtf8(
                        (String) ref);
                message_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <pre>
         * Message to ingest
         * </pre>
         *
         * <code>string message = 5;</code>
         */
        public PushCrawlerUMMessageRequest.Builder setMessage(
            String value) {
            // A null body throws; an empty string is accepted and simply left out when the message
            // is written.
            if (value == null) {
                throw new NullPointerException();
            }

            message_ = value;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * Message to ingest
         * </pre>
         *
         * <code>string message = 5;</code>
         */
        public PushCrawlerUMMessageRequest.Builder clearMessage() {

            // Resets the body to the default instance's "".
            message_ = getDefaultInstance().getMessage();
            onChanged();
            return this;
        }

        /**
         * <pre>
         * Message to ingest
         * </pre>
         *
         * <code>string message = 5;</code>
         */
        public PushCrawlerUMMessageRequest.Builder setMessageBytes(
            ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Bytes that are not valid UTF-8 throw here, so build never sees them.
            checkByteStringIsUtf8(value);

            message_ = value;
            onChanged();
            return this;
        }

        /**
         * Raw enum number; 0 matches the message default and is the value mergeFrom treats as
         * unset.
         */
        private int queue_ = 0;

        /**
         * <pre>
         * Queue under which the message should be placed (NORMAL by default)
         * </pre>
         *
         * <code>.com.torrotro.agatha.shared.grpc.services.ingest.Queue queue = 6;</code>
         */
        @Override
        public int getQueueValue() {
            return queue_;
        }

        /**
         * <pre>
         * Queue under which the message should be placed (NORMAL by default)
         * </pre>
         *
         * <code>.com.torrotro.agatha.shared.grpc.services.ingest.Queue queue = 6;</code>
         */
        public PushCrawlerUMMessageRequest.Builder setQueueValue(int value) {
            // Stores any int without checking it against Queue, so a later getQueue may return
            // UNRECOGNIZED for it.
            queue_ = value;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * Queue under which the message should be placed (NORMAL by default)
         * </pre>
         *
         * <code>.com.torrotro.agatha.shared.grpc.services.ingest.Queue queue = 6;</code>
         */
        @Override
        public Queue getQueue() {
            // Unknown numbers give UNRECOGNIZED instead of null, as in the message getter.
            Queue result = Queue.valueOf(queue_);
            return result == null ? Queue.UNRECOGNIZED : result;
        }

        /**
         * <pre>
         * Queue under which the message should be placed (NORMAL by default)
         * </pre>
         *
         * <code>.com.torrotro.agatha.shared.grpc.services.ingest.Queue queue = 6;</code>
         */
        public PushCrawlerUMMessageRequest.Builder setQueue(Queue value) {
            // Stores the constant's number, so setQueue and setQueueValue end in the same field.
            if (value == null) {
                throw new NullPointerException();
            }

            queue_ = value.getNumber();
            onChanged();
            return this;
        }

        /**
         * <pre>
         * Queue under which the message should be placed (NORMAL by default)
         * </pre>
         *
         * <code>.com.torrotro.agatha.shared.grpc.services.ingest.Queue queue = 6;</code>
         */
        public PushCrawlerUMMessageRequest.Builder clearQueue() {

            // Sets the raw number to 0 directly, the same value clear and the no-argument
            // constructor use.
            queue_ = 0;
            onChanged();
            return this;
        }

        /**
         * Discards the given set and returns this builder, so unknown fields are not carried into
         * the built message.
         */
        @Override
        public final PushCrawlerUMMessageRequest.Builder setUnknownFields(
            final UnknownFieldSet unknownFields) {
            return this;
        }

        /**
         * Also discards the given set; unknown fields are never merged.
         */
        @Override
        public final PushCrawlerUMMessageRequest.Builder mergeUnknownFields(
            final UnknownFieldSet unknownFields) {
            return this;
        }
    }

    /**
     * One shared all-default instance used by getDefaultInstance, newBuilder, toBuilder and the
     * typed mergeFrom shortcut.
     */
    private static final PushCrawlerUMMessageRequest DEFAULT_INSTANCE;

    static {
        // Built with the no-argument constructor, so every text field is "" and the queue is 0.
        DEFAULT_INSTANCE = new PushCrawlerUMMessageRequest();
    }

    public static PushCrawlerUMMessageRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * A single stateless parser shared by every parseFrom overload and by Builder.mergeFrom.
     */
    private static final Parser<PushCrawlerUMMessageRequest>
        PARSER = new AbstractParser<PushCrawlerUMMessageRequest>() {
        @Override
        public PushCrawlerUMMessageRequest parsePartialFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
            // Each call builds a new message from the stream; a failure throws an exception that
            // carries the partly read message.
            return new PushCrawlerUMMessageRequest(input, extensionRegistry);
        }
    };

    public static Parser<PushCrawlerUMMessageRequest> parser() {
        // Exposes the same PARSER instance used internally, so outside code parses exactly like
        // the static methods.
        return PARSER;
    }

    @Override
    public Parser<PushCrawlerUMMessageRequest> getParserForType() {
        // Lets code that holds only a Message reference get this type's parser.
        return PARSER;
    }

    @Override
    public PushCrawlerUMMessageRequest getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
