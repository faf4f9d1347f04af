package io.opentelemetry.proto.profiles.v1development;

/**
 * Protobuf type {@code opentelemetry.proto.profiles.v1development.Profile}
 */
@SuppressWarnings("serial")
public final class Profile extends com.google.protobuf.GeneratedMessage
    implements
    // @@protoc_insertion_point(message_implements:opentelemetry.proto.profiles.v1development.Profile)
    ProfileOrBuilder {
  private static final long serialVersionUID = 0L;
  static {
    // The class checks at load time that the protobuf runtime on the classpath can run code
    // generated for gencode 4.35.1, and it fails early instead of misbehaving later.
    com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
        com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC,
        /* major= */ 4,
        /* minor= */ 35,
        /* patch= */ 1,
        /* suffix= */ "",
        "Profile");
  }
  // Use Profile.newBuilder() to construct.
  private Profile(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
    super(builder);
  }
  /**
   * This constructor is used only for DEFAULT_INSTANCE. Lists start as the shared immutable empty
   * lists, and byte fields start as ByteString.EMPTY.
   */
  private Profile() {
    sampleType_ = java.util.Collections.emptyList();
    sample_ = java.util.Collections.emptyList();
    locationIndices_ = emptyIntList();
    commentStrindices_ = emptyIntList();
    profileId_ = com.google.protobuf.ByteString.EMPTY;
    originalPayloadFormat_ = "";
    originalPayload_ = com.google.protobuf.ByteString.EMPTY;
    attributeIndices_ = emptyIntList();
  }

  public static final com.google.protobuf.Descriptors.Descriptor
      getDescriptor() {
    return io.opentelemetry.proto.profiles.v1development.ProfilesProto.internal_static_opentelemetry_proto_profiles_v1development_Profile_descriptor;
  }

  @Override
  public com.google.protobuf.Descriptors.Descriptor
      getDescriptorForType() {
    return io.opentelemetry.proto.profiles.v1development.ProfilesProto.internal_static_opentelemetry_proto_profiles_v1development_Profile_descriptor;
  }

  @Override
  protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internalGetFieldAccessorTable() {
    return io.opentelemetry.proto.profiles.v1development.ProfilesProto.internal_static_opentelemetry_proto_profiles_v1development_Profile_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            io.opentelemetry.proto.profiles.v1development.Profile.class, io.opentelemetry.proto.profiles.v1development.Profile.Builder.class);
  }

  private int bitField0_;
  public static final int SAMPLE_TYPE_FIELD_NUMBER = 1;
  @SuppressWarnings("serial")
  private java.util.List<io.opentelemetry.proto.profiles.v1development.ValueType> sampleType_;
  /**
   * <pre>
   * A description of the samples associated with each Sample.value.
   * For a cpu profile this might be:
   *   [["cpu","nanoseconds"]] or [["wall","seconds"]] or [["syscall","count"]]
   * For a heap profile, this might be:
   *   [["allocations","count"], ["space","bytes"]],
   * If one of the values represents the number of events represented
   * by the sample, by convention it should be at index 0 and use
   * sample_type.unit == "count".
   * </pre>
   *
   * <code>repeated .opentelemetry.proto.profiles.v1development.ValueType sample_type = 1 [json_name = "sampleType"];</code>
   */
  @Override
  public java.util.List<io.opentelemetry.proto.profiles.v1development.ValueType> getSampleTypeList() {
    return sampleType_;
  }
  /**
   * <pre>
   * A description of the samples associated with each Sample.value.
   * For a cpu profile this might be:
   *   [["cpu","nanoseconds"]] or [["wall","seconds"]] or [["syscall","count"]]
   * For a heap profile, this might be:
   *   [["allocations","count"], ["space","bytes"]],
   * If one of the values represents the number of events represented
   * by the sample, by convention it should be at index 0 and use
   * sample_type.unit == "count".
   * </pre>
   *
   * <code>repeated .opentelemetry.proto.profiles.v1development.ValueType sample_type = 1 [json_name = "sampleType"];</code>
   */
  @Override
  public java.util.List<? extends io.opentelemetry.proto.profiles.v1development.ValueTypeOrBuilder>
      getSampleTypeOrBuilderList() {
    return sampleType_;
  }
  /**
   * <pre>
   * A description of the samples associated with each Sample.value.
   * For a cpu profile this might be:
   *   [["cpu","nanoseconds"]] or [["wall","seconds"]] or [["syscall","count"]]
   * For a heap profile, this might be:
   *   [["allocations","count"], ["space","bytes"]],
   * If one of the values represents the number of events represented
   * by the sample, by convention it should be at index 0 and use
   * sample_type.unit == "count".
   * </pre>
   *
   * <code>repeated .opentelemetry.proto.profiles.v1development.ValueType sample_type = 1 [json_name = "sampleType"];</code>
   */
  @Override
  public int getSampleTypeCount() {
    return sampleType_.size();
  }
  /**
   * <pre>
   * A description of the samples associated with each Sample.value.
   * For a cpu profile this might be:
   *   [["cpu","nanoseconds"]] or [["wall","seconds"]] or [["syscall","count"]]
   * For a heap profile, this might be:
   *   [["allocations","count"], ["space","bytes"]],
   * If one of the values represents the number of events represented
   * by the sample, by convention it should be at index 0 and use
   * sample_type.unit == "count".
   * </pre>
   *
   * <code>repeated .opentelemetry.proto.profiles.v1development.ValueType sample_type = 1 [json_name = "sampleType"];</code>
   */
  @Override
  public io.opentelemetry.proto.profiles.v1development.ValueType getSampleType(int index) {
    return sampleType_.get(index);
  }
  /**
   * <pre>
   * A description of the samples associated with each Sample.value.
   * For a cpu profile this might be:
   *   [["cpu","nanoseconds"]] or [["wall","seconds"]] or [["syscall","count"]]
   * For a heap profile, this might be:
   *   [["allocations","count"], ["space","bytes"]],
   * If one of the values represents the number of events represented
   * by the sample, by convention it should be at index 0 and use
   * sample_type.unit == "count".
   * </pre>
   *
   * <code>repeated .opentelemetry.proto.profiles.v1development.ValueType sample_type = 1 [json_name = "sampleType"];</code>
   */
  @Override
  public io.opentelemetry.proto.profiles.v1development.ValueTypeOrBuilder getSampleTypeOrBuilder(
      int index) {
    return sampleType_.get(index);
  }

  public static final int SAMPLE_FIELD_NUMBER = 2;
  @SuppressWarnings("serial")
  private java.util.List<io.opentelemetry.proto.profiles.v1development.Sample> sample_;
  /**
   * <pre>
   * The set of samples recorded in this profile.
   * </pre>
   *
   * <code>repeated .opentelemetry.proto.profiles.v1development.Sample sample = 2 [json_name = "sample"];</code>
   */
  @Override
  public java.util.List<io.opentelemetry.proto.profiles.v1development.Sample> getSampleList() {
    return sample_;
  }
  /**
   * <pre>
   * The set of samples recorded in this profile.
   * </pre>
   *
   * <code>repeated .opentelemetry.proto.profiles.v1development.Sample sample = 2 [json_name = "sample"];</code>
   */
  @Override
  public java.util.List<? extends io.opentelemetry.proto.profiles.v1development.SampleOrBuilder>
      getSampleOrBuilderList() {
    return sample_;
  }
  /**
   * <pre>
   * The set of samples recorded in this profile.
   * </pre>
   *
   * <code>repeated .opentelemetry.proto.profiles.v1development.Sample sample = 2 [json_name = "sample"];</code>
   */
  @Override
  public int getSampleCount() {
    return sample_.size();
  }
  /**
   * <pre>
   * The set of samples recorded in this profile.
   * </pre>
   *
   * <code>repeated .opentelemetry.proto.profiles.v1development.Sample sample = 2 [json_name = "sample"];</code>
   */
  @Override
  public io.opentelemetry.proto.profiles.v1development.Sample getSample(int index) {
    return sample_.get(index);
  }
  /**
   * <pre>
   * The set of samples recorded in this profile.
   * </pre>
   *
   * <code>repeated .opentelemetry.proto.profiles.v1development.Sample sample = 2 [json_name = "sample"];</code>
   */
  @Override
  public io.opentelemetry.proto.profiles.v1development.SampleOrBuilder getSampleOrBuilder(
      int index) {
    return sample_.get(index);
  }

  public static final int LOCATION_INDICES_FIELD_NUMBER = 3;
  @SuppressWarnings("serial")
  private com.google.protobuf.Internal.IntList locationIndices_ = emptyIntList();
  /**
   * <pre>
   * References to locations in ProfilesDictionary.location_table.
   * </pre>
   *
   * <code>repeated int32 location_indices = 3 [json_name = "locationIndices"];</code>
   * @return A list containing the locationIndices.
   */
  @Override
  public java.util.List<Integer> getLocationIndicesList() {
    return locationIndices_;
  }
  /**
   * <pre>
   * References to locations in ProfilesDictionary.location_table.
   * </pre>
   *
   * <code>repeated int32 location_indices = 3 [json_name = "locationIndices"];</code>
   * @return The count of locationIndices.
   */
  @Override
  public int getLocationIndicesCount() {
    return locationIndices_.size();
  }
  /**
   * <pre>
   * References to locations in ProfilesDictionary.location_table.
   * </pre>
   *
   * <code>repeated int32 location_indices = 3 [json_name = "locationIndices"];</code>
   * @param index The index of the element to return.
   * @return The locationIndices at the given index.
   */
  @Override
  public int getLocationIndices(int index) {
    return locationIndices_.getInt(index);
  }
  /**
   * -1 means not yet computed. computeSerializedSize_0 sets it to the packed payload length, and
   * writeTo reads it as the length prefix.
   */
  private int locationIndicesMemoizedSerializedSize = -1;

  public static final int TIME_NANOS_FIELD_NUMBER = 4;
  private long timeNanos_ = 0L;
  /**
   * <pre>
   * Time of collection (UTC) represented as nanoseconds past the epoch.
   * </pre>
   *
   * <code>int64 time_nanos = 4 [json_name = "timeNanos"];</code>
   * @return The timeNanos.
   */
  @Override
  public long getTimeNanos() {
    return timeNanos_;
  }

  public static final int DURATION_NANOS_FIELD_NUMBER = 5;
  private long durationNanos_ = 0L;
  /**
   * <pre>
   * Duration of the profile, if a duration makes sense.
   * </pre>
   *
   * <code>int64 duration_nanos = 5 [json_name = "durationNanos"];</code>
   * @return The durationNanos.
   */
  @Override
  public long getDurationNanos() {
    return durationNanos_;
  }

  public static final int PERIOD_TYPE_FIELD_NUMBER = 6;
  private io.opentelemetry.proto.profiles.v1development.ValueType periodType_;
  /**
   * <pre>
   * The kind of events between sampled occurrences.
   * e.g [ "cpu","cycles" ] or [ "heap","bytes" ]
   * </pre>
   *
   * <code>optional .opentelemetry.proto.profiles.v1development.ValueType period_type = 6 [json_name = "periodType"];</code>
   * @return Whether the periodType field is set.
   */
  @Override
  public boolean hasPeriodType() {
    // Message bit 0x1 is the presence bit for period_type. It is set only when buildPartial0
    // copies a present value.
    return ((bitField0_ & 0x00000001) != 0);
  }
  /**
   * <pre>
   * The kind of events between sampled occurrences.
   * e.g [ "cpu","cycles" ] or [ "heap","bytes" ]
   * </pre>
   *
   * <code>optional .opentelemetry.proto.profiles.v1development.ValueType period_type = 6 [json_name = "periodType"];</code>
   * @return The periodType.
   */
  @Override
  public io.opentelemetry.proto.profiles.v1development.ValueType getPeriodType() {
    // An unset period_type reads as the default ValueType, never as null. Use hasPeriodType to
    // tell "unset" from "set to default".
    return periodType_ == null ? io.opentelemetry.proto.profiles.v1development.ValueType.getDefaultInstance() : periodType_;
  }
  /**
   * <pre>
   * The kind of events between sampled occurrences.
   * e.g [ "cpu","cycles" ] or [ "heap","bytes" ]
   * </pre>
   *
   * <code>optional .opentelemetry.proto.profiles.v1development.ValueType period_type = 6 [json_name = "periodType"];</code>
   */
  @Override
  public io.opentelemetry.proto.profiles.v1development.ValueTypeOrBuilder getPeriodTypeOrBuilder() {
    return periodType_ == null ? io.opentelemetry.proto.profiles.v1development.ValueType.getDefaultInstance() : periodType_;
  }

  public static final int PERIOD_FIELD_NUMBER = 7;
  private long period_ = 0L;
  /**
   * <pre>
   * The number of events between sampled occurrences.
   * </pre>
   *
   * <code>int64 period = 7 [json_name = "period"];</code>
   * @return The period.
   */
  @Override
  public long getPeriod() {
    return period_;
  }

  public static final int COMMENT_STRINDICES_FIELD_NUMBER = 8;
  @SuppressWarnings("serial")
  private com.google.protobuf.Internal.IntList commentStrindices_ = emptyIntList();
  /**
   * <pre>
   * Free-form text associated with the profile. The text is displayed as is
   * to the user by the tools that read profiles (e.g. by pprof). This field
   * should not be used to store any machine-readable information, it is only
   * for human-friendly content. The profile must stay functional if this field
   * is cleaned.
   * Indices into ProfilesDictionary.string_table.
   * </pre>
   *
   * <code>repeated int32 comment_strindices = 8 [json_name = "commentStrindices"];</code>
   * @return A list containing the commentStrindices.
   */
  @Override
  public java.util.List<Integer> getCommentStrindicesList() {
    return commentStrindices_;
  }
  /**
   * <pre>
   * Free-form text associated with the profile. The text is displayed as is
   * to the user by the tools that read profiles (e.g. by pprof). This field
   * should not be used to store any machine-readable information, it is only
   * for human-friendly content. The profile must stay functional if this field
   * is cleaned.
   * Indices into ProfilesDictionary.string_table.
   * </pre>
   *
   * <code>repeated int32 comment_strindices = 8 [json_name = "commentStrindices"];</code>
   * @return The count of commentStrindices.
   */
  @Override
  public int getCommentStrindicesCount() {
    return commentStrindices_.size();
  }
  /**
   * <pre>
   * Free-form text associated with the profile. The text is displayed as is
   * to the user by the tools that read profiles (e.g. by pprof). This field
   * should not be used to store any machine-readable information, it is only
   * for human-friendly content. The profile must stay functional if this field
   * is cleaned.
   * Indices into ProfilesDictionary.string_table.
   * </pre>
   *
   * <code>repeated int32 comment_strindices = 8 [json_name = "commentStrindices"];</code>
   * @param index The index of the element to return.
   * @return The commentStrindices at the given index.
   */
  @Override
  public int getCommentStrindices(int index) {
    return commentStrindices_.getInt(index);
  }
  private int commentStrindicesMemoizedSerializedSize = -1;

  public static final int DEFAULT_SAMPLE_TYPE_INDEX_FIELD_NUMBER = 9;
  private int defaultSampleTypeIndex_ = 0;
  /**
   * <pre>
   * Index into the sample_type array to the default sample type.
   * </pre>
   *
   * <code>int32 default_sample_type_index = 9 [json_name = "defaultSampleTypeIndex"];</code>
   * @return The defaultSampleTypeIndex.
   */
  @Override
  public int getDefaultSampleTypeIndex() {
    return defaultSampleTypeIndex_;
  }

  public static final int PROFILE_ID_FIELD_NUMBER = 10;
  private com.google.protobuf.ByteString profileId_ = com.google.protobuf.ByteString.EMPTY;
  /**
   * <pre>
   * A globally unique identifier for a profile. The ID is a 16-byte array. An ID with
   * all zeroes is considered invalid.
   * </pre>
   *
   * <code>bytes profile_id = 10 [json_name = "profileId"];</code>
   * @return The profileId.
   */
  @Override
  public com.google.protobuf.ByteString getProfileId() {
    return profileId_;
  }

  public static final int DROPPED_ATTRIBUTES_COUNT_FIELD_NUMBER = 11;
  private int droppedAttributesCount_ = 0;
  /**
   * <pre>
   * Number of attributes dropped due to collection limits.
   * If set to 0, it means no attributes were dropped.
   * </pre>
   *
   * <code>uint32 dropped_attributes_count = 11 [json_name = "droppedAttributesCount"];</code>
   * @return The droppedAttributesCount.
   */
  @Override
  public int getDroppedAttributesCount() {
    return droppedAttributesCount_;
  }

  public static final int ORIGINAL_PAYLOAD_FORMAT_FIELD_NUMBER = 12;
  @SuppressWarnings("serial")
  private volatile java.lang.Object originalPayloadFormat_ = "";
  /**
   * <pre>
   * Specifies format of the original payload. Common values are defined in semconv.
   * </pre>
   *
   * <code>string original_payload_format = 12 [json_name = "originalPayloadFormat"];</code>
   * @return The originalPayloadFormat.
   */
  @Override
  public java.lang.String getOriginalPayloadFormat() {
    java.lang.Object ref = originalPayloadFormat_;
    if (ref instanceof java.lang.String) {
      return (java.lang.String) ref;
    } else {
      com.google.protobuf.ByteString bs = 
          (com.google.protobuf.ByteString) ref;
      java.lang.String s = bs.toStringUtf8();
      // The decoded String is cached to spare later calls the decoding. The parser has already
      // required valid UTF-8.
      originalPayloadFormat_ = s;
      return s;
    }
  }
  /**
   * <pre>
   * Specifies format of the original payload. Common values are defined in semconv.
   * </pre>
   *
   * <code>string original_payload_format = 12 [json_name = "originalPayloadFormat"];</code>
   * @return The bytes for originalPayloadFormat.
   */
  @Override
  public com.google.protobuf.ByteString
      getOriginalPayloadFormatBytes() {
    java.lang.Object ref = originalPayloadFormat_;
    if (ref instanceof java.lang.String) {
      com.google.protobuf.ByteString b = 
          com.google.protobuf.ByteString.copyFromUtf8(
              (java.lang.String) ref);
      // The UTF-8 bytes are cached so serialization and repeated calls skip the encoding.
      originalPayloadFormat_ = b;
      return b;
    } else {
      return (com.google.protobuf.ByteString) ref;
    }
  }

  public static final int ORIGINAL_PAYLOAD_FIELD_NUMBER = 13;
  private com.google.protobuf.ByteString originalPayload_ = com.google.protobuf.ByteString.EMPTY;
  /**
   * <pre>
   * Original payload can be stored in this field. This can be useful for users who
   * want to get the original payload. Formats such as JFR are highly extensible
   * and can contain more information than what is defined in this spec.
   * Inclusion of original payload should be configurable by the user. Default behavior should be to not include the original payload.
   * If the original payload is in pprof format, it SHOULD not be included in this field.
   * The field is optional, however if it is present `profile` MUST be present and contain the same profiling information.
   * </pre>
   *
   * <code>bytes original_payload = 13 [json_name = "originalPayload"];</code>
   * @return The originalPayload.
   */
  @Override
  public com.google.protobuf.ByteString getOriginalPayload() {
    return originalPayload_;
  }

  public static final int ATTRIBUTE_INDICES_FIELD_NUMBER = 14;
  @SuppressWarnings("serial")
  private com.google.protobuf.Internal.IntList attributeIndices_ = emptyIntList();
  /**
   * <pre>
   * References to attributes.
   * </pre>
   *
   * <code>repeated int32 attribute_indices = 14 [json_name = "attributeIndices"];</code>
   * @return A list containing the attributeIndices.
   */
  @Override
  public java.util.List<Integer> getAttributeIndicesList() {
    return attributeIndices_;
  }
  /**
   * <pre>
   * References to attributes.
   * </pre>
   *
   * <code>repeated int32 attribute_indices = 14 [json_name = "attributeIndices"];</code>
   * @return The count of attributeIndices.
   */
  @Override
  public int getAttributeIndicesCount() {
    return attributeIndices_.size();
  }
  /**
   * <pre>
   * References to attributes.
   * </pre>
   *
   * <code>repeated int32 attribute_indices = 14 [json_name = "attributeIndices"];</code>
   * @param index The index of the element to return.
   * @return The attributeIndices at the given index.
   */
  @Override
  public int getAttributeIndices(int index) {
    return attributeIndices_.getInt(index);
  }
  private int attributeIndicesMemoizedSerializedSize = -1;

  /**
   * -1 means unknown, 1 means true and 0 means false. With no required fields the answer is always
   * true.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // This call is needed before anything is written: it fills the memoized byte lengths of the
    // three packed lists (location, comment and attribute indices), and those lengths are written
    // as length prefixes below. Without it a first writeTo on a fresh message would emit stale
    // prefixes of -1.
    getSerializedSize();
    for (int i = 0; i < sampleType_.size(); i++) {
      output.writeMessage(1, sampleType_.get(i));
    }
    for (int i = 0; i < sample_.size(); i++) {
      output.writeMessage(2, sample_.get(i));
    }
    if (getLocationIndicesList().size() > 0) {
      // 26 is the tag for field 3 with wire type 2, a length-delimited packed run: (3 << 3) | 2 =
      // 26. The length written next must equal the sum of the element varint sizes that
      // computeSerializedSize_0 stored.
      output.writeUInt32NoTag(26);
      output.writeUInt32NoTag(locationIndicesMemoizedSerializedSize);
    }
    // The elements are written with no tag of their own. They belong to the single packed run
    // opened above, and the loop writes nothing when the list is empty.
    for (int i = 0; i < locationIndices_.size(); i++) {
      output.writeInt32NoTag(locationIndices_.getInt(i));
    }
    // Scalars use implicit presence: a zero value is never written, so a parsed message cannot
    // tell an explicit 0 from an absent field.
    if (timeNanos_ != 0L) {
      output.writeInt64(4, timeNanos_);
    }
    if (durationNanos_ != 0L) {
      output.writeInt64(5, durationNanos_);
    }
    // period_type is the only field here with explicit presence. Bit 0x1 of the message's
    // bitField0_ records that it was set, even when it was set to the default ValueType.
    if (((bitField0_ & 0x00000001) != 0)) {
      output.writeMessage(6, getPeriodType());
    }
    if (period_ != 0L) {
      output.writeInt64(7, period_);
    }
    if (getCommentStrindicesList().size() > 0) {
      // 66 is the packed tag for field 8: (8 << 3) | 2 = 66.
      output.writeUInt32NoTag(66);
      output.writeUInt32NoTag(commentStrindicesMemoizedSerializedSize);
    }
    for (int i = 0; i < commentStrindices_.size(); i++) {
      output.writeInt32NoTag(commentStrindices_.getInt(i));
    }
    if (defaultSampleTypeIndex_ != 0) {
      output.writeInt32(9, defaultSampleTypeIndex_);
    }
    if (!profileId_.isEmpty()) {
      output.writeBytes(10, profileId_);
    }
    if (droppedAttributesCount_ != 0) {
      output.writeUInt32(11, droppedAttributesCount_);
    }
    // The field may hold either a String or a ByteString, so the helper is used to test for
    // emptiness and to write the value without forcing a conversion.
    if (!com.google.protobuf.GeneratedMessage.isStringEmpty(originalPayloadFormat_)) {
      com.google.protobuf.GeneratedMessage.writeString(output, 12, originalPayloadFormat_);
    }
    if (!originalPayload_.isEmpty()) {
      output.writeBytes(13, originalPayload_);
    }
    if (getAttributeIndicesList().size() > 0) {
      // 114 is the packed tag for field 14: (14 << 3) | 2 = 114.
      output.writeUInt32NoTag(114);
      output.writeUInt32NoTag(attributeIndicesMemoizedSerializedSize);
    }
    for (int i = 0; i < attributeIndices_.size(); i++) {
      output.writeInt32NoTag(attributeIndices_.getInt(i));
    }
    // Unknown fields kept from parsing are written last, so fields this class does not know about
    // survive a parse and re-serialize round trip.
    getUnknownFields().writeTo(output);
  }

  /**
   * This sums the encoded size of every known field. As a side effect it stores the payload length
   * of each packed list, which writeTo needs. It must count exactly what writeTo emits, or a
   * length prefix and the body will disagree.
   */
  private int computeSerializedSize_0() {
    int size = 0;
      for (int i = 0; i < sampleType_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSizeNoTag(sampleType_.get(i));
      }
      {
      
      // Fields 1 and 2 have tags 10 and 18, which fit in one varint byte each, so adding one byte
      // per element counts every element's tag.
      size += (1 * sampleType_.size());
      }
      for (int i = 0; i < sample_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSizeNoTag(sample_.get(i));
      }
      {
      
      size += (1 * sample_.size());
      }
      {
        int dataSize = 0;
        for (int i = 0; i < locationIndices_.size(); i++) {
          // Each int32 is sized as a varint. A negative index is sign-extended and takes 10 bytes,
          // so negative values greatly enlarge the packed run.
          dataSize += com.google.protobuf.CodedOutputStream
            .computeInt32SizeNoTag(locationIndices_.getInt(i));
        }
        size += dataSize;
        // An empty list contributes no tag and no length prefix, matching the size check in
        // writeTo. Worked example: indices [1, 300] give dataSize 1 + 2 = 3, and the total adds 3
        // + 1 tag byte + 1 length byte = 5.
        if (!getLocationIndicesList().isEmpty()) {
          size += 1;
          size += com.google.protobuf.CodedOutputStream
              .computeInt32SizeNoTag(dataSize);
        }locationIndicesMemoizedSerializedSize = dataSize;
      }
      if (timeNanos_ != 0L) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(4, timeNanos_);
      }
      if (durationNanos_ != 0L) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(5, durationNanos_);
      }
      if (((bitField0_ & 0x00000001) != 0)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(6, getPeriodType());
      }
      if (period_ != 0L) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(7, period_);
      }
      {
        int dataSize = 0;
        for (int i = 0; i < commentStrindices_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeInt32SizeNoTag(commentStrindices_.getInt(i));
        }
        size += dataSize;
        if (!getCommentStrindicesList().isEmpty()) {
          size += 1;
          size += com.google.protobuf.CodedOutputStream
              .computeInt32SizeNoTag(dataSize);
        }commentStrindicesMemoizedSerializedSize = dataSize;
      }
      if (defaultSampleTypeIndex_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(9, defaultSampleTypeIndex_);
      }
      if (!profileId_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(10, profileId_);
      }
      if (droppedAttributesCount_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(11, droppedAttributesCount_);
      }
      if (!com.google.protobuf.GeneratedMessage.isStringEmpty(originalPayloadFormat_)) {
        size += com.google.protobuf.GeneratedMessage.computeStringSize(12, originalPayloadFormat_);
      }
      if (!originalPayload_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(13, originalPayload_);
      }
      {
        int dataSize = 0;
        for (int i = 0; i < attributeIndices_.size(); i++) {
          dataSize += com.google.protobuf.CodedOutputStream
            .computeInt32SizeNoTag(attributeIndices_.getInt(i));
        }
        size += dataSize;
        if (!getAttributeIndicesList().isEmpty()) {
          size += 1;
          size += com.google.protobuf.CodedOutputStream
              .computeInt32SizeNoTag(dataSize);
        }attributeIndicesMemoizedSerializedSize = dataSize;
      }
    return size;
  }

  /**
   * The size is memoized in memoizedSize, with -1 meaning not yet computed. This is sound only
   * because a built message is never mutated afterwards.
   */
  @Override
  public int getSerializedSize() {
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
        size += computeSerializedSize_0();
    // Unknown fields are included so the total matches what writeTo produces, because writeTo also
    // emits them.
    size += getUnknownFields().getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    // Any other type goes to the superclass comparison rather than returning false at once.
    if (!(obj instanceof io.opentelemetry.proto.profiles.v1development.Profile)) {
      return super.equals(obj);
    }
    io.opentelemetry.proto.profiles.v1development.Profile other = (io.opentelemetry.proto.profiles.v1development.Profile) obj;

    if (!getSampleTypeList()
        .equals(other.getSampleTypeList())) return false;
    if (!getSampleList()
        .equals(other.getSampleList())) return false;
    if (!getLocationIndicesList()
        .equals(other.getLocationIndicesList())) return false;
    if (getTimeNanos()
        != other.getTimeNanos()) return false;
    if (getDurationNanos()
        != other.getDurationNanos()) return false;
    // Presence of period_type is compared first. This keeps a profile with period_type set to the
    // default instance distinct from one where it was never set.
    if (hasPeriodType() != other.hasPeriodType()) return false;
    if (hasPeriodType()) {
      if (!getPeriodType()
          .equals(other.getPeriodType())) return false;
    }
    if (getPeriod()
        != other.getPeriod()) return false;
    if (!getCommentStrindicesList()
        .equals(other.getCommentStrindicesList())) return false;
    if (getDefaultSampleTypeIndex()
        != other.getDefaultSampleTypeIndex()) return false;
    if (!getProfileId()
        .equals(other.getProfileId())) return false;
    if (getDroppedAttributesCount()
        != other.getDroppedAttributesCount()) return false;
    if (!getOriginalPayloadFormat()
        .equals(other.getOriginalPayloadFormat())) return false;
    if (!getOriginalPayload()
        .equals(other.getOriginalPayload())) return false;
    if (!getAttributeIndicesList()
        .equals(other.getAttributeIndicesList())) return false;
    // Unknown fields take part in equality, so two messages that differ only in unrecognised data
    // are not equal.
    if (!getUnknownFields().equals(other.getUnknownFields())) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Zero is the "not computed" sentinel. A hash that really works out to 0 is recomputed on
    // every call but stays correct.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    // Repeated fields contribute only when non-empty and period_type only when present, which
    // keeps the hash consistent with equals.
    if (getSampleTypeCount() > 0) {
      hash = (37 * hash) + SAMPLE_TYPE_FIELD_NUMBER;
      hash = (53 * hash) + getSampleTypeList().hashCode();
    }
    if (getSampleCount() > 0) {
      hash = (37 * hash) + SAMPLE_FIELD_NUMBER;
      hash = (53 * hash) + getSampleList().hashCode();
    }
    if (getLocationIndicesCount() > 0) {
      hash = (37 * hash) + LOCATION_INDICES_FIELD_NUMBER;
      hash = (53 * hash) + getLocationIndicesList().hashCode();
    }
    // Scalars are always mixed in, even when zero. Equal messages still hash alike because equals
    // compares the same values.
    hash = (37 * hash) + TIME_NANOS_FIELD_NUMBER;
    hash = (53 * hash) + com.google.protobuf.Internal.hashLong(
        getTimeNanos());
    hash = (37 * hash) + DURATION_NANOS_FIELD_NUMBER;
    hash = (53 * hash) + com.google.protobuf.Internal.hashLong(
        getDurationNanos());
    if (hasPeriodType()) {
      hash = (37 * hash) + PERIOD_TYPE_FIELD_NUMBER;
      hash = (53 * hash) + getPeriodType().hashCode();
    }
    hash = (37 * hash) + PERIOD_FIELD_NUMBER;
    hash = (53 * hash) + com.google.protobuf.Internal.hashLong(
        getPeriod());
    if (getCommentStrindicesCount() > 0) {
      hash = (37 * hash) + COMMENT_STRINDICES_FIELD_NUMBER;
      hash = (53 * hash) + getCommentStrindicesList().hashCode();
    }
    hash = (37 * hash) + DEFAULT_SAMPLE_TYPE_INDEX_FIELD_NUMBER;
    hash = (53 * hash) + getDefaultSampleTypeIndex();
    hash = (37 * hash) + PROFILE_ID_FIELD_NUMBER;
    hash = (53 * hash) + getProfileId().hashCode();
    hash = (37 * hash) + DROPPED_ATTRIBUTES_COUNT_FIELD_NUMBER;
    hash = (53 * hash) + getDroppedAttributesCount();
    hash = (37 * hash) + ORIGINAL_PAYLOAD_FORMAT_FIELD_NUMBER;
    hash = (53 * hash) + getOriginalPayloadFormat().hashCode();
    hash = (37 * hash) + ORIGINAL_PAYLOAD_FIELD_NUMBER;
    hash = (53 * hash) + getOriginalPayload().hashCode();
    if (getAttributeIndicesCount() > 0) {
      hash = (37 * hash) + ATTRIBUTE_INDICES_FIELD_NUMBER;
      hash = (53 * hash) + getAttributeIndicesList().hashCode();
    }
    // Unknown fields are mixed in, matching their use in equals.
    hash = (29 * hash) + getUnknownFields().hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static io.opentelemetry.proto.profiles.v1development.Profile parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static io.opentelemetry.proto.profiles.v1development.Profile parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static io.opentelemetry.proto.profiles.v1development.Profile parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static io.opentelemetry.proto.profiles.v1development.Profile parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static io.opentelemetry.proto.profiles.v1development.Profile parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static io.opentelemetry.proto.profiles.v1development.Profile parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static io.opentelemetry.proto.profiles.v1development.Profile parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseWithIOException(PARSER, input);
  }
  public static io.opentelemetry.proto.profiles.v1development.Profile parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static io.opentelemetry.proto.profiles.v1development.Profile parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static io.opentelemetry.proto.profiles.v1development.Profile parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static io.opentelemetry.proto.profiles.v1development.Profile parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseWithIOException(PARSER, input);
  }
  public static io.opentelemetry.proto.profiles.v1development.Profile parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessage
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // A new builder starts from the default instance, so every field begins at its proto3 default.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(io.opentelemetry.proto.profiles.v1development.Profile prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance has nothing to copy, so a plain Builder is returned and the merge is
    // skipped.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      com.google.protobuf.AbstractMessage.BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code opentelemetry.proto.profiles.v1development.Profile}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessage.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:opentelemetry.proto.profiles.v1development.Profile)
      io.opentelemetry.proto.profiles.v1development.ProfileOrBuilder {
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return io.opentelemetry.proto.profiles.v1development.ProfilesProto.internal_static_opentelemetry_proto_profiles_v1development_Profile_descriptor;
    }

    @Override
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return io.opentelemetry.proto.profiles.v1development.ProfilesProto.internal_static_opentelemetry_proto_profiles_v1development_Profile_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              io.opentelemetry.proto.profiles.v1development.Profile.class, io.opentelemetry.proto.profiles.v1development.Profile.Builder.class);
    }

    // Construct using io.opentelemetry.proto.profiles.v1development.Profile.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        com.google.protobuf.AbstractMessage.BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    /**
     * When the runtime flag alwaysUseFieldBuilders is on, the nested builders are created eagerly.
     * Otherwise they are created lazily on first use.
     */
    private void maybeForceBuilderInitialization() {
      if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        internalGetSampleTypeFieldBuilder();
        internalGetSampleFieldBuilder();
        internalGetPeriodTypeFieldBuilder();
      }
    }
    /**
     * This resets every field to its default. Repeated fields backed by a nested field builder are
     * cleared through that builder and the plain list is nulled, because from then on the builder
     * is the only holder of the elements.
     */
    @Override
    public Builder clear() {
      super.clear();
      bitField0_ = 0;
      if (sampleTypeBuilder_ == null) {
        sampleType_ = java.util.Collections.emptyList();
      } else {
        sampleType_ = null;
        sampleTypeBuilder_.clear();
      }
      // Bits 0x1 and 0x2 in the Builder mean "this list is a private mutable copy", not presence.
      // Clearing them makes the next write copy before it mutates.
      bitField0_ = (bitField0_ & ~0x00000001);
      if (sampleBuilder_ == null) {
        sample_ = java.util.Collections.emptyList();
      } else {
        sample_ = null;
        sampleBuilder_.clear();
      }
      bitField0_ = (bitField0_ & ~0x00000002);
      locationIndices_ = emptyIntList();
      timeNanos_ = 0L;
      durationNanos_ = 0L;
      periodType_ = null;
      // The nested period_type builder is disposed so it stops reporting changes to this parent.
      if (periodTypeBuilder_ != null) {
        periodTypeBuilder_.dispose();
        periodTypeBuilder_ = null;
      }
      period_ = 0L;
      commentStrindices_ = emptyIntList();
      defaultSampleTypeIndex_ = 0;
      profileId_ = com.google.protobuf.ByteString.EMPTY;
      droppedAttributesCount_ = 0;
      originalPayloadFormat_ = "";
      originalPayload_ = com.google.protobuf.ByteString.EMPTY;
      attributeIndices_ = emptyIntList();
      return this;
    }

    @Override
    public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
      return io.opentelemetry.proto.profiles.v1development.ProfilesProto.internal_static_opentelemetry_proto_profiles_v1development_Profile_descriptor;
    }

    @Override
    public io.opentelemetry.proto.profiles.v1development.Profile getDefaultInstanceForType() {
      return io.opentelemetry.proto.profiles.v1development.Profile.getDefaultInstance();
    }

    /**
     * Profile has no required fields, so isInitialized always returns true and this check cannot
     * throw for this type.
     */
    @Override
    public io.opentelemetry.proto.profiles.v1development.Profile build() {
      io.opentelemetry.proto.profiles.v1development.Profile result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public io.opentelemetry.proto.profiles.v1development.Profile buildPartial() {
      // The message takes over the builder's current state. Repeated fields are handed over first,
      // then the other fields are copied only if at least one presence bit is set.
      io.opentelemetry.proto.profiles.v1development.Profile result = new io.opentelemetry.proto.profiles.v1development.Profile(this);
      buildPartialRepeatedFields(result);
      // With no bits set, every scalar and list in the result is still the default from the
      // private constructor, so the copy is skipped.
      if (bitField0_ != 0) { buildPartial0(result); }
      onBuilt();
      return result;
    }

    private void buildPartialRepeatedFields(io.opentelemetry.proto.profiles.v1development.Profile result) {
      if (sampleTypeBuilder_ == null) {
        if (((bitField0_ & 0x00000001) != 0)) {
          // The list the message keeps is wrapped as unmodifiable, and the mutable bit is cleared.
          // The builder and the message then share one list, and the next builder write copies it
          // first instead of changing the built message.
          sampleType_ = java.util.Collections.unmodifiableList(sampleType_);
          bitField0_ = (bitField0_ & ~0x00000001);
        }
        result.sampleType_ = sampleType_;
      } else {
        // Once a nested builder exists, it produces the list, and sampleType_ is null.
        result.sampleType_ = sampleTypeBuilder_.build();
      }
      if (sampleBuilder_ == null) {
        if (((bitField0_ & 0x00000002) != 0)) {
          sample_ = java.util.Collections.unmodifiableList(sample_);
          bitField0_ = (bitField0_ & ~0x00000002);
        }
        result.sample_ = sample_;
      } else {
        result.sample_ = sampleBuilder_.build();
      }
    }

    /**
     * The Builder bit layout differs from the message's. Builder bits 0x4 to 0x2000 mark fields
     * that were touched, and only builder bit 0x20 (period_type) maps to message bit 0x1.
     */
    private void buildPartial0(io.opentelemetry.proto.profiles.v1development.Profile result) {
      int from_bitField0_ = bitField0_;
      if (((from_bitField0_ & 0x00000004) != 0)) {
        // The IntList is frozen before it is shared. Later builder writes then go through
        // makeMutableCopy and leave the built message unchanged.
        locationIndices_.makeImmutable();
        result.locationIndices_ = locationIndices_;
      }
      if (((from_bitField0_ & 0x00000008) != 0)) {
        result.timeNanos_ = timeNanos_;
      }
      if (((from_bitField0_ & 0x00000010) != 0)) {
        result.durationNanos_ = durationNanos_;
      }
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000020) != 0)) {
        // period_type comes either from the plain field or from the nested builder, whichever
        // currently owns it.
        result.periodType_ = periodTypeBuilder_ == null
            ? periodType_
            : periodTypeBuilder_.build();
        to_bitField0_ |= 0x00000001;
      }
      if (((from_bitField0_ & 0x00000040) != 0)) {
        result.period_ = period_;
      }
      if (((from_bitField0_ & 0x00000080) != 0)) {
        commentStrindices_.makeImmutable();
        result.commentStrindices_ = commentStrindices_;
      }
      if (((from_bitField0_ & 0x00000100) != 0)) {
        result.defaultSampleTypeIndex_ = defaultSampleTypeIndex_;
      }
      if (((from_bitField0_ & 0x00000200) != 0)) {
        result.profileId_ = profileId_;
      }
      if (((from_bitField0_ & 0x00000400) != 0)) {
        result.droppedAttributesCount_ = droppedAttributesCount_;
      }
      if (((from_bitField0_ & 0x00000800) != 0)) {
        result.originalPayloadFormat_ = originalPayloadFormat_;
      }
      if (((from_bitField0_ & 0x00001000) != 0)) {
        result.originalPayload_ = originalPayload_;
      }
      if (((from_bitField0_ & 0x00002000) != 0)) {
        attributeIndices_.makeImmutable();
        result.attributeIndices_ = attributeIndices_;
      }
      // The presence bits are OR-ed into the result's bitField0_, which the message's
      // hasPeriodType reads.
      result.bitField0_ |= to_bitField0_;
    }

    @Override
    public Builder mergeFrom(com.google.protobuf.Message other) {
      // Only another Profile gets the field-by-field merge below. Any other Message goes through
      // the reflective merge in the superclass.
      if (other instanceof io.opentelemetry.proto.profiles.v1development.Profile) {
        return mergeFrom((io.opentelemetry.proto.profiles.v1development.Profile)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(io.opentelemetry.proto.profiles.v1development.Profile other) {
      // Merging the shared default instance is a no-op, so it returns at once.
      if (other == io.opentelemetry.proto.profiles.v1development.Profile.getDefaultInstance()) return this;
      if (sampleTypeBuilder_ == null) {
        if (!other.sampleType_.isEmpty()) {
          // When this list is empty, the other message's list is shared rather than copied. The
          // mutable bit is cleared so that a later add makes a private copy first.
          if (sampleType_.isEmpty()) {
            sampleType_ = other.sampleType_;
            bitField0_ = (bitField0_ & ~0x00000001);
          } else {
            ensureSampleTypeIsMutable();
            sampleType_.addAll(other.sampleType_);
          }
          onChanged();
        }
      } else {
        if (!other.sampleType_.isEmpty()) {
          // An empty nested builder is thrown away, and the other list is adopted directly. The
          // nested builder is recreated only if field builders are forced on.
          if (sampleTypeBuilder_.isEmpty()) {
            sampleTypeBuilder_.dispose();
            sampleTypeBuilder_ = null;
            sampleType_ = other.sampleType_;
            bitField0_ = (bitField0_ & ~0x00000001);
            sampleTypeBuilder_ = 
              com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                 internalGetSampleTypeFieldBuilder() : null;
          } else {
            sampleTypeBuilder_.addAllMessages(other.sampleType_);
          }
        }
      }
      if (sampleBuilder_ == null) {
        if (!other.sample_.isEmpty()) {
          if (sample_.isEmpty()) {
            sample_ = other.sample_;
            bitField0_ = (bitField0_ & ~0x00000002);
          } else {
            ensureSampleIsMutable();
            sample_.addAll(other.sample_);
          }
          onChanged();
        }
      } else {
        if (!other.sample_.isEmpty()) {
          if (sampleBuilder_.isEmpty()) {
            sampleBuilder_.dispose();
            sampleBuilder_ = null;
            sample_ = other.sample_;
            bitField0_ = (bitField0_ & ~0x00000002);
            sampleBuilder_ = 
              com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders ?
                 internalGetSampleFieldBuilder() : null;
          } else {
            sampleBuilder_.addAllMessages(other.sample_);
          }
        }
      }
      // An empty IntList here adopts the other message's list, frozen so it can be shared.
      // Otherwise the elements are appended after this builder's own entries.
      if (!other.locationIndices_.isEmpty()) {
        if (locationIndices_.isEmpty()) {
          locationIndices_ = other.locationIndices_;
          locationIndices_.makeImmutable();
          bitField0_ |= 0x00000004;
        } else {
          ensureLocationIndicesIsMutable();
          locationIndices_.addAll(other.locationIndices_);
        }
        onChanged();
      }
      // Scalars from the other message overwrite this builder's only when they are non-zero or
      // non-empty. A zero in other therefore never clears a value already set here.
      if (other.getTimeNanos() != 0L) {
        setTimeNanos(other.getTimeNanos());
      }
      if (other.getDurationNanos() != 0L) {
        setDurationNanos(other.getDurationNanos());
      }
      // period_type is merged field by field through mergePeriodType instead of being replaced
      // outright.
      if (other.hasPeriodType()) {
        mergePeriodType(other.getPeriodType());
      }
      if (other.getPeriod() != 0L) {
        setPeriod(other.getPeriod());
      }
      if (!other.commentStrindices_.isEmpty()) {
        if (commentStrindices_.isEmpty()) {
          commentStrindices_ = other.commentStrindices_;
          commentStrindices_.makeImmutable();
          bitField0_ |= 0x00000080;
        } else {
          ensureCommentStrindicesIsMutable();
          commentStrindices_.addAll(other.commentStrindices_);
        }
        onChanged();
      }
      if (other.getDefaultSampleTypeIndex() != 0) {
        setDefaultSampleTypeIndex(other.getDefaultSampleTypeIndex());
      }
      if (!other.getProfileId().isEmpty()) {
        setProfileId(other.getProfileId());
      }
      if (other.getDroppedAttributesCount() != 0) {
        setDroppedAttributesCount(other.getDroppedAttributesCount());
      }
      // The raw String or ByteString is copied as is, so no UTF-8 conversion is done during the
      // merge.
      if (!other.getOriginalPayloadFormat().isEmpty()) {
        originalPayloadFormat_ = other.originalPayloadFormat_;
        bitField0_ |= 0x00000800;
        onChanged();
      }
      if (!other.getOriginalPayload().isEmpty()) {
        setOriginalPayload(other.getOriginalPayload());
      }
      if (!other.attributeIndices_.isEmpty()) {
        if (attributeIndices_.isEmpty()) {
          attributeIndices_ = other.attributeIndices_;
          attributeIndices_.makeImmutable();
          bitField0_ |= 0x00002000;
        } else {
          ensureAttributeIndicesIsMutable();
          attributeIndices_.addAll(other.attributeIndices_);
        }
        onChanged();
      }
      // Unknown fields from the other message are accumulated, not replaced.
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
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      // A null registry is rejected before any input is consumed.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      try {
        boolean done = false;
        while (!done) {
          // A tag of 0 means end of input, or end of the enclosing length limit.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            case 10: {
              io.opentelemetry.proto.profiles.v1development.ValueType m =
                  input.readMessage(
                      io.opentelemetry.proto.profiles.v1development.ValueType.parser(),
                      extensionRegistry);
              if (sampleTypeBuilder_ == null) {
                ensureSampleTypeIsMutable();
                sampleType_.add(m);
              } else {
                sampleTypeBuilder_.addMessage(m);
              }
              break;
            } // case 10
            case 18: {
              io.opentelemetry.proto.profiles.v1development.Sample m =
                  input.readMessage(
                      io.opentelemetry.proto.profiles.v1development.Sample.parser(),
                      extensionRegistry);
              if (sampleBuilder_ == null) {
                ensureSampleIsMutable();
                sample_.add(m);
              } else {
                sampleBuilder_.addMessage(m);
              }
              break;
            } // case 18
            // Tag 24 is field 3 as a single unpacked varint. Both the unpacked form and the packed
            // form (tag 26) are accepted, and both append to the same list.
            case 24: {
              int v = input.readInt32();
              ensureLocationIndicesIsMutable();
              locationIndices_.addInt(v);
              break;
            } // case 24
            case 26: {
              // The packed length bounds reading through pushLimit. Each readInt32 consumes one
              // varint until the limit is used up, and popLimit then restores the outer bound.
              int length = input.readRawVarint32();
              int limit = input.pushLimit(length);
              ensureLocationIndicesIsMutable();
              while (input.getBytesUntilLimit() > 0) {
                locationIndices_.addInt(input.readInt32());
              }
              input.popLimit(limit);
              break;
            } // case 26
            case 32: {
              timeNanos_ = input.readInt64();
              bitField0_ |= 0x00000008;
              break;
            } // case 32
            case 40: {
              durationNanos_ = input.readInt64();
              bitField0_ |= 0x00000010;
              break;
            } // case 40
            // The nested message is parsed into the period_type builder, so repeated occurrences
            // of field 6 merge into one value instead of the last one replacing the others.
            case 50: {
              input.readMessage(
                  internalGetPeriodTypeFieldBuilder().getBuilder(),
                  extensionRegistry);
              bitField0_ |= 0x00000020;
              break;
            } // case 50
            case 56: {
              period_ = input.readInt64();
              bitField0_ |= 0x00000040;
              break;
            } // case 56
            // Tag 64 is field 8 unpacked, and tag 66 below is its packed form.
            case 64: {
              int v = input.readInt32();
              ensureCommentStrindicesIsMutable();
              commentStrindices_.addInt(v);
              break;
            } // case 64
            case 66: {
              int length = input.readRawVarint32();
              int limit = input.pushLimit(length);
              ensureCommentStrindicesIsMutable();
              while (input.getBytesUntilLimit() > 0) {
                commentStrindices_.addInt(input.readInt32());
              }
              input.popLimit(limit);
              break;
            } // case 66
            case 72: {
              defaultSampleTypeIndex_ = input.readInt32();
              bitField0_ |= 0x00000100;
              break;
            } // case 72
            case 82: {
              profileId_ = input.readBytes();
              bitField0_ |= 0x00000200;
              break;
            } // case 82
            case 88: {
              // This uint32 is held in a Java int, so values above 2147483647 read back as
              // negative numbers.
              droppedAttributesCount_ = input.readUInt32();
              bitField0_ |= 0x00000400;
              break;
            } // case 88
            case 98: {
              // Strings are checked as valid UTF-8 while parsing, so malformed bytes fail the
              // parse instead of being stored.
              originalPayloadFormat_ = input.readStringRequireUtf8();
              bitField0_ |= 0x00000800;
              break;
            } // case 98
            case 106: {
              originalPayload_ = input.readBytes();
              bitField0_ |= 0x00001000;
              break;
            } // case 106
            // Tag 112 is field 14 unpacked, and tag 114 below is its packed form.
            case 112: {
              int v = input.readInt32();
              ensureAttributeIndicesIsMutable();
              attributeIndices_.addInt(v);
              break;
            } // case 112
            case 114: {
              int length = input.readRawVarint32();
              int limit = input.pushLimit(length);
              ensureAttributeIndicesIsMutable();
              while (input.getBytesUntilLimit() > 0) {
                attributeIndices_.addInt(input.readInt32());
              }
              input.popLimit(limit);
              break;
            } // case 114
            default: {
              // Unrecognised tags are stored as unknown fields. A false return means an end-group
              // tag was met, and parsing stops there.
              if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                // An end-group tag ends this message's parse loop without raising an error.
                done = true; // was an endgroup tag
              }
              break;
            } // default:
          } // switch (tag)
        } // while (!done)
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // An IOException wrapped inside the protobuf exception is unwrapped and rethrown as the
        // underlying IOException.
        throw e.unwrapIOException();
      } finally {
        // onChanged runs even when parsing fails, so a parent builder still learns that this
        // builder's state changed partway through.
        onChanged();
      } // finally
      return this;
    }
    private int bitField0_;

    private java.util.List<io.opentelemetry.proto.profiles.v1development.ValueType> sampleType_ =
      java.util.Collections.emptyList();
    /**
     * The list is copied into an ArrayList before the first write. It may be the immutable empty
     * list or a list shared with a built message or merged in from another message.
     */
    private void ensureSampleTypeIsMutable() {
      if (!((bitField0_ & 0x00000001) != 0)) {
        sampleType_ = new java.util.ArrayList<io.opentelemetry.proto.profiles.v1development.ValueType>(sampleType_);
        bitField0_ |= 0x00000001;
       }
    }

    private com.google.protobuf.RepeatedFieldBuilder<
        io.opentelemetry.proto.profiles.v1development.ValueType, io.opentelemetry.proto.profiles.v1development.ValueType.Builder, io.opentelemetry.proto.profiles.v1development.ValueTypeOrBuilder> sampleTypeBuilder_;

    /**
     * <pre>
     * A description of the samples associated with each Sample.value.
     * For a cpu profile this might be:
     *   [["cpu","nanoseconds"]] or [["wall","seconds"]] or [["syscall","count"]]
     * For a heap profile, this might be:
     *   [["allocations","count"], ["space","bytes"]],
     * If one of the values represents the number of events represented
     * by the sample, by convention it should be at index 0 and use
     * sample_type.unit == "count".
     * </pre>
     *
     * <code>repeated .opentelemetry.proto.profiles.v1development.ValueType sample_type = 1 [json_name = "sampleType"];</code>
     */
    public java.util.List<io.opentelemetry.proto.profiles.v1development.ValueType> getSampleTypeList() {
      // Without a nested builder an unmodifiable view is returned, so callers cannot bypass the
      // builder's copy-on-write bookkeeping.
      if (sampleTypeBuilder_ == null) {
        return java.util.Collections.unmodifiableList(sampleType_);
      } else {
        return sampleTypeBuilder_.getMessageList();
      }
    }
    /**
     * <pre>
     * A description of the samples associated with each Sample.value.
     * For a cpu profile this might be:
     *   [["cpu","nanoseconds"]] or [["wall","seconds"]] or [["syscall","count"]]
     * For a heap profile, this might be:
     *   [["allocations","count"], ["space","bytes"]],
     * If one of the values represents the number of events represented
     * by the sample, by convention it should be at index 0 and use
     * sample_type.unit == "count".
     * </pre>
     *
     * <code>repeated .opentelemetry.proto.profiles.v1development.ValueType sample_type = 1 [json_name = "sampleType"];</code>
     */
    public int getSampleTypeCount() {
      if (sampleTypeBuilder_ == null) {
        return sampleType_.size();
      } else {
        return sampleTypeBuilder_.getCount();
      }
    }
    /**
     * <pre>
     * A description of the samples associated with each Sample.value.
     * For a cpu profile this might be:
     *   [["cpu","nanoseconds"]] or [["wall","seconds"]] or [["syscall","count"]]
     * For a heap profile, this might be:
     *   [["allocations","count"], ["space","bytes"]],
     * If one of the values represents the number of events represented
     * by the sample, by convention it should be at index 0 and use
     * sample_type.unit == "count".
     * </pre>
     *
     * <code>repeated .opentelemetry.proto.profiles.v1development.ValueType sample_type = 1 [json_name = "sampleType"];</code>
     */
    public io.opentelemetry.proto.profiles.v1development.ValueType getSampleType(int index) {
      if (sampleTypeBuilder_ == null) {
        return sampleType_.get(index);
      } else {
        return sampleTypeBuilder_.getMessage(index);
      }
    }
    /**
     * <pre>
     * A description of the samples associated with each Sample.value.
     * For a cpu profile this might be:
     *   [["cpu","nanoseconds"]] or [["wall","seconds"]] or [["syscall","count"]]
     * For a heap profile, this might be:
     *   [["allocations","count"], ["space","bytes"]],
     * If one of the values represents the number of events represented
     * by the sample, by convention it should be at index 0 and use
     * sample_type.unit == "count".
     * </pre>
     *
     * <code>repeated .opentelemetry.proto.profiles.v1development.ValueType sample_type = 1 [json_name = "sampleType"];</code>
     */
    public Builder setSampleType(
        int index, io.opentelemetry.proto.profiles.v1development.ValueType value) {
      if (sampleTypeBuilder_ == null) {
        // Null elements are rejected here. In the nested-builder branch the null check is left to
        // RepeatedFieldBuilder.
        if (value == null) {
          throw new NullPointerException();
        }
        ensureSampleTypeIsMutable();
        sampleType_.set(index, value);
        onChanged();
      } else {
        sampleTypeBuilder_.setMessage(index, value);
      }
      return this;
    }
    /**
     * <pre>
     * A description of the samples associated with each Sample.value.
     * For a cpu profile this might be:
     *   [["cpu","nanoseconds"]] or [["wall","seconds"]] or [["syscall","count"]]
     * For a heap profile, this might be:
     *   [["allocations","count"], ["space","bytes"]],
     * If one of the values represents the number of events represented
     * by the sample, by convention it should be at index 0 and use
     * sample_type.unit == "count".
     * </pre>
     *
     * <code>repeated .opentelemetry.proto.profiles.v1development.ValueType sample_type = 1 [json_name = "sampleType"];</code>
     */
    public Builder setSampleType(
        int index, io.opentelemetry.proto.profiles.v1development.ValueType.Builder builderForValue) {
      if (sampleTypeBuilder_ == null) {
        ensureSampleTypeIsMutable();
        sampleType_.set(index, builderForValue.build());
        onChanged();
      } else {
        sampleTypeBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <pre>
     * A description of the samples associated with each Sample.value.
     * For a cpu profile this might be:
     *   [["cpu","nanoseconds"]] or [["wall","seconds"]] or [["syscall","count"]]
     * For a heap profile, this might be:
     *   [["allocations","count"], ["space","bytes"]],
     * If one of the values represents the number of events represented
     * by the sample, by convention it should be at index 0 and use
     * sample_type.unit == "count".
     * </pre>
     *
     * <code>repeated .opentelemetry.proto.profiles.v1development.ValueType sample_type = 1 [json_name = "sampleType"];</code>
     */
    public Builder addSampleType(io.opentelemetry.proto.profiles.v1development.ValueType value) {
      if (sampleTypeBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureSampleTypeIsMutable();
        sampleType_.add(value);
        onChanged();
      } else {
        sampleTypeBuilder_.addMessage(value);
      }
      return this;
    }
    /**
     * <pre>
     * A description of the samples associated with each Sample.value.
     * For a cpu profile this might be:
     *   [["cpu","nanoseconds"]] or [["wall","seconds"]] or [["syscall","count"]]
     * For a heap profile, this might be:
     *   [["allocations","count"], ["space","bytes"]],
     * If one of the values represents the number of events represented
     * by the sample, by convention it should be at index 0 and use
     * sample_type.unit == "count".
     * </pre>
     *
     * <code>repeated .opentelemetry.proto.profiles.v1development.ValueType sample_type = 1 [json_name = "sampleType"];</code>
     */
    public Builder addSampleType(
        int index, io.opentelemetry.proto.profiles.v1development.ValueType value) {
      if (sampleTypeBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureSampleTypeIsMutable();
        sampleType_.add(index, value);
        onChanged();
      } else {
        sampleTypeBuilder_.addMessage(index, value);
      }
      return this;
    }
    /**
     * <pre>
     * A description of the samples associated with each Sample.value.
     * For a cpu profile this might be:
     *   [["cpu","nanoseconds"]] or [["wall","seconds"]] or [["syscall","count"]]
     * For a heap profile, this might be:
     *   [["allocations","count"], ["space","bytes"]],
     * If one of the values represents the number of events represented
     * by the sample, by convention it should be at index 0 and use
     * sample_type.unit == "count".
     * </pre>
     *
     * <code>repeated .opentelemetry.proto.profiles.v1development.ValueType sample_type = 1 [json_name = "sampleType"];</code>
     */
    public Builder addSampleType(
        io.opentelemetry.proto.profiles.v1development.ValueType.Builder builderForValue) {
      if (sampleTypeBuilder_ == null) {
        ensureSampleTypeIsMutable();
        sampleType_.add(builderForValue.build());
        onChanged();
      } else {
        sampleTypeBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }
    /**
     * <pre>
     * A description of the samples associated with each Sample.value.
     * For a cpu profile this might be:
     *   [["cpu","nanoseconds"]] or [["wall","seconds"]] or [["syscall","count"]]
     * For a heap profile, this might be:
     *   [["allocations","count"], ["space","bytes"]],
     * If one of the values represents the number of events represented
     * by the sample, by convention it should be at index 0 and use
     * sample_type.unit == "count".
     * </pre>
     *
     * <code>repeated .opentelemetry.proto.profiles.v1development.ValueType sample_type = 1 [json_name = "sampleType"];</code>
     */
    public Builder addSampleType(
        int index, io.opentelemetry.proto.profiles.v1development.ValueType.Builder builderForValue) {
      if (sampleTypeBuilder_ == null) {
        ensureSampleTypeIsMutable();
        sampleType_.add(index, builderForValue.build());
        onChanged();
      } else {
        sampleTypeBuilder_.addMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <pre>
     * A description of the samples associated with each Sample.value.
     * For a cpu profile this might be:
     *   [["cpu","nanoseconds"]] or [["wall","seconds"]] or [["syscall","count"]]
     * For a heap profile, this might be:
     *   [["allocations","count"], ["space","bytes"]],
     * If one of the values represents the number of events represented
     * by the sample, by convention it should be at index 0 and use
     * sample_type.unit == "count".
     * </pre>
     *
     * <code>repeated .opentelemetry.proto.profiles.v1development.ValueType sample_type = 1 [json_name = "sampleType"];</code>
     */
    public Builder addAllSampleType(
        java.lang.Iterable<? extends io.opentelemetry.proto.profiles.v1development.ValueType> values) {
      if (sampleTypeBuilder_ == null) {
        ensureSampleTypeIsMutable();
        // AbstractMessageLite.Builder.addAll is used instead of List.addAll so that a null element
        // in values is reported instead of being stored.
        com.google.protobuf.AbstractMessageLite.Builder.addAll(
            values, sampleType_);
        onChanged();
      } else {
        sampleTypeBuilder_.addAllMessages(values);
      }
      return this;
    }
    /**
     * <pre>
     * A description of the samples associated with each Sample.value.
     * For a cpu profile this might be:
     *   [["cpu","nanoseconds"]] or [["wall","seconds"]] or [["syscall","count"]]
     * For a heap profile, this might be:
     *   [["allocations","count"], ["space","bytes"]],
     * If one of the values represents the number of events represented
     * by the sample, by convention it should be at index 0 and use
     * sample_type.unit == "count".
     * </pre>
     *
     * <code>repeated .opentelemetry.proto.profiles.v1development.ValueType sample_type = 1 [json_name = "sampleType"];</code>
     */
    public Builder clearSampleType() {
      if (sampleTypeBuilder_ == null) {
        sampleType_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000001);
        onChanged();
      } else {
        sampleTypeBuilder_.clear();
      }
      return this;
    }
    /**
     * <pre>
     * A description of the samples associated with each Sample.value.
     * For a cpu profile this might be:
     *   [["cpu","nanoseconds"]] or [["wall","seconds"]] or [["syscall","count"]]
     * For a heap profile, this might be:
     *   [["allocations","count"], ["space","bytes"]],
     * If one of the values represents the number of events represented
     * by the sample, by convention it should be at index 0 and use
     * sample_type.unit == "count".
     * </pre>
     *
     * <code>repeated .opentelemetry.proto.profiles.v1development.ValueType sample_type = 1 [json_name = "sampleType"];</code>
     */
    public Builder removeSampleType(int index) {
      if (sampleTypeBuilder_ == null) {
        ensureSampleTypeIsMutable();
        sampleType_.remove(index);
        onChanged();
      } else {
        sampleTypeBuilder_.remove(index);
      }
      return this;
    }
    /**
     * <pre>
     * A description of the samples associated with each Sample.value.
     * For a cpu profile this might be:
     *   [["cpu","nanoseconds"]] or [["wall","seconds"]] or [["syscall","count"]]
     * For a heap profile, this might be:
     *   [["allocations","count"], ["space","bytes"]],
     * If one of the values represents the number of events represented
     * by the sample, by convention it should be at index 0 and use
     * sample_type.unit == "count".
     * </pre>
     *
     * <code>repeated .opentelemetry.proto.profiles.v1development.ValueType sample_type = 1 [json_name = "sampleType"];</code>
     */
    public io.opentelemetry.proto.profiles.v1development.ValueType.Builder getSampleTypeBuilder(
        int index) {
      // Asking for an element builder switches this field permanently to nested-builder mode.
      return internalGetSampleTypeFieldBuilder().getBuilder(index);
    }
    /**
     * <pre>
     * A description of the samples associated with each Sample.value.
     * For a cpu profile this might be:
     *   [["cpu","nanoseconds"]] or [["wall","seconds"]] or [["syscall","count"]]
     * For a heap profile, this might be:
     *   [["allocations","count"], ["space","bytes"]],
     * If one of the values represents the number of events represented
     * by the sample, by convention it should be at index 0 and use
     * sample_type.unit == "count".
     * </pre>
     *
     * <code>repeated .opentelemetry.proto.profiles.v1development.ValueType sample_type = 1 [json_name = "sampleType"];</code>
     */
    public io.opentelemetry.proto.profiles.v1development.ValueTypeOrBuilder getSampleTypeOrBuilder(
        int index) {
      if (sampleTypeBuilder_ == null) {
        return sampleType_.get(index);
      } else {
        return sampleTypeBuilder_.getMessageOrBuilder(index);
      }
    }
    /**
     * <pre>
     * A description of the samples associated with each Sample.value.
     * For a cpu profile this might be:
     *   [["cpu","nanoseconds"]] or [["wall","seconds"]] or [["syscall","count"]]
     * For a heap profile, this might be:
     *   [["allocations","count"], ["space","bytes"]],
     * If one of the values represents the number of events represented
     * by the sample, by convention it should be at index 0 and use
     * sample_type.unit == "count".
     * </pre>
     *
     * <code>repeated .opentelemetry.proto.profiles.v1development.ValueType sample_type = 1 [json_name = "sampleType"];</code>
     */
    public java.util.List<? extends io.opentelemetry.proto.profiles.v1development.ValueTypeOrBuilder>
         getSampleTypeOrBuilderList() {
      if (sampleTypeBuilder_ != null) {
        return sampleTypeBuilder_.getMessageOrBuilderList();
      } else {
        return java.util.Collections.unmodifiableList(sampleType_);
      }
    }
    /**
     * <pre>
     * A description of the samples associated with each Sample.value.
     * For a cpu profile this might be:
     *   [["cpu","nanoseconds"]] or [["wall","seconds"]] or [["syscall","count"]]
     * For a heap profile, this might be:
     *   [["allocations","count"], ["space","bytes"]],
     * If one of the values represents the number of events represented
     * by the sample, by convention it should be at index 0 and use
     * sample_type.unit == "count".
     * </pre>
     *
     * <code>repeated .opentelemetry.proto.profiles.v1development.ValueType sample_type = 1 [json_name = "sampleType"];</code>
     */
    public io.opentelemetry.proto.profiles.v1development.ValueType.Builder addSampleTypeBuilder() {
      return internalGetSampleTypeFieldBuilder().addBuilder(
          io.opentelemetry.proto.profiles.v1development.ValueType.getDefaultInstance());
    }
    /**
     * <pre>
     * A description of the samples associated with each Sample.value.
     * For a cpu profile this might be:
     *   [["cpu","nanoseconds"]] or [["wall","seconds"]] or [["syscall","count"]]
     * For a heap profile, this might be:
     *   [["allocations","count"], ["space","bytes"]],
     * If one of the values represents the number of events represented
     * by the sample, by convention it should be at index 0 and use
     * sample_type.unit == "count".
     * </pre>
     *
     * <code>repeated .opentelemetry.proto.profiles.v1development.ValueType sample_type = 1 [json_name = "sampleType"];</code>
     */
    public io.opentelemetry.proto.profiles.v1development.ValueType.Builder addSampleTypeBuilder(
        int index) {
      return internalGetSampleTypeFieldBuilder().addBuilder(
          index, io.opentelemetry.proto.profiles.v1development.ValueType.getDefaultInstance());
    }
    /**
     * <pre>
     * A description of the samples associated with each Sample.value.
     * For a cpu profile this might be:
     *   [["cpu","nanoseconds"]] or [["wall","seconds"]] or [["syscall","count"]]
     * For a heap profile, this might be:
     *   [["allocations","count"], ["space","bytes"]],
     * If one of the values represents the number of events represented
     * by the sample, by convention it should be at index 0 and use
     * sample_type.unit == "count".
     * </pre>
     *
     * <code>repeated .opentelemetry.proto.profiles.v1development.ValueType sample_type = 1 [json_name = "sampleType"];</code>
     */
    public java.util.List<io.opentelemetry.proto.profiles.v1development.ValueType.Builder>
         getSampleTypeBuilderList() {
      return internalGetSampleTypeFieldBuilder().getBuilderList();
    }
    private com.google.protobuf.RepeatedFieldBuilder<
        io.opentelemetry.proto.profiles.v1development.ValueType, io.opentelemetry.proto.profiles.v1development.ValueType.Builder, io.opentelemetry.proto.profiles.v1development.ValueTypeOrBuilder>
        internalGetSampleTypeFieldBuilder() {
      // The nested builder takes the current list and is told whether that list is already a
      // private copy (bit 0x1). sampleType_ is then nulled, and from this point every access must
      // go through sampleTypeBuilder_.
      if (sampleTypeBuilder_ == null) {
        sampleTypeBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
            io.opentelemetry.proto.profiles.v1development.ValueType, io.opentelemetry.proto.profiles.v1development.ValueType.Builder, io.opentelemetry.proto.profiles.v1development.ValueTypeOrBuilder>(
                sampleType_,
                ((bitField0_ & 0x00000001) != 0),
                getParentForChildren(),
                isClean());
        sampleType_ = null;
      }
      return sampleTypeBuilder_;
    }

    private java.util.List<io.opentelemetry.proto.profiles.v1development.Sample> sample_ =
      java.util.Collections.emptyList();
    private void ensureSampleIsMutable() {
      if (!((bitField0_ & 0x00000002) != 0)) {
        sample_ = new java.util.ArrayList<io.opentelemetry.proto.profiles.v1development.Sample>(sample_);
        bitField0_ |= 0x00000002;
       }
    }

    private com.google.protobuf.RepeatedFieldBuilder<
        io.opentelemetry.proto.profiles.v1development.Sample, io.opentelemetry.proto.profiles.v1development.Sample.Builder, io.opentelemetry.proto.profiles.v1development.SampleOrBuilder> sampleBuilder_;

    /**
     * <pre>
     * The set of samples recorded in this profile.
     * </pre>
     *
     * <code>repeated .opentelemetry.proto.profiles.v1development.Sample sample = 2 [json_name = "sample"];</code>
     */
    public java.util.List<io.opentelemetry.proto.profiles.v1development.Sample> getSampleList() {
      if (sampleBuilder_ == null) {
        return java.util.Collections.unmodifiableList(sample_);
      } else {
        return sampleBuilder_.getMessageList();
      }
    }
    /**
     * <pre>
     * The set of samples recorded in this profile.
     * </pre>
     *
     * <code>repeated .opentelemetry.proto.profiles.v1development.Sample sample = 2 [json_name = "sample"];</code>
     */
    public int getSampleCount() {
      if (sampleBuilder_ == null) {
        return sample_.size();
      } else {
        return sampleBuilder_.getCount();
      }
    }
    /**
     * <pre>
     * The set of samples recorded in this profile.
     * </pre>
     *
     * <code>repeated .opentelemetry.proto.profiles.v1development.Sample sample = 2 [json_name = "sample"];</code>
     */
    public io.opentelemetry.proto.profiles.v1development.Sample getSample(int index) {
      if (sampleBuilder_ == null) {
        return sample_.get(index);
      } else {
        return sampleBuilder_.getMessage(index);
      }
    }
    /**
     * <pre>
     * The set of samples recorded in this profile.
     * </pre>
     *
     * <code>repeated .opentelemetry.proto.profiles.v1development.Sample sample = 2 [json_name = "sample"];</code>
     */
    public Builder setSample(
        int index, io.opentelemetry.proto.profiles.v1development.Sample value) {
      if (sampleBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureSampleIsMutable();
        sample_.set(index, value);
        onChanged();
      } else {
        sampleBuilder_.setMessage(index, value);
      }
      return this;
    }
    /**
     * <pre>
     * The set of samples recorded in this profile.
     * </pre>
     *
     * <code>repeated .opentelemetry.proto.profiles.v1development.Sample sample = 2 [json_name = "sample"];</code>
     */
    public Builder setSample(
        int index, io.opentelemetry.proto.profiles.v1development.Sample.Builder builderForValue) {
      if (sampleBuilder_ == null) {
        ensureSampleIsMutable();
        sample_.set(index, builderForValue.build());
        onChanged();
      } else {
        sampleBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <pre>
     * The set of samples recorded in this profile.
     * </pre>
     *
     * <code>repeated .opentelemetry.proto.profiles.v1development.Sample sample = 2 [json_name = "sample"];</code>
     */
    public Builder addSample(io.opentelemetry.proto.profiles.v1development.Sample value) {
      if (sampleBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureSampleIsMutable();
        sample_.add(value);
        onChanged();
      } else {
        sampleBuilder_.addMessage(value);
      }
      return this;
    }
    /**
     * <pre>
     * The set of samples recorded in this profile.
     * </pre>
     *
     * <code>repeated .opentelemetry.proto.profiles.v1development.Sample sample = 2 [json_name = "sample"];</code>
     */
    public Builder addSample(
        int index, io.opentelemetry.proto.profiles.v1development.Sample value) {
      if (sampleBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureSampleIsMutable();
        sample_.add(index, value);
        onChanged();
      } else {
        sampleBuilder_.addMessage(index, value);
      }
      return this;
    }
    /**
     * <pre>
     * The set of samples recorded in this profile.
     * </pre>
     *
     * <code>repeated .opentelemetry.proto.profiles.v1development.Sample sample = 2 [json_name = "sample"];</code>
     */
    public Builder addSample(
        io.opentelemetry.proto.profiles.v1development.Sample.Builder builderForValue) {
      if (sampleBuilder_ == null) {
        ensureSampleIsMutable();
        sample_.add(builderForValue.build());
        onChanged();
      } else {
        sampleBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }
    /**
     * <pre>
     * The set of samples recorded in this profile.
     * </pre>
     *
     * <code>repeated .opentelemetry.proto.profiles.v1development.Sample sample = 2 [json_name = "sample"];</code>
     */
    public Builder addSample(
        int index, io.opentelemetry.proto.profiles.v1development.Sample.Builder builderForValue) {
      if (sampleBuilder_ == null) {
        ensureSampleIsMutable();
        sample_.add(index, builderForValue.build());
        onChanged();
      } else {
        sampleBuilder_.addMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * <pre>
     * The set of samples recorded in this profile.
     * </pre>
     *
     * <code>repeated .opentelemetry.proto.profiles.v1development.Sample sample = 2 [json_name = "sample"];</code>
     */
    public Builder addAllSample(
        java.lang.Iterable<? extends io.opentelemetry.proto.profiles.v1development.Sample> values) {
      if (sampleBuilder_ == null) {
        ensureSampleIsMutable();
        com.google.protobuf.AbstractMessageLite.Builder.addAll(
            values, sample_);
        onChanged();
      } else {
        sampleBuilder_.addAllMessages(values);
      }
      return this;
    }
    /**
     * <pre>
     * The set of samples recorded in this profile.
     * </pre>
     *
     * <code>repeated .opentelemetry.proto.profiles.v1development.Sample sample = 2 [json_name = "sample"];</code>
     */
    public Builder clearSample() {
      if (sampleBuilder_ == null) {
        sample_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000002);
        onChanged();
      } else {
        sampleBuilder_.clear();
      }
      return this;
    }
    /**
     * <pre>
     * The set of samples recorded in this profile.
     * </pre>
     *
     * <code>repeated .opentelemetry.proto.profiles.v1development.Sample sample = 2 [json_name = "sample"];</code>
     */
    public Builder removeSample(int index) {
      if (sampleBuilder_ == null) {
        ensureSampleIsMutable();
        sample_.remove(index);
        onChanged();
      } else {
        sampleBuilder_.remove(index);
      }
      return this;
    }
    /**
     * <pre>
     * The set of samples recorded in this profile.
     * </pre>
     *
     * <code>repeated .opentelemetry.proto.profiles.v1development.Sample sample = 2 [json_name = "sample"];</code>
     */
    public io.opentelemetry.proto.profiles.v1development.Sample.Builder getSampleBuilder(
        int index) {
      return internalGetSampleFieldBuilder().getBuilder(index);
    }
    /**
     * <pre>
     * The set of samples recorded in this profile.
     * </pre>
     *
     * <code>repeated .opentelemetry.proto.profiles.v1development.Sample sample = 2 [json_name = "sample"];</code>
     */
    public io.opentelemetry.proto.profiles.v1development.SampleOrBuilder getSampleOrBuilder(
        int index) {
      if (sampleBuilder_ == null) {
        return sample_.get(index);
      } else {
        return sampleBuilder_.getMessageOrBuilder(index);
      }
    }
    /**
     * <pre>
     * The set of samples recorded in this profile.
     * </pre>
     *
     * <code>repeated .opentelemetry.proto.profiles.v1development.Sample sample = 2 [json_name = "sample"];</code>
     */
    public java.util.List<? extends io.opentelemetry.proto.profiles.v1development.SampleOrBuilder>
         getSampleOrBuilderList() {
      if (sampleBuilder_ != null) {
        return sampleBuilder_.getMessageOrBuilderList();
      } else {
        return java.util.Collections.unmodifiableList(sample_);
      }
    }
    /**
     * <pre>
     * The set of samples recorded in this profile.
     * </pre>
     *
     * <code>repeated .opentelemetry.proto.profiles.v1development.Sample sample = 2 [json_name = "sample"];</code>
     */
    public io.opentelemetry.proto.profiles.v1development.Sample.Builder addSampleBuilder() {
      return internalGetSampleFieldBuilder().addBuilder(
          io.opentelemetry.proto.profiles.v1development.Sample.getDefaultInstance());
    }
    /**
     * <pre>
     * The set of samples recorded in this profile.
     * </pre>
     *
     * <code>repeated .opentelemetry.proto.profiles.v1development.Sample sample = 2 [json_name = "sample"];</code>
     */
    public io.opentelemetry.proto.profiles.v1development.Sample.Builder addSampleBuilder(
        int index) {
      return internalGetSampleFieldBuilder().addBuilder(
          index, io.opentelemetry.proto.profiles.v1development.Sample.getDefaultInstance());
    }
    /**
     * <pre>
     * The set of samples recorded in this profile.
     * </pre>
     *
     * <code>repeated .opentelemetry.proto.profiles.v1development.Sample sample = 2 [json_name = "sample"];</code>
     */
    public java.util.List<io.opentelemetry.proto.profiles.v1development.Sample.Builder>
         getSampleBuilderList() {
      return internalGetSampleFieldBuilder().getBuilderList();
    }
    private com.google.protobuf.RepeatedFieldBuilder<
        io.opentelemetry.proto.profiles.v1development.Sample, io.opentelemetry.proto.profiles.v1development.Sample.Builder, io.opentelemetry.proto.profiles.v1development.SampleOrBuilder>
        internalGetSampleFieldBuilder() {
      if (sampleBuilder_ == null) {
        sampleBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
            io.opentelemetry.proto.profiles.v1development.Sample, io.opentelemetry.proto.profiles.v1development.Sample.Builder, io.opentelemetry.proto.profiles.v1development.SampleOrBuilder>(
                sample_,
                ((bitField0_ & 0x00000002) != 0),
                getParentForChildren(),
                isClean());
        sample_ = null;
      }
      return sampleBuilder_;
    }

    private com.google.protobuf.Internal.IntList locationIndices_ = emptyIntList();
    private void ensureLocationIndicesIsMutable() {
      // A list frozen by a getter, by a build or by a shared merge is copied before writing.
      // Unlike the message lists, this also sets the touched bit 0x4 used by buildPartial0.
      if (!locationIndices_.isModifiable()) {
        locationIndices_ = makeMutableCopy(locationIndices_);
      }
      bitField0_ |= 0x00000004;
    }
    /**
     * <pre>
     * References to locations in ProfilesDictionary.location_table.
     * </pre>
     *
     * <code>repeated int32 location_indices = 3 [json_name = "locationIndices"];</code>
     * @return A list containing the locationIndices.
     */
    public java.util.List<Integer>
        getLocationIndicesList() {
      // The live list is frozen and returned, not copied. The next mutation through this builder
      // makes a fresh copy, so the returned list never changes afterwards.
      locationIndices_.makeImmutable();
      return locationIndices_;
    }
    /**
     * <pre>
     * References to locations in ProfilesDictionary.location_table.
     * </pre>
     *
     * <code>repeated int32 location_indices = 3 [json_name = "locationIndices"];</code>
     * @return The count of locationIndices.
     */
    public int getLocationIndicesCount() {
      return locationIndices_.size();
    }
    /**
     * <pre>
     * References to locations in ProfilesDictionary.location_table.
     * </pre>
     *
     * <code>repeated int32 location_indices = 3 [json_name = "locationIndices"];</code>
     * @param index The index of the element to return.
     * @return The locationIndices at the given index.
     */
    public int getLocationIndices(int index) {
      return locationIndices_.getInt(index);
    }
    /**
     * <pre>
     * References to locations in ProfilesDictionary.location_table.
     * </pre>
     *
     * <code>repeated int32 location_indices = 3 [json_name = "locationIndices"];</code>
     * @param index The index to set the value at.
     * @param value The locationIndices to set.
     * @return This builder for chaining.
     */
    public Builder setLocationIndices(
        int index, int value) {

      ensureLocationIndicesIsMutable();
      locationIndices_.setInt(index, value);
      bitField0_ |= 0x00000004;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * References to locations in ProfilesDictionary.location_table.
     * </pre>
     *
     * <code>repeated int32 location_indices = 3 [json_name = "locationIndices"];</code>
     * @param value The locationIndices to add.
     * @return This builder for chaining.
     */
    public Builder addLocationIndices(int value) {

      ensureLocationIndicesIsMutable();
      locationIndices_.addInt(value);
      bitField0_ |= 0x00000004;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * References to locations in ProfilesDictionary.location_table.
     * </pre>
     *
     * <code>repeated int32 location_indices = 3 [json_name = "locationIndices"];</code>
     * @param values The locationIndices to add.
     * @return This builder for chaining.
     */
    public Builder addAllLocationIndices(
        java.lang.Iterable<? extends Integer> values) {
      ensureLocationIndicesIsMutable();
      com.google.protobuf.AbstractMessageLite.Builder.addAll(
          values, locationIndices_);
      bitField0_ |= 0x00000004;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * References to locations in ProfilesDictionary.location_table.
     * </pre>
     *
     * <code>repeated int32 location_indices = 3 [json_name = "locationIndices"];</code>
     * @return This builder for chaining.
     */
    public Builder clearLocationIndices() {
      // The shared empty list is put back, and the touched bit is cleared so buildPartial0 leaves
      // the result's default empty list in place.
      locationIndices_ = emptyIntList();
      bitField0_ = (bitField0_ & ~0x00000004);
      onChanged();
      return this;
    }

    private long timeNanos_;
    /**
     * <pre>
     * Time of collection (UTC) represented as nanoseconds past the epoch.
     * </pre>
     *
     * <code>int64 time_nanos = 4 [json_name = "timeNanos"];</code>
     * @return The timeNanos.
     */
    @Override
    public long getTimeNanos() {
      return timeNanos_;
    }
    /**
     * <pre>
     * Time of collection (UTC) represented as nanoseconds past the epoch.
     * </pre>
     *
     * <code>int64 time_nanos = 4 [json_name = "timeNanos"];</code>
     * @param value The timeNanos to set.
     * @return This builder for chaining.
     */
    public Builder setTimeNanos(long value) {

      timeNanos_ = value;
      bitField0_ |= 0x00000008;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Time of collection (UTC) represented as nanoseconds past the epoch.
     * </pre>
     *
     * <code>int64 time_nanos = 4 [json_name = "timeNanos"];</code>
     * @return This builder for chaining.
     */
    public Builder clearTimeNanos() {
      // The touched bit is cleared together with the value. A built message then keeps its default
      // 0, which writeTo skips.
      bitField0_ = (bitField0_ & ~0x00000008);
      timeNanos_ = 0L;
      onChanged();
      return this;
    }

    private long durationNanos_;
    /**
     * <pre>
     * Duration of the profile, if a duration makes sense.
     * </pre>
     *
     * <code>int64 duration_nanos = 5 [json_name = "durationNanos"];</code>
     * @return The durationNanos.
     */
    @Override
    public long getDurationNanos() {
      return durationNanos_;
    }
    /**
     * <pre>
     * Duration of the profile, if a duration makes sense.
     * </pre>
     *
     * <code>int64 duration_nanos = 5 [json_name = "durationNanos"];</code>
     * @param value The durationNanos to set.
     * @return This builder for chaining.
     */
    public Builder setDurationNanos(long value) {

      durationNanos_ = value;
      bitField0_ |= 0x00000010;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Duration of the profile, if a duration makes sense.
     * </pre>
     *
     * <code>int64 duration_nanos = 5 [json_name = "durationNanos"];</code>
     * @return This builder for chaining.
     */
    public Builder clearDurationNanos() {
      bitField0_ = (bitField0_ & ~0x00000010);
      durationNanos_ = 0L;
      onChanged();
      return this;
    }

    private io.opentelemetry.proto.profiles.v1development.ValueType periodType_;
    private com.google.protobuf.SingleFieldBuilder<
        io.opentelemetry.proto.profiles.v1development.ValueType, io.opentelemetry.proto.profiles.v1development.ValueType.Builder, io.opentelemetry.proto.profiles.v1development.ValueTypeOrBuilder> periodTypeBuilder_;
    /**
     * <pre>
     * The kind of events between sampled occurrences.
     * e.g [ "cpu","cycles" ] or [ "heap","bytes" ]
     * </pre>
     *
     * <code>optional .opentelemetry.proto.profiles.v1development.ValueType period_type = 6 [json_name = "periodType"];</code>
     * @return Whether the periodType field is set.
     */
    public boolean hasPeriodType() {
      return ((bitField0_ & 0x00000020) != 0);
    }
    /**
     * <pre>
     * The kind of events between sampled occurrences.
     * e.g [ "cpu","cycles" ] or [ "heap","bytes" ]
     * </pre>
     *
     * <code>optional .opentelemetry.proto.profiles.v1development.ValueType period_type = 6 [json_name = "periodType"];</code>
     * @return The periodType.
     */
    public io.opentelemetry.proto.profiles.v1development.ValueType getPeriodType() {
      if (periodTypeBuilder_ == null) {
        return periodType_ == null ? io.opentelemetry.proto.profiles.v1development.ValueType.getDefaultInstance() : periodType_;
      } else {
        return periodTypeBuilder_.getMessage();
      }
    }
    /**
     * <pre>
     * The kind of events between sampled occurrences.
     * e.g [ "cpu","cycles" ] or [ "heap","bytes" ]
     * </pre>
     *
     * <code>optional .opentelemetry.proto.profiles.v1development.ValueType period_type = 6 [json_name = "periodType"];</code>
     */
    public Builder setPeriodType(io.opentelemetry.proto.profiles.v1development.ValueType value) {
      if (periodTypeBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        periodType_ = value;
      } else {
        periodTypeBuilder_.setMessage(value);
      }
      bitField0_ |= 0x00000020;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * The kind of events between sampled occurrences.
     * e.g [ "cpu","cycles" ] or [ "heap","bytes" ]
     * </pre>
     *
     * <code>optional .opentelemetry.proto.profiles.v1development.ValueType period_type = 6 [json_name = "periodType"];</code>
     */
    public Builder setPeriodType(
        io.opentelemetry.proto.profiles.v1development.ValueType.Builder builderForValue) {
      if (periodTypeBuilder_ == null) {
        periodType_ = builderForValue.build();
      } else {
        periodTypeBuilder_.setMessage(builderForValue.build());
      }
      bitField0_ |= 0x00000020;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * The kind of events between sampled occurrences.
     * e.g [ "cpu","cycles" ] or [ "heap","bytes" ]
     * </pre>
     *
     * <code>optional .opentelemetry.proto.profiles.v1development.ValueType period_type = 6 [json_name = "periodType"];</code>
     */
    public Builder mergePeriodType(io.opentelemetry.proto.profiles.v1development.ValueType value) {
      if (periodTypeBuilder_ == null) {
        // A merge into an existing value happens only when period_type is set and holds a
        // non-default instance. Otherwise the incoming value replaces it, which avoids building a
        // nested builder just to merge into an empty message.
        if (((bitField0_ & 0x00000020) != 0) &&
          periodType_ != null &&
          periodType_ != io.opentelemetry.proto.profiles.v1development.ValueType.getDefaultInstance()) {
          getPeriodTypeBuilder().mergeFrom(value);
        } else {
          periodType_ = value;
        }
      } else {
        // Once a nested builder exists, it owns the value and the merge goes into it.
        periodTypeBuilder_.mergeFrom(value);
      }
      // The presence bit is set only when periodType_ is non-null. When the nested builder holds
      // the value, periodType_ is null, so this line sets no bit; in that case the bit was already
      // set when the builder was obtained through getPeriodTypeBuilder.
      if (periodType_ != null) {
        bitField0_ |= 0x00000020;
        onChanged();
      }
      return this;
    }
    /**
     * <pre>
     * The kind of events between sampled occurrences.
     * e.g [ "cpu","cycles" ] or [ "heap","bytes" ]
     * </pre>
     *
     * <code>optional .opentelemetry.proto.profiles.v1development.ValueType period_type = 6 [json_name = "periodType"];</code>
     */
    public Builder clearPeriodType() {
      // Clearing drops presence, and the nested builder is disposed, so a later
      // getPeriodTypeBuilder starts from the default instance.
      bitField0_ = (bitField0_ & ~0x00000020);
      periodType_ = null;
      if (periodTypeBuilder_ != null) {
        periodTypeBuilder_.dispose();
        periodTypeBuilder_ = null;
      }
      onChanged();
      return this;
    }
    /**
     * <pre>
     * The kind of events between sampled occurrences.
     * e.g [ "cpu","cycles" ] or [ "heap","bytes" ]
     * </pre>
     *
     * <code>optional .opentelemetry.proto.profiles.v1development.ValueType period_type = 6 [json_name = "periodType"];</code>
     */
    public io.opentelemetry.proto.profiles.v1development.ValueType.Builder getPeriodTypeBuilder() {
      // Obtaining the builder marks period_type as present even if nothing is then set on it. The
      // built message will report hasPeriodType() true with a default value.
      bitField0_ |= 0x00000020;
      onChanged();
      return internalGetPeriodTypeFieldBuilder().getBuilder();
    }
    /**
     * <pre>
     * The kind of events between sampled occurrences.
     * e.g [ "cpu","cycles" ] or [ "heap","bytes" ]
     * </pre>
     *
     * <code>optional .opentelemetry.proto.profiles.v1development.ValueType period_type = 6 [json_name = "periodType"];</code>
     */
    public io.opentelemetry.proto.profiles.v1development.ValueTypeOrBuilder getPeriodTypeOrBuilder() {
      if (periodTypeBuilder_ != null) {
        return periodTypeBuilder_.getMessageOrBuilder();
      } else {
        return periodType_ == null ?
            io.opentelemetry.proto.profiles.v1development.ValueType.getDefaultInstance() : periodType_;
      }
    }
    /**
     * <pre>
     * The kind of events between sampled occurrences.
     * e.g [ "cpu","cycles" ] or [ "heap","bytes" ]
     * </pre>
     *
     * <code>optional .opentelemetry.proto.profiles.v1development.ValueType period_type = 6 [json_name = "periodType"];</code>
     */
    private com.google.protobuf.SingleFieldBuilder<
        io.opentelemetry.proto.profiles.v1development.ValueType, io.opentelemetry.proto.profiles.v1development.ValueType.Builder, io.opentelemetry.proto.profiles.v1development.ValueTypeOrBuilder> 
        internalGetPeriodTypeFieldBuilder() {
      if (periodTypeBuilder_ == null) {
        periodTypeBuilder_ = new com.google.protobuf.SingleFieldBuilder<
            io.opentelemetry.proto.profiles.v1development.ValueType, io.opentelemetry.proto.profiles.v1development.ValueType.Builder, io.opentelemetry.proto.profiles.v1development.ValueTypeOrBuilder>(
                getPeriodType(),
                getParentForChildren(),
                isClean());
        periodType_ = null;
      }
      return periodTypeBuilder_;
    }

    private long period_;
    /**
     * <pre>
     * The number of events between sampled occurrences.
     * </pre>
     *
     * <code>int64 period = 7 [json_name = "period"];</code>
     * @return The period.
     */
    @Override
    public long getPeriod() {
      return period_;
    }
    /**
     * <pre>
     * The number of events between sampled occurrences.
     * </pre>
     *
     * <code>int64 period = 7 [json_name = "period"];</code>
     * @param value The period to set.
     * @return This builder for chaining.
     */
    public Builder setPeriod(long value) {

      period_ = value;
      bitField0_ |= 0x00000040;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * The number of events between sampled occurrences.
     * </pre>
     *
     * <code>int64 period = 7 [json_name = "period"];</code>
     * @return This builder for chaining.
     */
    public Builder clearPeriod() {
      bitField0_ = (bitField0_ & ~0x00000040);
      period_ = 0L;
      onChanged();
      return this;
    }

    private com.google.protobuf.Internal.IntList commentStrindices_ = emptyIntList();
    private void ensureCommentStrindicesIsMutable() {
      if (!commentStrindices_.isModifiable()) {
        commentStrindices_ = makeMutableCopy(commentStrindices_);
      }
      bitField0_ |= 0x00000080;
    }
    /**
     * <pre>
     * Free-form text associated with the profile. The text is displayed as is
     * to the user by the tools that read profiles (e.g. by pprof). This field
     * should not be used to store any machine-readable information, it is only
     * for human-friendly content. The profile must stay functional if this field
     * is cleaned.
     * Indices into ProfilesDictionary.string_table.
     * </pre>
     *
     * <code>repeated int32 comment_strindices = 8 [json_name = "commentStrindices"];</code>
     * @return A list containing the commentStrindices.
     */
    public java.util.List<Integer>
        getCommentStrindicesList() {
      commentStrindices_.makeImmutable();
      return commentStrindices_;
    }
    /**
     * <pre>
     * Free-form text associated with the profile. The text is displayed as is
     * to the user by the tools that read profiles (e.g. by pprof). This field
     * should not be used to store any machine-readable information, it is only
     * for human-friendly content. The profile must stay functional if this field
     * is cleaned.
     * Indices into ProfilesDictionary.string_table.
     * </pre>
     *
     * <code>repeated int32 comment_strindices = 8 [json_name = "commentStrindices"];</code>
     * @return The count of commentStrindices.
     */
    public int getCommentStrindicesCount() {
      return commentStrindices_.size();
    }
    /**
     * <pre>
     * Free-form text associated with the profile. The text is displayed as is
     * to the user by the tools that read profiles (e.g. by pprof). This field
     * should not be used to store any machine-readable information, it is only
     * for human-friendly content. The profile must stay functional if this field
     * is cleaned.
     * Indices into ProfilesDictionary.string_table.
     * </pre>
     *
     * <code>repeated int32 comment_strindices = 8 [json_name = "commentStrindices"];</code>
     * @param index The index of the element to return.
     * @return The commentStrindices at the given index.
     */
    public int getCommentStrindices(int index) {
      return commentStrindices_.getInt(index);
    }
    /**
     * <pre>
     * Free-form text associated with the profile. The text is displayed as is
     * to the user by the tools that read profiles (e.g. by pprof). This field
     * should not be used to store any machine-readable information, it is only
     * for human-friendly content. The profile must stay functional if this field
     * is cleaned.
     * Indices into ProfilesDictionary.string_table.
     * </pre>
     *
     * <code>repeated int32 comment_strindices = 8 [json_name = "commentStrindices"];</code>
     * @param index The index to set the value at.
     * @param value The commentStrindices to set.
     * @return This builder for chaining.
     */
    public Builder setCommentStrindices(
        int index, int value) {

      ensureCommentStrindicesIsMutable();
      commentStrindices_.setInt(index, value);
      bitField0_ |= 0x00000080;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Free-form text associated with the profile. The text is displayed as is
     * to the user by the tools that read profiles (e.g. by pprof). This field
     * should not be used to store any machine-readable information, it is only
     * for human-friendly content. The profile must stay functional if this field
     * is cleaned.
     * Indices into ProfilesDictionary.string_table.
     * </pre>
     *
     * <code>repeated int32 comment_strindices = 8 [json_name = "commentStrindices"];</code>
     * @param value The commentStrindices to add.
     * @return This builder for chaining.
     */
    public Builder addCommentStrindices(int value) {

      ensureCommentStrindicesIsMutable();
      commentStrindices_.addInt(value);
      bitField0_ |= 0x00000080;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Free-form text associated with the profile. The text is displayed as is
     * to the user by the tools that read profiles (e.g. by pprof). This field
     * should not be used to store any machine-readable information, it is only
     * for human-friendly content. The profile must stay functional if this field
     * is cleaned.
     * Indices into ProfilesDictionary.string_table.
     * </pre>
     *
     * <code>repeated int32 comment_strindices = 8 [json_name = "commentStrindices"];</code>
     * @param values The commentStrindices to add.
     * @return This builder for chaining.
     */
    public Builder addAllCommentStrindices(
        java.lang.Iterable<? extends Integer> values) {
      ensureCommentStrindicesIsMutable();
      com.google.protobuf.AbstractMessageLite.Builder.addAll(
          values, commentStrindices_);
      bitField0_ |= 0x00000080;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Free-form text associated with the profile. The text is displayed as is
     * to the user by the tools that read profiles (e.g. by pprof). This field
     * should not be used to store any machine-readable information, it is only
     * for human-friendly content. The profile must stay functional if this field
     * is cleaned.
     * Indices into ProfilesDictionary.string_table.
     * </pre>
     *
     * <code>repeated int32 comment_strindices = 8 [json_name = "commentStrindices"];</code>
     * @return This builder for chaining.
     */
    public Builder clearCommentStrindices() {
      commentStrindices_ = emptyIntList();
      bitField0_ = (bitField0_ & ~0x00000080);
      onChanged();
      return this;
    }

    private int defaultSampleTypeIndex_ ;
    /**
     * <pre>
     * Index into the sample_type array to the default sample type.
     * </pre>
     *
     * <code>int32 default_sample_type_index = 9 [json_name = "defaultSampleTypeIndex"];</code>
     * @return The defaultSampleTypeIndex.
     */
    @Override
    public int getDefaultSampleTypeIndex() {
      return defaultSampleTypeIndex_;
    }
    /**
     * <pre>
     * Index into the sample_type array to the default sample type.
     * </pre>
     *
     * <code>int32 default_sample_type_index = 9 [json_name = "defaultSampleTypeIndex"];</code>
     * @param value The defaultSampleTypeIndex to set.
     * @return This builder for chaining.
     */
    public Builder setDefaultSampleTypeIndex(int value) {

      defaultSampleTypeIndex_ = value;
      bitField0_ |= 0x00000100;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Index into the sample_type array to the default sample type.
     * </pre>
     *
     * <code>int32 default_sample_type_index = 9 [json_name = "defaultSampleTypeIndex"];</code>
     * @return This builder for chaining.
     */
    public Builder clearDefaultSampleTypeIndex() {
      bitField0_ = (bitField0_ & ~0x00000100);
      defaultSampleTypeIndex_ = 0;
      onChanged();
      return this;
    }

    private com.google.protobuf.ByteString profileId_ = com.google.protobuf.ByteString.EMPTY;
    /**
     * <pre>
     * A globally unique identifier for a profile. The ID is a 16-byte array. An ID with
     * all zeroes is considered invalid.
     * </pre>
     *
     * <code>bytes profile_id = 10 [json_name = "profileId"];</code>
     * @return The profileId.
     */
    @Override
    public com.google.protobuf.ByteString getProfileId() {
      return profileId_;
    }
    /**
     * <pre>
     * A globally unique identifier for a profile. The ID is a 16-byte array. An ID with
     * all zeroes is considered invalid.
     * </pre>
     *
     * <code>bytes profile_id = 10 [json_name = "profileId"];</code>
     * @param value The profileId to set.
     * @return This builder for chaining.
     */
    public Builder setProfileId(com.google.protobuf.ByteString value) {
      // Null is rejected. To clear the field use clearProfileId, which restores the empty
      // ByteString.
      if (value == null) { throw new NullPointerException(); }
      profileId_ = value;
      bitField0_ |= 0x00000200;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * A globally unique identifier for a profile. The ID is a 16-byte array. An ID with
     * all zeroes is considered invalid.
     * </pre>
     *
     * <code>bytes profile_id = 10 [json_name = "profileId"];</code>
     * @return This builder for chaining.
     */
    public Builder clearProfileId() {
      bitField0_ = (bitField0_ & ~0x00000200);
      profileId_ = getDefaultInstance().getProfileId();
      onChanged();
      return this;
    }

    private int droppedAttributesCount_ ;
    /**
     * <pre>
     * Number of attributes dropped due to collection limits.
     * If set to 0, it means no attributes were dropped.
     * </pre>
     *
     * <code>uint32 dropped_attributes_count = 11 [json_name = "droppedAttributesCount"];</code>
     * @return The droppedAttributesCount.
     */
    @Override
    public int getDroppedAttributesCount() {
      return droppedAttributesCount_;
    }
    /**
     * <pre>
     * Number of attributes dropped due to collection limits.
     * If set to 0, it means no attributes were dropped.
     * </pre>
     *
     * <code>uint32 dropped_attributes_count = 11 [json_name = "droppedAttributesCount"];</code>
     * @param value The droppedAttributesCount to set.
     * @return This builder for chaining.
     */
    public Builder setDroppedAttributesCount(int value) {

      droppedAttributesCount_ = value;
      bitField0_ |= 0x00000400;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Number of attributes dropped due to collection limits.
     * If set to 0, it means no attributes were dropped.
     * </pre>
     *
     * <code>uint32 dropped_attributes_count = 11 [json_name = "droppedAttributesCount"];</code>
     * @return This builder for chaining.
     */
    public Builder clearDroppedAttributesCount() {
      bitField0_ = (bitField0_ & ~0x00000400);
      droppedAttributesCount_ = 0;
      onChanged();
      return this;
    }

    private java.lang.Object originalPayloadFormat_ = "";
    /**
     * <pre>
     * Specifies format of the original payload. Common values are defined in semconv.
     * </pre>
     *
     * <code>string original_payload_format = 12 [json_name = "originalPayloadFormat"];</code>
     * @return The originalPayloadFormat.
     */
    public java.lang.String getOriginalPayloadFormat() {
      java.lang.Object ref = originalPayloadFormat_;
      // The field caches whichever form was last requested. Reading it as a String decodes the
      // bytes once and keeps the String for later calls.
      if (!(ref instanceof java.lang.String)) {
        com.google.protobuf.ByteString bs =
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        originalPayloadFormat_ = s;
        return s;
      } else {
        return (java.lang.String) ref;
      }
    }
    /**
     * <pre>
     * Specifies format of the original payload. Common values are defined in semconv.
     * </pre>
     *
     * <code>string original_payload_format = 12 [json_name = "originalPayloadFormat"];</code>
     * @return The bytes for originalPayloadFormat.
     */
    public com.google.protobuf.ByteString
        getOriginalPayloadFormatBytes() {
      java.lang.Object ref = originalPayloadFormat_;
      // Asking for bytes encodes the String once and keeps the ByteString. Both forms describe the
      // same value, so switching forms does not change what is serialized.
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        originalPayloadFormat_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    /**
     * <pre>
     * Specifies format of the original payload. Common values are defined in semconv.
     * </pre>
     *
     * <code>string original_payload_format = 12 [json_name = "originalPayloadFormat"];</code>
     * @param value The originalPayloadFormat to set.
     * @return This builder for chaining.
     */
    public Builder setOriginalPayloadFormat(
        java.lang.String value) {
      if (value == null) { throw new NullPointerException(); }
      originalPayloadFormat_ = value;
      bitField0_ |= 0x00000800;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Specifies format of the original payload. Common values are defined in semconv.
     * </pre>
     *
     * <code>string original_payload_format = 12 [json_name = "originalPayloadFormat"];</code>
     * @return This builder for chaining.
     */
    public Builder clearOriginalPayloadFormat() {
      originalPayloadFormat_ = getDefaultInstance().getOriginalPayloadFormat();
      bitField0_ = (bitField0_ & ~0x00000800);
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Specifies format of the original payload. Common values are defined in semconv.
     * </pre>
     *
     * <code>string original_payload_format = 12 [json_name = "originalPayloadFormat"];</code>
     * @param value The bytes for originalPayloadFormat to set.
     * @return This builder for chaining.
     */
    public Builder setOriginalPayloadFormatBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      // The bytes must be valid UTF-8, because the field is a proto3 string and the parser rejects
      // invalid UTF-8.
      checkByteStringIsUtf8(value);
      originalPayloadFormat_ = value;
      bitField0_ |= 0x00000800;
      onChanged();
      return this;
    }

    private com.google.protobuf.ByteString originalPayload_ = com.google.protobuf.ByteString.EMPTY;
    /**
     * <pre>
     * Original payload can be stored in this field. This can be useful for users who
     * want to get the original payload. Formats such as JFR are highly extensible
     * and can contain more information than what is defined in this spec.
     * Inclusion of original payload should be configurable by the user. Default behavior should be to not include the original payload.
     * If the original payload is in pprof format, it SHOULD not be included in this field.
     * The field is optional, however if it is present `profile` MUST be present and contain the same profiling information.
     * </pre>
     *
     * <code>bytes original_payload = 13 [json_name = "originalPayload"];</code>
     * @return The originalPayload.
     */
    @Override
    public com.google.protobuf.ByteString getOriginalPayload() {
      return originalPayload_;
    }
    /**
     * <pre>
     * Original payload can be stored in this field. This can be useful for users who
     * want to get the original payload. Formats such as JFR are highly extensible
     * and can contain more information than what is defined in this spec.
     * Inclusion of original payload should be configurable by the user. Default behavior should be to not include the original payload.
     * If the original payload is in pprof format, it SHOULD not be included in this field.
     * The field is optional, however if it is present `profile` MUST be present and contain the same profiling information.
     * </pre>
     *
     * <code>bytes original_payload = 13 [json_name = "originalPayload"];</code>
     * @param value The originalPayload to set.
     * @return This builder for chaining.
     */
    public Builder setOriginalPayload(com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      originalPayload_ = value;
      bitField0_ |= 0x00001000;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * Original payload can be stored in this field. This can be useful for users who
     * want to get the original payload. Formats such as JFR are highly extensible
     * and can contain more information than what is defined in this spec.
     * Inclusion of original payload should be configurable by the user. Default behavior should be to not include the original payload.
     * If the original payload is in pprof format, it SHOULD not be included in this field.
     * The field is optional, however if it is present `profile` MUST be present and contain the same profiling information.
     * </pre>
     *
     * <code>bytes original_payload = 13 [json_name = "originalPayload"];</code>
     * @return This builder for chaining.
     */
    public Builder clearOriginalPayload() {
      bitField0_ = (bitField0_ & ~0x00001000);
      originalPayload_ = getDefaultInstance().getOriginalPayload();
      onChanged();
      return this;
    }

    private com.google.protobuf.Internal.IntList attributeIndices_ = emptyIntList();
    /**
     * Same copy-on-write rule as for location indices, with touched bit 0x2000.
     */
    private void ensureAttributeIndicesIsMutable() {
      if (!attributeIndices_.isModifiable()) {
        attributeIndices_ = makeMutableCopy(attributeIndices_);
      }
      bitField0_ |= 0x00002000;
    }
    /**
     * <pre>
     * References to attributes.
     * </pre>
     *
     * <code>repeated int32 attribute_indices = 14 [json_name = "attributeIndices"];</code>
     * @return A list containing the attributeIndices.
     */
    public java.util.List<Integer>
        getAttributeIndicesList() {
      attributeIndices_.makeImmutable();
      return attributeIndices_;
    }
    /**
     * <pre>
     * References to attributes.
     * </pre>
     *
     * <code>repeated int32 attribute_indices = 14 [json_name = "attributeIndices"];</code>
     * @return The count of attributeIndices.
     */
    public int getAttributeIndicesCount() {
      return attributeIndices_.size();
    }
    /**
     * <pre>
     * References to attributes.
     * </pre>
     *
     * <code>repeated int32 attribute_indices = 14 [json_name = "attributeIndices"];</code>
     * @param index The index of the element to return.
     * @return The attributeIndices at the given index.
     */
    public int getAttributeIndices(int index) {
      return attributeIndices_.getInt(index);
    }
    /**
     * <pre>
     * References to attributes.
     * </pre>
     *
     * <code>repeated int32 attribute_indices = 14 [json_name = "attributeIndices"];</code>
     * @param index The index to set the value at.
     * @param value The attributeIndices to set.
     * @return This builder for chaining.
     */
    public Builder setAttributeIndices(
        int index, int value) {

      ensureAttributeIndicesIsMutable();
      attributeIndices_.setInt(index, value);
      bitField0_ |= 0x00002000;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * References to attributes.
     * </pre>
     *
     * <code>repeated int32 attribute_indices = 14 [json_name = "attributeIndices"];</code>
     * @param value The attributeIndices to add.
     * @return This builder for chaining.
     */
    public Builder addAttributeIndices(int value) {

      ensureAttributeIndicesIsMutable();
      attributeIndices_.addInt(value);
      bitField0_ |= 0x00002000;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * References to attributes.
     * </pre>
     *
     * <code>repeated int32 attribute_indices = 14 [json_name = "attributeIndices"];</code>
     * @param values The attributeIndices to add.
     * @return This builder for chaining.
     */
    public Builder addAllAttributeIndices(
        java.lang.Iterable<? extends Integer> values) {
      ensureAttributeIndicesIsMutable();
      com.google.protobuf.AbstractMessageLite.Builder.addAll(
          values, attributeIndices_);
      bitField0_ |= 0x00002000;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * References to attributes.
     * </pre>
     *
     * <code>repeated int32 attribute_indices = 14 [json_name = "attributeIndices"];</code>
     * @return This builder for chaining.
     */
    public Builder clearAttributeIndices() {
      attributeIndices_ = emptyIntList();
      bitField0_ = (bitField0_ & ~0x00002000);
      onChanged();
      return this;
    }

    // @@protoc_insertion_point(builder_scope:opentelemetry.proto.profiles.v1development.Profile)
  }

  // @@protoc_insertion_point(class_scope:opentelemetry.proto.profiles.v1development.Profile)
  private static final io.opentelemetry.proto.profiles.v1development.Profile DEFAULT_INSTANCE;
  static {
    // The shared default instance comes from the private no-argument constructor, which sets every
    // field to its proto3 default. newBuilder, mergeFrom and clearX all rely on it.
    DEFAULT_INSTANCE = new io.opentelemetry.proto.profiles.v1development.Profile();
  }

  public static io.opentelemetry.proto.profiles.v1development.Profile getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final com.google.protobuf.Parser<Profile>
      PARSER = new com.google.protobuf.AbstractParser<Profile>() {
    @Override
    public Profile parsePartialFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Parsing always goes through a fresh builder. On any failure the fields read so far are
      // attached to the exception as the unfinished message.
      Builder builder = newBuilder();
      try {
        builder.mergeFrom(input, extensionRegistry);
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(builder.buildPartial());
      } catch (com.google.protobuf.UninitializedMessageException e) {
        // UninitializedMessageException cannot arise for this message's fields, but it is still
        // converted so callers see only InvalidProtocolBufferException.
        throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(e)
            .setUnfinishedMessage(builder.buildPartial());
      }
      // buildPartial is used instead of build because Profile has no required fields to check.
      return builder.buildPartial();
    }
  };

  public static com.google.protobuf.Parser<Profile> parser() {
    return PARSER;
  }

  @Override
  public com.google.protobuf.Parser<Profile> getParserForType() {
    return PARSER;
  }

  @Override
  public io.opentelemetry.proto.profiles.v1development.Profile getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
