/*
 * Immutable GraphQL mutation input naming clips to delete, with three optional fields: a broadcast
 * ID, a list of clip slugs and a video ID. Each field is wrapped in Apollo's Input, so a field
 * never set can be told apart from one set to null. The Builder starts every field absent and
 * build() performs no checks. marshaller() writes only the fields marked defined, so absent fields
 * are left out of the request while explicit nulls are sent.
 */
package com.obretix.streamingmodule.external.twitch4j.graphql.internal.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Input for deleting clips
 */
public final class DeleteClipsInput implements InputType {
  /**
   * Input wrapper: defined is false when the field was never set; otherwise value holds what was
   * given, which may be null.
   */
  private final Input<String> broadcastID;

  private final Input<List<String>> slugs;

  private final Input<String> videoID;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  DeleteClipsInput(Input<String> broadcastID, Input<List<String>> slugs, Input<String> videoID) {
    this.broadcastID = broadcastID;
    this.slugs = slugs;
    this.videoID = videoID;
  }

  /**
   * Returns null both for an absent field and for an explicit null, so this getter cannot tell the
   * two apart.
   */
  public @Nullable String broadcastID() {
    return this.broadcastID.value;
  }

  public @Nullable List<String> slugs() {
    return this.slugs.value;
  }

  public @Nullable String videoID() {
    return this.videoID.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @SuppressWarnings({"unchecked", "rawtypes"})
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // Skipping undefined fields keeps them out of the written object entirely; a defined field
        // whose value is null is still written, as null.
        if (DeleteClipsInput.this.broadcastID.defined) {
          writer.writeCustom("broadcastID", CustomType.ID, DeleteClipsInput.this.broadcastID.value !=null ? DeleteClipsInput.this.broadcastID.value  : null);
        }
        if (DeleteClipsInput.this.slugs.defined) {
          // A null list passes a null writer to writeList, so the slugs key is sent with a null
          // value; otherwise each slug is written as the ID custom scalar, in list order.
          writer.writeList("slugs", DeleteClipsInput.this.slugs.value !=null? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (final String $item : (List<String>)DeleteClipsInput.this.slugs.value) {
                listItemWriter.writeCustom(CustomType.ID, $item);
              }
            }
          } : null);
        }
        if (DeleteClipsInput.this.videoID.defined) {
          writer.writeCustom("videoID", CustomType.ID, DeleteClipsInput.this.videoID.value !=null ? DeleteClipsInput.this.videoID.value  : null);
        }
      }
    };
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      // Uses the same multiply-and-XOR scheme as the other inputs, over the three Input wrappers,
      // and caches the result after the first call.
      h ^= broadcastID.hashCode();
      h *= 1000003;
      h ^= slugs.hashCode();
      h *= 1000003;
      h ^= videoID.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof DeleteClipsInput) {
      DeleteClipsInput that = (DeleteClipsInput) o;
      return this.broadcastID.equals(that.broadcastID)
       && this.slugs.equals(that.slugs)
       && this.videoID.equals(that.videoID);
    }
    return false;
  }

  /**
   * Prepare a new Builder to construct an instance of DeleteClipsInput
   */
  public static final class Builder {
    private Input<String> broadcastID = Input.absent();

    private Input<List<String>> slugs = Input.absent();

    private Input<String> videoID = Input.absent();

    Builder() {
    }

    public Builder broadcastID(@Nullable String broadcastID) {
      // fromNullable marks the field defined even for null, so passing null here sends an explicit
      // null rather than omitting the field.
      this.broadcastID = Input.fromNullable(broadcastID);
      return this;
    }

    public Builder slugs(@Nullable List<String> slugs) {
      this.slugs = Input.fromNullable(slugs);
      return this;
    }

    public Builder videoID(@Nullable String videoID) {
      this.videoID = Input.fromNullable(videoID);
      return this;
    }

    public Builder broadcastIDInput(@NotNull Input<String> broadcastID) {
      // Takes a ready-made Input, for instance Input.absent() to clear the field again; the
      // wrapper itself must not be null.
      this.broadcastID = Utils.checkNotNull(broadcastID, "broadcastID == null");
      return this;
    }

    public Builder slugsInput(@NotNull Input<List<String>> slugs) {
      this.slugs = Utils.checkNotNull(slugs, "slugs == null");
      return this;
    }

    public Builder videoIDInput(@NotNull Input<String> videoID) {
      this.videoID = Utils.checkNotNull(videoID, "videoID == null");
      return this;
    }

    /**
     * Nothing is required: building straight away yields an input where all three fields are
     * absent and nothing is marshalled.
     */
    public DeleteClipsInput build() {
      return new DeleteClipsInput(broadcastID, slugs, videoID);
    }
  }
}
