/*
 * Immutable GraphQL mutation input that holds a channel ID and a list of phrases to delete from
 * that channel's permitted terms. Callers fill a Builder, and its build() rejects a missing field.
 * The Apollo client then calls marshaller() to write both fields into the request variables.
 * Equality and the memoized hash both cover exactly these two fields, so equal inputs hash alike.
 */
package com.obretix.streamingmodule.external.twitch4j.graphql.internal.type;

import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Input for deleting permitted terms from a channel
 */
public final class DeleteChannelPermittedTermInput implements InputType {
  private final @NotNull String channelID;

  private final @NotNull List<String> phrases;

  /**
   * Cached hash, meaningful only once $hashCodeMemoized is true; both are transient, so a
   * deserialized copy recomputes it.
   */
  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  /**
   * Package-private and does no null checks itself, which live in Builder.build(), so code outside
   * the package must go through builder().
   */
  DeleteChannelPermittedTermInput(@NotNull String channelID, @NotNull List<String> phrases) {
    this.channelID = channelID;
    this.phrases = phrases;
  }

  public @NotNull String channelID() {
    return this.channelID;
  }

  public @NotNull List<String> phrases() {
    return this.phrases;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @SuppressWarnings("rawtypes")
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // The channel ID is written as the ID custom scalar, while each phrase below is written as
        // a plain string, in list order.
        writer.writeCustom("channelID", CustomType.ID, DeleteChannelPermittedTermInput.this.channelID);
        writer.writeList("phrases", new InputFieldWriter.ListWriter() {
          @Override
          public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
            for (final String $item : DeleteChannelPermittedTermInput.this.phrases) {
              listItemWriter.writeString($item);
            }
          }
        });
      }
    };
  }

  @Override
  public int hashCode() {
    // Computed on the first call and reused afterwards. Trace: h starts at 1, becomes 1000003, is
    // XORed with channelID's hash, is multiplied by 1000003 again with int wraparound, then is
    // XORed with the list's hash.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= channelID.hashCode();
      h *= 1000003;
      h ^= phrases.hashCode();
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
    if (o instanceof DeleteChannelPermittedTermInput) {
      DeleteChannelPermittedTermInput that = (DeleteChannelPermittedTermInput) o;
      return this.channelID.equals(that.channelID)
       && this.phrases.equals(that.phrases);
    }
    return false;
  }

  /**
   * Prepare a new Builder to construct an instance of DeleteChannelPermittedTermInput
   */
  public static final class Builder {
    private @NotNull String channelID;

    private @NotNull List<String> phrases;

    Builder() {
    }

    public Builder channelID(@NotNull String channelID) {
      this.channelID = channelID;
      return this;
    }

    public Builder phrases(@NotNull List<String> phrases) {
      this.phrases = phrases;
      return this;
    }

    /**
     * Both setters must have been called with non-null values; otherwise checkNotNull fails with
     * the named message before any instance is created.
     */
    public DeleteChannelPermittedTermInput build() {
      Utils.checkNotNull(channelID, "channelID == null");
      Utils.checkNotNull(phrases, "phrases == null");
      return new DeleteChannelPermittedTermInput(channelID, phrases);
    }
  }
}
