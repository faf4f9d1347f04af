package com.obretix.streamingmodule.external.twitch4j.graphql.internal.type;

import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Input for resolving a prediction event
 */
public final class ResolvePredictionEventInput implements InputType {
  /**
   * Both IDs are required and are sent as the ID custom type.
   */
  private final @NotNull String eventID;

  private final @NotNull String outcomeID;

  /**
   * Cached hash value, valid once $hashCodeMemoized is true. It is not part of equals().
   */
  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  /**
   * Package-private. Builder.build() rejects null arguments before calling this.
   */
  ResolvePredictionEventInput(@NotNull String eventID, @NotNull String outcomeID) {
    this.eventID = eventID;
    this.outcomeID = outcomeID;
  }

  /**
   * The ID of the event to resolve.
   */
  public @NotNull String eventID() {
    return this.eventID;
  }

  /**
   * The ID of a particular outcome that was the correct outcome. E.g. Team A did win the game.
   */
  public @NotNull String outcomeID() {
    return this.outcomeID;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // Both fields are always written. Neither can be left out of the request.
        writer.writeCustom("eventID", CustomType.ID, ResolvePredictionEventInput.this.eventID);
        writer.writeCustom("outcomeID", CustomType.ID, ResolvePredictionEventInput.this.outcomeID);
      }
    };
  }

  @Override
  public int hashCode() {
    // The fields are final, so the hash is computed once. A race only repeats the same
    // computation.
    if (!$hashCodeMemoized) {
      int h = 1;
      // Each field is folded in with multiply-then-XOR, so the field order matters.
      h *= 1000003;
      h ^= eventID.hashCode();
      h *= 1000003;
      h ^= outcomeID.hashCode();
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
    if (o instanceof ResolvePredictionEventInput) {
      ResolvePredictionEventInput that = (ResolvePredictionEventInput) o;
      return this.eventID.equals(that.eventID)
       && this.outcomeID.equals(that.outcomeID);
    }
    return false;
  }

  /**
   * Prepare a new Builder to construct an instance of ResolvePredictionEventInput
   */
  public static final class Builder {
    private @NotNull String eventID;

    private @NotNull String outcomeID;

    Builder() {
    }

    /**
     * The ID of the event to resolve.
     */
    public Builder eventID(@NotNull String eventID) {
      this.eventID = eventID;
      return this;
    }

    /**
     * The ID of a particular outcome that was the correct outcome. E.g. Team A did win the game.
     */
    public Builder outcomeID(@NotNull String outcomeID) {
      this.outcomeID = outcomeID;
      return this;
    }

    public ResolvePredictionEventInput build() {
      // A missing event or outcome ID fails here rather than later, on the server side.
      Utils.checkNotNull(eventID, "eventID == null");
      Utils.checkNotNull(outcomeID, "outcomeID == null");
      return new ResolvePredictionEventInput(eventID, outcomeID);
    }
  }
}
