/*
 * Defines the protobuf message org.zennoren.collectors.Record, which wraps one nested
 * OTelJournal.Record together with four string fields numbered 2 to 5. The immutable Record holds
 * parsed or built values. Its Builder gathers changes and produces Records through buildPartial. A
 * static PARSER drives Builder.mergeFrom to turn wire bytes into a Record. Both classes store each
 * string as either a String or UTF-8 ByteString and convert lazily when the other form is asked
 * for. The outer class's static block builds the file descriptor, the Record descriptor and the
 * reflective accessor table that Record and Builder both rely on.
 */
package org.zennoren.collectors;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedFile;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RuntimeVersion;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import org.zennoren.inputs.otel.OTelJournal;

/**
 * Holds only static state: the file descriptor, the Record descriptor and the accessor table, all
 * filled in by the static block at the end. The private constructor stops instantiation.
 */
public final class CollectorJournal extends GeneratedFile {
  private CollectorJournal() {}
  static {
    // Runs when the class loads and fails initialization if the linked protobuf runtime is not
    // compatible with code written for 4.35.1, so a mismatched library shows up at first use.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 35,
      /* patch= */ 1,
      /* suffix= */ "",
      "CollectorJournal");
  }
  /**
   * No extensions are declared for this file, so there is nothing to add to the registry.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    // Widens to the lite overload, which does nothing here, so callers holding a full
    // ExtensionRegistry can make the same call.
    registerAllExtensions(
        (com.google.protobuf.ExtensionRegistryLite) registry);
  }
  /**
   * Read-only view shared by Record and its Builder, so code that only reads can accept either
   * one. Each string field is exposed both as a String and as its UTF-8 bytes.
   */
  public interface RecordOrBuilder extends
      MessageOrBuilder {

    /**
     * <code>.org.zennoren.inputs.otel.Record otel_record = 1;</code>
     * @return Whether the otelRecord field is set.
     */
    boolean hasOtelRecord();
    /**
     * <code>.org.zennoren.inputs.otel.Record otel_record = 1;</code>
     * @return The otelRecord.
     */
    OTelJournal.Record getOtelRecord();
    /**
     * <code>.org.zennoren.inputs.otel.Record otel_record = 1;</code>
     */
    OTelJournal.RecordOrBuilder getOtelRecordOrBuilder();

    /**
     * <code>string collector_instance_uid = 2;</code>
     * @return The collectorInstanceUid.
     */
    String getCollectorInstanceUid();
    /**
     * <code>string collector_instance_uid = 2;</code>
     * @return The bytes for collectorInstanceUid.
     */
    ByteString
        getCollectorInstanceUidBytes();

    /**
     * <code>string collector_receiver_type = 3;</code>
     * @return The collectorReceiverType.
     */
    String getCollectorReceiverType();
    /**
     * <code>string collector_receiver_type = 3;</code>
     * @return The bytes for collectorReceiverType.
     */
    ByteString
        getCollectorReceiverTypeBytes();

    /**
     * <code>string collector_source_id = 4;</code>
     * @return The collectorSourceId.
     */
    String getCollectorSourceId();
    /**
     * <code>string collector_source_id = 4;</code>
     * @return The bytes for collectorSourceId.
     */
    ByteString
        getCollectorSourceIdBytes();

    /**
     * <code>string collector_fleet_id = 5;</code>
     * @return The collectorFleetId.
     */
    String getCollectorFleetId();
    /**
     * <code>string collector_fleet_id = 5;</code>
     * @return The bytes for collectorFleetId.
     */
    ByteString
        getCollectorFleetIdBytes();
  }
  /**
   * Protobuf type {@code org.zennoren.collectors.Record}
   */
  public static final class Record extends
      GeneratedMessage implements
      RecordOrBuilder {
  private static final long serialVersionUID = 0L;
    static {
      // Repeats the runtime compatibility check when the nested Record class itself is
      // initialized.
      RuntimeVersion.validateProtobufGencodeVersion(
        RuntimeVersion.RuntimeDomain.PUBLIC,
        /* major= */ 4,
        /* minor= */ 35,
        /* patch= */ 1,
        /* suffix= */ "",
        "Record");
    }
    // Use Record.newBuilder() to construct.
    private Record(GeneratedMessage.Builder<?> builder) {
      // Field values are copied in afterwards by Builder.buildPartial0. The superclass constructor
      // takes over the builder's unknown fields.
      super(builder);
    }
    /**
     * Used only for DEFAULT_INSTANCE: every string starts empty and otel_record stays null, which
     * the getters report as the nested default record.
     */
    private Record() {
      collectorInstanceUid_ = "";
      collectorReceiverType_ = "";
      collectorSourceId_ = "";
      collectorFleetId_ = "";
    }

    public static final Descriptors.Descriptor
        getDescriptor() {
      // Comes from the outer class's static block, so it is non-null only once CollectorJournal
      // has finished initializing.
      return recordDescriptor;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return recordDescriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Binds the reflective accessor table to Record and Builder on first use; later calls get
      // back the already bound table.
      return recordFieldAccessorTable
          .ensureFieldAccessorsInitialized(
              Record.class, Builder.class);
    }

    /**
     * Presence bits for the message. Only bit 0x1 (otel_record) is used here, since the string
     * fields are judged by emptiness instead of by a bit.
     */
    private int bitField0_;
    public static final int OTEL_RECORD_FIELD_NUMBER = 1;
    /**
     * Null when unset; the getters substitute the nested default instance, so callers never
     * receive null.
     */
    private OTelJournal.Record otelRecord_;
    /**
     * <code>.org.zennoren.inputs.otel.Record otel_record = 1;</code>
     * @return Whether the otelRecord field is set.
     */
    @Override
    public boolean hasOtelRecord() {
      // Reads the presence bit rather than testing otelRecord_ for null, so presence follows what
      // the builder recorded.
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <code>.org.zennoren.inputs.otel.Record otel_record = 1;</code>
     * @return The otelRecord.
     */
    @Override
    public OTelJournal.Record getOtelRecord() {
      // An unset field yields OTelJournal's shared default record, so callers must use
      // hasOtelRecord to tell unset from set-but-empty.
      return otelRecord_ == null ? OTelJournal.Record.getDefaultInstance() : otelRecord_;
    }
    /**
     * <code>.org.zennoren.inputs.otel.Record otel_record = 1;</code>
     */
    @Override
    public OTelJournal.RecordOrBuilder getOtelRecordOrBuilder() {
      return otelRecord_ == null ? OTelJournal.Record.getDefaultInstance() : otelRecord_;
    }

    public static final int COLLECTOR_INSTANCE_UID_FIELD_NUMBER = 2;
    /**
     * Holds either a String or a ByteString with UTF-8 content. It is volatile so the form cached
     * by a getter is seen by other threads reading the same immutable message.
     */
    @SuppressWarnings("serial")
    private volatile Object collectorInstanceUid_ = "";
    /**
     * <code>string collector_instance_uid = 2;</code>
     * @return The collectorInstanceUid.
     */
    @Override
    public String getCollectorInstanceUid() {
      Object ref = collectorInstanceUid_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        // Decodes the bytes once and stores the String back, so later calls skip decoding. The
        // byte form is dropped, so a following getCollectorInstanceUidBytes encodes again.
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        collectorInstanceUid_ = s;
        return s;
      }
    }
    /**
     * <code>string collector_instance_uid = 2;</code>
     * @return The bytes for collectorInstanceUid.
     */
    @Override
    public ByteString
        getCollectorInstanceUidBytes() {
      Object ref = collectorInstanceUid_;
      if (ref instanceof String) {
        // Encodes and caches the bytes in place of the String. The two getters can swap the stored
        // form back and forth while the value itself stays the same.
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        collectorInstanceUid_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int COLLECTOR_RECEIVER_TYPE_FIELD_NUMBER = 3;
    /**
     * Same String-or-ByteString storage and lazy conversion as collectorInstanceUid_.
     */
    @SuppressWarnings("serial")
    private volatile Object collectorReceiverType_ = "";
    /**
     * <code>string collector_receiver_type = 3;</code>
     * @return The collectorReceiverType.
     */
    @Override
    public String getCollectorReceiverType() {
      Object ref = collectorReceiverType_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        collectorReceiverType_ = s;
        return s;
      }
    }
    /**
     * <code>string collector_receiver_type = 3;</code>
     * @return The bytes for collectorReceiverType.
     */
    @Override
    public ByteString
        getCollectorReceiverTypeBytes() {
      Object ref = collectorReceiverType_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        collectorReceiverType_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int COLLECTOR_SOURCE_ID_FIELD_NUMBER = 4;
    /**
     * Same storage rules as the other string fields.
     */
    @SuppressWarnings("serial")
    private volatile Object collectorSourceId_ = "";
    /**
     * <code>string collector_source_id = 4;</code>
     * @return The collectorSourceId.
     */
    @Override
    public String getCollectorSourceId() {
      Object ref = collectorSourceId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        collectorSourceId_ = s;
        return s;
      }
    }
    /**
     * <code>string collector_source_id = 4;</code>
     * @return The bytes for collectorSourceId.
     */
    @Override
    public ByteString
        getCollectorSourceIdBytes() {
      Object ref = collectorSourceId_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        collectorSourceId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int COLLECTOR_FLEET_ID_FIELD_NUMBER = 5;
    /**
     * Same storage rules as the other string fields. It is the last field written by writeTo.
     */
    @SuppressWarnings("serial")
    private volatile Object collectorFleetId_ = "";
    /**
     * <code>string collector_fleet_id = 5;</code>
     * @return The collectorFleetId.
     */
    @Override
    public String getCollectorFleetId() {
      Object ref = collectorFleetId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        collectorFleetId_ = s;
        return s;
      }
    }
    /**
     * <code>string collector_fleet_id = 5;</code>
     * @return The bytes for collectorFleetId.
     */
    @Override
    public ByteString
        getCollectorFleetIdBytes() {
      Object ref = collectorFleetId_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        collectorFleetId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * -1 means not yet computed, 1 means true and 0 means false.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // No required fields or nested checks exist, so the result is always true and is cached on
      // the first call.
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Fields go out in field-number order 1 to 5, followed by unknown fields. The nested record
      // is written whenever its presence bit is set, even if empty. Empty strings are skipped
      // because an empty string is the field's default and is not sent.
      if (((bitField0_ & 0x00000001) != 0)) {
        output.writeMessage(1, getOtelRecord());
      }
      if (!isStringEmpty(collectorInstanceUid_)) {
        writeString(output, 2, collectorInstanceUid_);
      }
      if (!isStringEmpty(collectorReceiverType_)) {
        writeString(output, 3, collectorReceiverType_);
      }
      if (!isStringEmpty(collectorSourceId_)) {
        writeString(output, 4, collectorSourceId_);
      }
      if (!isStringEmpty(collectorFleetId_)) {
        writeString(output, 5, collectorFleetId_);
      }
      getUnknownFields().writeTo(output);
    }

    /**
     * Must apply the same conditions as writeTo, field by field, or the size reported ahead of a
     * write (for example for a length prefix) will not match the bytes written.
     */
    private int computeSerializedSize_0() {
      int size = 0;
      if (((bitField0_ & 0x00000001) != 0)) {
        // computeMessageSize counts the tag, the length prefix and the nested record's own
        // serialized size.
        size += CodedOutputStream.computeMessageSize(1, getOtelRecord());
      }
      if (!isStringEmpty(collectorInstanceUid_)) {
        size += computeStringSize(2, collectorInstanceUid_);
      }
      if (!isStringEmpty(collectorReceiverType_)) {
        size += computeStringSize(3, collectorReceiverType_);
      }
      if (!isStringEmpty(collectorSourceId_)) {
        size += computeStringSize(4, collectorSourceId_);
      }
      if (!isStringEmpty(collectorFleetId_)) {
        size += computeStringSize(5, collectorFleetId_);
      }
      return size;
    }

    @Override
    public int getSerializedSize() {
      // -1 marks not yet computed. The message is immutable, so the first result is reused on
      // every later call.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
        size += computeSerializedSize_0();
      size += getUnknownFields().getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof Record)) {
        // A non-Record is left to the superclass comparison.
        return super.equals(obj);
      }
      Record other = (Record) obj;

      // Presence must match first: a set-but-empty nested record differs from an unset one, even
      // though both getters return equal content.
      if (hasOtelRecord() != other.hasOtelRecord()) return false;
      if (hasOtelRecord()) {
        if (!getOtelRecord()
            .equals(other.getOtelRecord())) return false;
      }
      // Strings are compared through the getters, so a value held as bytes in one message and as a
      // String in the other still compares equal.
      if (!getCollectorInstanceUid()
          .equals(other.getCollectorInstanceUid())) return false;
      if (!getCollectorReceiverType()
          .equals(other.getCollectorReceiverType())) return false;
      if (!getCollectorSourceId()
          .equals(other.getCollectorSourceId())) return false;
      if (!getCollectorFleetId()
          .equals(other.getCollectorFleetId())) return false;
      // Unknown fields count too, so two records that differ only in fields this type does not
      // know are not equal.
      if (!getUnknownFields().equals(other.getUnknownFields())) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // 0 marks not computed, so a hash that happens to work out to 0 is recomputed on each call.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      // otel_record joins the hash only when present, matching equals, which ignores its value
      // when unset.
      if (hasOtelRecord()) {
        hash = (37 * hash) + OTEL_RECORD_FIELD_NUMBER;
        hash = (53 * hash) + getOtelRecord().hashCode();
      }
      // Each field adds its number and then its value, so the same text in two different fields
      // changes the hash differently. For example, an empty collector_instance_uid turns h into 53
      // * (37 * h + 2) + 0.
      hash = (37 * hash) + COLLECTOR_INSTANCE_UID_FIELD_NUMBER;
      hash = (53 * hash) + getCollectorInstanceUid().hashCode();
      hash = (37 * hash) + COLLECTOR_RECEIVER_TYPE_FIELD_NUMBER;
      hash = (53 * hash) + getCollectorReceiverType().hashCode();
      hash = (37 * hash) + COLLECTOR_SOURCE_ID_FIELD_NUMBER;
      hash = (53 * hash) + getCollectorSourceId().hashCode();
      hash = (37 * hash) + COLLECTOR_FLEET_ID_FIELD_NUMBER;
      hash = (53 * hash) + getCollectorFleetId().hashCode();
      hash = (29 * hash) + getUnknownFields().hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * All parseFrom overloads delegate to PARSER, which throws InvalidProtocolBufferException on
     * malformed input. The registry variants pass the registry through to nested parsing.
     */
    public static Record parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Record parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Record parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Record parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Record parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Record parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Record parseFrom(InputStream input)
        throws IOException {
      // Stream variants go through parseWithIOException so that a read failure surfaces as the
      // original IOException rather than wrapped in InvalidProtocolBufferException.
      return GeneratedMessage.parseWithIOException(PARSER, input);
    }
    public static Record parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessage.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static Record parseDelimitedFrom(InputStream input)
        throws IOException {
      // Reads a varint length prefix and then exactly that many bytes, so records written one
      // after another can be read back in turn. It returns null when the stream is already at its
      // end.
      return GeneratedMessage.parseDelimitedWithIOException(PARSER, input);
    }

    public static Record parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessage.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static Record parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessage.parseWithIOException(PARSER, input);
    }
    public static Record parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessage.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // Starts from the default instance, which toBuilder turns into an empty Builder without any
      // merge.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(Record prototype) {
      // Copies the prototype's values into a fresh builder through mergeFrom(Record), so empty
      // strings in the prototype leave the builder's strings empty.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // Skips the merge for the default instance, since it holds nothing to copy.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      // A builder with a parent reports its changes to that parent, so an enclosing builder can
      // drop its cached message.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code org.zennoren.collectors.Record}
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> implements
        RecordOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return recordDescriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return recordFieldAccessorTable
            .ensureFieldAccessorsInitialized(
                Record.class, Builder.class);
      }

      // Construct using org.zennoren.collectors.CollectorJournal.Record.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        // When the library's alwaysUseFieldBuilders flag is set, the nested field builder is
        // created eagerly instead of on first getOtelRecordBuilder or parse.
        if (Record.alwaysUseFieldBuilders) {
          internalGetOtelRecordFieldBuilder();
        }
      }
      @Override
      public Builder clear() {
        // Resets every field and all presence bits to defaults. The nested builder is disposed so
        // it stops notifying this builder, and a later access creates a fresh one.
        super.clear();
        bitField0_ = 0;
        otelRecord_ = null;
        if (otelRecordBuilder_ != null) {
          otelRecordBuilder_.dispose();
          otelRecordBuilder_ = null;
        }
        collectorInstanceUid_ = "";
        collectorReceiverType_ = "";
        collectorSourceId_ = "";
        collectorFleetId_ = "";
        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return recordDescriptor;
      }

      @Override
      public Record getDefaultInstanceForType() {
        return Record.getDefaultInstance();
      }

      @Override
      public Record build() {
        Record result = buildPartial();
        // This check cannot fail for this type, because isInitialized always returns true, so
        // build and buildPartial give the same result.
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public Record buildPartial() {
        Record result = new Record(this);
        // With no bit set, the result keeps its field initializer values (empty strings, null
        // nested record), so the copy step is skipped.
        if (bitField0_ != 0) { buildPartial0(result); }
        onBuilt();
        return result;
      }

      private void buildPartial0(Record result) {
        // Copies only fields whose builder bit is set, and carries only the otel_record bit into
        // the message. For example, bits 0x5 copy otel_record and collector_receiver_type and
        // leave result.bitField0_ at 0x1.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) != 0)) {
          // With a field builder active, its current content is built now; otherwise the stored
          // message is used as it is.
          result.otelRecord_ = otelRecordBuilder_ == null
              ? otelRecord_
              : otelRecordBuilder_.build();
          to_bitField0_ |= 0x00000001;
        }
        if (((from_bitField0_ & 0x00000002) != 0)) {
          result.collectorInstanceUid_ = collectorInstanceUid_;
        }
        if (((from_bitField0_ & 0x00000004) != 0)) {
          result.collectorReceiverType_ = collectorReceiverType_;
        }
        if (((from_bitField0_ & 0x00000008) != 0)) {
          result.collectorSourceId_ = collectorSourceId_;
        }
        if (((from_bitField0_ & 0x00000010) != 0)) {
          result.collectorFleetId_ = collectorFleetId_;
        }
        result.bitField0_ |= to_bitField0_;
      }

      @Override
      public Builder mergeFrom(Message other) {
        // A Record takes the typed path; any other message type goes through the superclass's
        // reflective merge.
        if (other instanceof Record) {
          return mergeFrom((Record)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(Record other) {
        // Merging the default instance would change nothing, so it returns early.
        if (other == Record.getDefaultInstance()) return this;
        // The nested record merges field by field into whatever is already there. Each non-empty
        // string replaces this builder's value, and an empty string in other never clears a value
        // here.
        if (other.hasOtelRecord()) {
          mergeOtelRecord(other.getOtelRecord());
        }
        if (!other.getCollectorInstanceUid().isEmpty()) {
          collectorInstanceUid_ = other.collectorInstanceUid_;
          bitField0_ |= 0x00000002;
          onChanged();
        }
        if (!other.getCollectorReceiverType().isEmpty()) {
          collectorReceiverType_ = other.collectorReceiverType_;
          bitField0_ |= 0x00000004;
          onChanged();
        }
        if (!other.getCollectorSourceId().isEmpty()) {
          collectorSourceId_ = other.collectorSourceId_;
          bitField0_ |= 0x00000008;
          onChanged();
        }
        if (!other.getCollectorFleetId().isEmpty()) {
          collectorFleetId_ = other.collectorFleetId_;
          bitField0_ |= 0x00000010;
          onChanged();
        }
        // Unknown fields from other are combined with this builder's own, not substituted for
        // them.
        this.mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // A null registry is rejected up front; callers without extensions pass
        // ExtensionRegistryLite.getEmptyRegistry().
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        try {
          boolean done = false;
          while (!done) {
            // Each tag is (field number << 3) | wire type, and wire type 2 means length-delimited.
            // So field 1 gives 10 and field 2 gives 18, up to 42 for field 5. readTag returns 0 at
            // the end of input, which ends the loop.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              case 10: {
                // readMessage merges into the nested builder, so several occurrences of field 1 in
                // one input combine instead of the last one winning.
                input.readMessage(
                    internalGetOtelRecordFieldBuilder().getBuilder(),
                    extensionRegistry);
                bitField0_ |= 0x00000001;
                break;
              } // case 10
              case 18: {
                // readStringRequireUtf8 throws InvalidProtocolBufferException on invalid UTF-8. A
                // later occurrence of the same field overwrites the earlier value.
                collectorInstanceUid_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000002;
                break;
              } // case 18
              case 26: {
                collectorReceiverType_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000004;
                break;
              } // case 26
              case 34: {
                collectorSourceId_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000008;
                break;
              } // case 34
              case 42: {
                collectorFleetId_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000010;
                break;
              } // case 42
              default: {
                // Any other tag is stored as an unknown field and kept for re-serialization,
                // including a known field number sent with an unexpected wire type. A false result
                // means an end-group tag, which ends this message.
                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                  done = true; // was an endgroup tag
                }
                break;
              } // default:
            } // switch (tag)
          } // while (!done)
        } catch (InvalidProtocolBufferException e) {
          // unwrapIOException rethrows the underlying IOException when the parse error only
          // wrapped one.
          throw e.unwrapIOException();
        } finally {
          // Runs even when parsing fails, so a parent builder learns of the fields already merged.
          onChanged();
        } // finally
        return this;
      }
      /**
       * Builder presence bits: 0x1 otel_record, 0x2 instance uid, 0x4 receiver type, 0x8 source
       * id, 0x10 fleet id. buildPartial0 reads them to decide what to copy.
       */
      private int bitField0_;

      private OTelJournal.Record otelRecord_;
      /**
       * Holds the nested value once created. At that point otelRecord_ is set to null, so the
       * builder is the one owner of the value.
       */
      private SingleFieldBuilder<
          OTelJournal.Record, OTelJournal.Record.Builder, OTelJournal.RecordOrBuilder> otelRecordBuilder_;
      /**
       * <code>.org.zennoren.inputs.otel.Record otel_record = 1;</code>
       * @return Whether the otelRecord field is set.
       */
      public boolean hasOtelRecord() {
        return ((bitField0_ & 0x00000001) != 0);
      }
      /**
       * <code>.org.zennoren.inputs.otel.Record otel_record = 1;</code>
       * @return The otelRecord.
       */
      public OTelJournal.Record getOtelRecord() {
        // Prefers the field builder when one exists, since edits made through getOtelRecordBuilder
        // live only there.
        if (otelRecordBuilder_ == null) {
          return otelRecord_ == null ? OTelJournal.Record.getDefaultInstance() : otelRecord_;
        } else {
          return otelRecordBuilder_.getMessage();
        }
      }
      /**
       * <code>.org.zennoren.inputs.otel.Record otel_record = 1;</code>
       */
      public Builder setOtelRecord(OTelJournal.Record value) {
        if (otelRecordBuilder_ == null) {
          // Null is rejected on this path before anything is stored.
          if (value == null) {
            throw new NullPointerException();
          }
          otelRecord_ = value;
        } else {
          otelRecordBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }
      /**
       * <code>.org.zennoren.inputs.otel.Record otel_record = 1;</code>
       */
      public Builder setOtelRecord(
          OTelJournal.Record.Builder builderForValue) {
        if (otelRecordBuilder_ == null) {
          // The given builder is built right away, so later changes to it do not reach this
          // record.
          otelRecord_ = builderForValue.build();
        } else {
          otelRecordBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }
      /**
       * <code>.org.zennoren.inputs.otel.Record otel_record = 1;</code>
       */
      public Builder mergeOtelRecord(OTelJournal.Record value) {
        if (otelRecordBuilder_ == null) {
          // Merges only when a real value is already set. An unset or default nested record is
          // simply replaced by value, which avoids a field-by-field copy into an empty record.
          if (((bitField0_ & 0x00000001) != 0) &&
            otelRecord_ != null &&
            otelRecord_ != OTelJournal.Record.getDefaultInstance()) {
            getOtelRecordBuilder().mergeFrom(value);
          } else {
            otelRecord_ = value;
          }
        } else {
          otelRecordBuilder_.mergeFrom(value);
        }
        if (otelRecord_ != null) {
          bitField0_ |= 0x00000001;
          onChanged();
        }
        return this;
      }
      /**
       * <code>.org.zennoren.inputs.otel.Record otel_record = 1;</code>
       */
      public Builder clearOtelRecord() {
        // Clears the bit and drops both the stored value and the field builder. The builder is
        // disposed so it no longer reports changes here.
        bitField0_ = (bitField0_ & ~0x00000001);
        otelRecord_ = null;
        if (otelRecordBuilder_ != null) {
          otelRecordBuilder_.dispose();
          otelRecordBuilder_ = null;
        }
        onChanged();
        return this;
      }
      /**
       * <code>.org.zennoren.inputs.otel.Record otel_record = 1;</code>
       */
      public OTelJournal.Record.Builder getOtelRecordBuilder() {
        // Marks the field present before returning the builder, so merely asking for it makes
        // otel_record appear in the built message, even if it is left empty.
        bitField0_ |= 0x00000001;
        onChanged();
        return internalGetOtelRecordFieldBuilder().getBuilder();
      }
      /**
       * <code>.org.zennoren.inputs.otel.Record otel_record = 1;</code>
       */
      public OTelJournal.RecordOrBuilder getOtelRecordOrBuilder() {
        if (otelRecordBuilder_ != null) {
          return otelRecordBuilder_.getMessageOrBuilder();
        } else {
          return otelRecord_ == null ?
              OTelJournal.Record.getDefaultInstance() : otelRecord_;
        }
      }
      /**
       * <code>.org.zennoren.inputs.otel.Record otel_record = 1;</code>
       */
      private SingleFieldBuilder<
          OTelJournal.Record, OTelJournal.Record.Builder, OTelJournal.RecordOrBuilder>
          internalGetOtelRecordFieldBuilder() {
        if (otelRecordBuilder_ == null) {
          // Created lazily from the current value, which is the default when unset. This builder
          // is its parent for change notifications, and isClean tells it whether this builder is
          // unchanged since its last build.
          otelRecordBuilder_ = new SingleFieldBuilder<>(
              getOtelRecord(),
              getParentForChildren(),
              isClean());
          // Ownership passes to the field builder, so the plain field is cleared and only one
          // holder of the value remains.
          otelRecord_ = null;
        }
        return otelRecordBuilder_;
      }

      /**
       * Same String-or-ByteString storage as in Record, but not volatile, since a Builder is not
       * made for concurrent use.
       */
      private Object collectorInstanceUid_ = "";
      /**
       * <code>string collector_instance_uid = 2;</code>
       * @return The collectorInstanceUid.
       */
      public String getCollectorInstanceUid() {
        Object ref = collectorInstanceUid_;
        // Decodes the bytes once and keeps the String, like the message's getter.
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          collectorInstanceUid_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string collector_instance_uid = 2;</code>
       * @return The bytes for collectorInstanceUid.
       */
      public ByteString
          getCollectorInstanceUidBytes() {
        Object ref = collectorInstanceUid_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8(
              (String) ref);
          collectorInstanceUid_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string collector_instance_uid = 2;</code>
       * @param value The collectorInstanceUid to set.
       * @return This builder for chaining.
       */
      public Builder setCollectorInstanceUid(
          String value) {
        // Null is rejected. An empty string is accepted and sets the bit, yet it is still left out
        // of the serialized message.
        if (value == null) { throw new NullPointerException(); }
        collectorInstanceUid_ = value;
        bitField0_ |= 0x00000002;
        onChanged();
        return this;
      }
      /**
       * <code>string collector_instance_uid = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearCollectorInstanceUid() {
        // Restores the empty default and clears the bit, so buildPartial0 leaves the result at its
        // initializer value.
        collectorInstanceUid_ = getDefaultInstance().getCollectorInstanceUid();
        bitField0_ = (bitField0_ & ~0x00000002);
        onChanged();
        return this;
      }
      /**
       * <code>string collector_instance_uid = 2;</code>
       * @param value The bytes for collectorInstanceUid to set.
       * @return This builder for chaining.
       */
      public Builder setCollectorInstanceUidBytes(
          ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        // checkByteStringIsUtf8 throws IllegalArgumentException for bytes that are not valid
        // UTF-8, so only valid text is stored in byte form.
        checkByteStringIsUtf8(value);
        collectorInstanceUid_ = value;
        bitField0_ |= 0x00000002;
        onChanged();
        return this;
      }

      /**
       * Follows the same storage, conversion and null rules as collectorInstanceUid_, using bit
       * 0x4.
       */
      private Object collectorReceiverType_ = "";
      /**
       * <code>string collector_receiver_type = 3;</code>
       * @return The collectorReceiverType.
       */
      public String getCollectorReceiverType() {
        Object ref = collectorReceiverType_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          collectorReceiverType_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string collector_receiver_type = 3;</code>
       * @return The bytes for collectorReceiverType.
       */
      public ByteString
          getCollectorReceiverTypeBytes() {
        Object ref = collectorReceiverType_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8(
              (String) ref);
          collectorReceiverType_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string collector_receiver_type = 3;</code>
       * @param value The collectorReceiverType to set.
       * @return This builder for chaining.
       */
      public Builder setCollectorReceiverType(
          String value) {
        if (value == null) { throw new NullPointerException(); }
        collectorReceiverType_ = value;
        bitField0_ |= 0x00000004;
        onChanged();
        return this;
      }
      /**
       * <code>string collector_receiver_type = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearCollectorReceiverType() {
        collectorReceiverType_ = getDefaultInstance().getCollectorReceiverType();
        bitField0_ = (bitField0_ & ~0x00000004);
        onChanged();
        return this;
      }
      /**
       * <code>string collector_receiver_type = 3;</code>
       * @param value The bytes for collectorReceiverType to set.
       * @return This builder for chaining.
       */
      public Builder setCollectorReceiverTypeBytes(
          ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        checkByteStringIsUtf8(value);
        collectorReceiverType_ = value;
        bitField0_ |= 0x00000004;
        onChanged();
        return this;
      }

      /**
       * Follows the same rules as the other builder strings, using bit 0x8.
       */
      private Object collectorSourceId_ = "";
      /**
       * <code>string collector_source_id = 4;</code>
       * @return The collectorSourceId.
       */
      public String getCollectorSourceId() {
        Object ref = collectorSourceId_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          collectorSourceId_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string collector_source_id = 4;</code>
       * @return The bytes for collectorSourceId.
       */
      public ByteString
          getCollectorSourceIdBytes() {
        Object ref = collectorSourceId_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8(
              (String) ref);
          collectorSourceId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string collector_source_id = 4;</code>
       * @param value The collectorSourceId to set.
       * @return This builder for chaining.
       */
      public Builder setCollectorSourceId(
          String value) {
        if (value == null) { throw new NullPointerException(); }
        collectorSourceId_ = value;
        bitField0_ |= 0x00000008;
        onChanged();
        return this;
      }
      /**
       * <code>string collector_source_id = 4;</code>
       * @return This builder for chaining.
       */
      public Builder clearCollectorSourceId() {
        collectorSourceId_ = getDefaultInstance().getCollectorSourceId();
        bitField0_ = (bitField0_ & ~0x00000008);
        onChanged();
        return this;
      }
      /**
       * <code>string collector_source_id = 4;</code>
       * @param value The bytes for collectorSourceId to set.
       * @return This builder for chaining.
       */
      public Builder setCollectorSourceIdBytes(
          ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        checkByteStringIsUtf8(value);
        collectorSourceId_ = value;
        bitField0_ |= 0x00000008;
        onChanged();
        return this;
      }

      /**
       * Follows the same rules as the other builder strings, using bit 0x10.
       */
      private Object collectorFleetId_ = "";
      /**
       * <code>string collector_fleet_id = 5;</code>
       * @return The collectorFleetId.
       */
      public String getCollectorFleetId() {
        Object ref = collectorFleetId_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          collectorFleetId_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string collector_fleet_id = 5;</code>
       * @return The bytes for collectorFleetId.
       */
      public ByteString
          getCollectorFleetIdBytes() {
        Object ref = collectorFleetId_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8(
              (String) ref);
          collectorFleetId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string collector_fleet_id = 5;</code>
       * @param value The collectorFleetId to set.
       * @return This builder for chaining.
       */
      public Builder setCollectorFleetId(
          String value) {
        if (value == null) { throw new NullPointerException(); }
        collectorFleetId_ = value;
        bitField0_ |= 0x00000010;
        onChanged();
        return this;
      }
      /**
       * <code>string collector_fleet_id = 5;</code>
       * @return This builder for chaining.
       */
      public Builder clearCollectorFleetId() {
        collectorFleetId_ = getDefaultInstance().getCollectorFleetId();
        bitField0_ = (bitField0_ & ~0x00000010);
        onChanged();
        return this;
      }
      /**
       * <code>string collector_fleet_id = 5;</code>
       * @param value The bytes for collectorFleetId to set.
       * @return This builder for chaining.
       */
      public Builder setCollectorFleetIdBytes(
          ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        checkByteStringIsUtf8(value);
        collectorFleetId_ = value;
        bitField0_ |= 0x00000010;
        onChanged();
        return this;
      }
    }

    /**
     * Created once with all fields at defaults. newBuilder and getDefaultInstance share it, and
     * toBuilder and mergeFrom(Record) compare against it by identity.
     */
    private static final Record DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Record();
    }

    public static Record getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Parser<Record>
        PARSER = new AbstractParser<Record>() {
      @Override
      public Record parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Parses into a fresh builder. On any failure, the fields read so far are attached to the
        // thrown exception as an unfinished message.
        Builder builder = newBuilder();
        try {
          builder.mergeFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          throw e.setUnfinishedMessage(builder.buildPartial());
        } catch (UninitializedMessageException e) {
          // An UninitializedMessageException is converted, so callers only ever see
          // InvalidProtocolBufferException from this parser.
          throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
        } catch (IOException e) {
          // Any other I/O failure is wrapped with its cause kept.
          throw new InvalidProtocolBufferException(e)
              .setUnfinishedMessage(builder.buildPartial());
        }
        // buildPartial skips the initialization check; the library's parseFrom methods check the
        // returned message afterwards.
        return builder.buildPartial();
      }
    };

    public static Parser<Record> parser() {
      // Exposes the shared parser for callers that read records with their own stream handling.
      return PARSER;
    }

    @Override
    public Parser<Record> getParserForType() {
      return PARSER;
    }

    @Override
    public Record getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Set in the static block below. Record and its Builder read them, so they work only once
   * CollectorJournal is initialized.
   */
  private static final Descriptors.Descriptor
    recordDescriptor;
  private static final 
    GeneratedMessage.FieldAccessorTable recordFieldAccessorTable;

  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static final Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized file descriptor in protobuf's binary form, split into string pieces. It is parsed
    // with OTelJournal's descriptor passed as its one dependency.
    String[] descriptorData = {
      "\n\036collector-journal-record.proto\022\027org.ze" +
      "nnoren.collectors\032\035otel-raw-journal-reco" +
      "rd.proto\"\271\001\n\006Record\0225\n\013otel_record\030\001 \001(\013" +
      "2 .org.zennoren.inputs.otel.Record\022\036\n\026co" +
      "llector_instance_uid\030\002 \001(\t\022\037\n\027collector_" +
      "receiver_type\030\003 \001(\t\022\033\n\023collector_source_" +
      "id\030\004 \001(\t\022\032\n\022collector_fleet_id\030\005 \001(\tB+\n\027" +
      "org.zennoren.collectorsB\020CollectorJourna" +
      "lb\006proto3"
    };
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          OTelJournal.getDescriptor(),
        });
    // getMessageType(0) takes the first message type declared in the file, the one Record maps to.
    recordDescriptor = getDescriptor().getMessageType(0);
    // The names are matched, in field order, by reflection to accessor methods such as
    // getOtelRecord and setCollectorFleetId on Record and Builder. Renaming a method without
    // updating this list breaks reflective access.
    recordFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
        recordDescriptor,
        new String[] { "OtelRecord", "CollectorInstanceUid", "CollectorReceiverType", "CollectorSourceId", "CollectorFleetId", });
    // Resolves the descriptor's feature settings and makes them immutable before the descriptor is
    // used.
    descriptor.resolveAllFeaturesImmutable();
    // Forces the OTelJournal class to finish its own static initialization.
    OTelJournal.getDescriptor();
  }
}
