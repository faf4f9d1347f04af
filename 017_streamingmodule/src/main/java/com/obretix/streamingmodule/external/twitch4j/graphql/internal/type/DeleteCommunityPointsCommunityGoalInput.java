/*
 * Immutable GraphQL mutation input naming a channel and the community goal to delete from it. Both
 * fields are required: the Builder collects them and build() refuses to proceed while either is
 * null. marshaller() then writes both as ID custom scalars. Equality and the memoized hash cover
 * exactly these two fields.
 */
package com.obretix.streamingmodule.external.twitch4j.graphql.internal.type;

import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Input for deleting a community goal
 */
public final class DeleteCommunityPointsCommunityGoalInput implements InputType {
  private final @NotNull String channelID;

  private final @NotNull String goalID;

  /**
   * Cached hash, meaningful only after $hashCodeMemoized is set; both are transient, so serialized
   * copies recompute it.
   */
  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  /**
   * Does no null checks; they happen in Builder.build().
   */
  DeleteCommunityPointsCommunityGoalInput(@NotNull String channelID, @NotNull String goalID) {
    this.channelID = channelID;
    this.goalID = goalID;
  }

  /**
   * Channel associated to the community goal
   */
  public @NotNull String channelID() {
    return this.channelID;
  }

  /**
   * ID of the community goal to be deleted
   */
  public @NotNull String goalID() {
    return this.goalID;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // Writes the channel first and then the goal, each as the ID custom scalar.
        writer.writeCustom("channelID", CustomType.ID, DeleteCommunityPointsCommunityGoalInput.this.channelID);
        writer.writeCustom("goalID", CustomType.ID, DeleteCommunityPointsCommunityGoalInput.this.goalID);
      }
    };
  }

  @Override
  public int hashCode() {
    // Computed once: 1 times 1000003, XOR channelID's hash, times 1000003 with int wraparound,
    // then XOR goalID's hash.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= channelID.hashCode();
      h *= 1000003;
      h ^= goalID.hashCode();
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
    // instanceof also rejects null, so the method falls through to return false.
    if (o instanceof DeleteCommunityPointsCommunityGoalInput) {
      DeleteCommunityPointsCommunityGoalInput that = (DeleteCommunityPointsCommunityGoalInput) o;
      return this.channelID.equals(that.channelID)
       && this.goalID.equals(that.goalID);
    }
    return false;
  }

  /**
   * Prepare a new Builder to construct an instance of DeleteCommunityPointsCommunityGoalInput
   */
  public static final class Builder {
    private @NotNull String channelID;

    private @NotNull String goalID;

    Builder() {
    }

    /**
     * Channel associated to the community goal
     */
    public Builder channelID(@NotNull String channelID) {
      this.channelID = channelID;
      return this;
    }

    /**
     * ID of the community goal to be deleted
     */
    public Builder goalID(@NotNull String goalID) {
      this.goalID = goalID;
      return this;
    }

    /**
     * Fails through checkNotNull, with the field's name in the message, if channelID or goalID was
     * never set or was set to null.
     */
    public DeleteCommunityPointsCommunityGoalInput build() {
      Utils.checkNotNull(channelID, "channelID == null");
      Utils.checkNotNull(goalID, "goalID == null");
      return new DeleteCommunityPointsCommunityGoalInput(channelID, goalID);
    }
  }
}
