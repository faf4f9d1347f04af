/*
 * Defines an Apollo GraphQL mutation that sends one DeleteCommunityPointsCommunityGoalInput under
 * the variable name input and turns the JSON reply into immutable value objects. A caller creates
 * the operation through the constructor or builder(), composes the request body from
 * QUERY_DOCUMENT and the Variables marshaller, and then passes the response bytes to one of the
 * parse overloads. Parsing starts at Data.Mapper, which reads the single root field and hands
 * nested objects down to the DeleteCommunityPointsCommunityGoal, Error, Goal, DefaultImage and
 * Image mappers in that nesting. Each value class has a static $responseFields array whose indexes
 * its mapper and its marshaller both use, so reading and writing walk the fields in the same
 * order. Every value class caches toString and hashCode in volatile transient fields after the
 * first call.
 */
package com.obretix.streamingmodule.external.twitch4j.graphql.internal;

import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import com.apollographql.apollo.api.internal.QueryDocumentMinifier;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;
import com.obretix.streamingmodule.external.twitch4j.graphql.internal.type.CommunityPointsCommunityGoalStatus;
import com.obretix.streamingmodule.external.twitch4j.graphql.internal.type.CommunityPointsCommunityGoalType;
import com.obretix.streamingmodule.external.twitch4j.graphql.internal.type.CustomType;
import com.obretix.streamingmodule.external.twitch4j.graphql.internal.type.DeleteCommunityPointsCommunityGoalErrorCode;
import com.obretix.streamingmodule.external.twitch4j.graphql.internal.type.DeleteCommunityPointsCommunityGoalInput;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Data is both the raw and the wrapped data type here, which is why wrapData can return its
 * argument unchanged. Variables carries the single input value that the query document names
 * $input.
 */
public final class DeleteCommunityPointsCommunityGoalMutation implements Mutation<DeleteCommunityPointsCommunityGoalMutation.Data, DeleteCommunityPointsCommunityGoalMutation.Data, DeleteCommunityPointsCommunityGoalMutation.Variables> {
    /**
     * Fixed operation identifier. operationId() returns the same literal rather than reading this
     * constant, so a change here must be repeated there or the two will disagree.
     */
    public static final String OPERATION_ID = "4703510256fa9c0d79a019cb01102615389f294b1ee2dcfc32699961bf470bc0";
    /**
     * Minified once during class initialization. The selection order in this text matches the
     * order of each $responseFields array below, so a field added to or removed from the query
     * needs a matching change in that class's array, constructor, mapper and marshaller.
     */
    public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify("mutation deleteCommunityPointsCommunityGoal($input: DeleteCommunityPointsCommunityGoalInput!) {\n  deleteCommunityPointsCommunityGoal(input: $input) {\n    __typename\n    error {\n      __typename\n      code\n    }\n    goal {\n      __typename\n      amountNeeded\n      backgroundColor\n      defaultImage {\n        __typename\n        url\n        url2x\n        url4x\n      }\n      description\n      durationDays\n      endedAt\n      id\n      image {\n        __typename\n        url\n        url2x\n        url4x\n      }\n      isInStock\n      perStreamUserMaximumContribution\n      pointsContributed\n      smallContribution\n      startedAt\n      status\n      title\n      type\n    }\n  }\n}");
    /**
     * One shared instance for every operation object, returned by name(). The returned text
     * matches the operation name written inside QUERY_DOCUMENT.
     */
    public static final OperationName OPERATION_NAME = new OperationName() {
        public String name() {
            return "deleteCommunityPointsCommunityGoal";
        }
    };
    /**
     * Set once in the constructor and never replaced, so variables() hands back the same object on
     * every call for this operation.
     */
    private final DeleteCommunityPointsCommunityGoalMutation.Variables variables;

    /**
     * Rejects a null input before wrapping it, so Variables never holds null when built through
     * this path. The builder runs the same check before calling here, which means builder-created
     * operations are checked twice.
     */
    public DeleteCommunityPointsCommunityGoalMutation(@NotNull DeleteCommunityPointsCommunityGoalInput input) {
        Utils.checkNotNull(input, "input == null");
        this.variables = new DeleteCommunityPointsCommunityGoalMutation.Variables(input);
    }

    /**
     * Duplicates the OPERATION_ID literal instead of returning the constant; keep the two in step.
     */
    public String operationId() {
        return "4703510256fa9c0d79a019cb01102615389f294b1ee2dcfc32699961bf470bc0";
    }

    /**
     * Returns the minified single-line text, not the multi-line source passed to minify.
     */
    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    /**
     * Identity mapping, because the mutation's data type and its wrapped type are both Data.
     */
    public DeleteCommunityPointsCommunityGoalMutation.Data wrapData(DeleteCommunityPointsCommunityGoalMutation.Data data) {
        return data;
    }

    /**
     * The same Variables object every time; request-body composition reads its marshaller and
     * valueMap.
     */
    public DeleteCommunityPointsCommunityGoalMutation.Variables variables() {
        return this.variables;
    }

    /**
     * Returns a new Data.Mapper on each call. Each Mapper builds its own child mappers as fields,
     * so no mapper state is shared between two calls to this method.
     */
    public ResponseFieldMapper<DeleteCommunityPointsCommunityGoalMutation.Data> responseFieldMapper() {
        return new DeleteCommunityPointsCommunityGoalMutation.Data.Mapper();
    }

    /**
     * The only way to get a Builder from outside this package, since the Builder constructor has
     * package access.
     */
    public static DeleteCommunityPointsCommunityGoalMutation.Builder builder() {
        return new DeleteCommunityPointsCommunityGoalMutation.Builder();
    }

    /**
     * Returns the shared OPERATION_NAME instance rather than creating a new one.
     */
    public OperationName name() {
        return OPERATION_NAME;
    }

    /**
     * Core parse overload that the other three parse overloads reduce to.
     * SimpleOperationResponseParser reads the response JSON, builds Data through
     * responseFieldMapper(), and uses scalarTypeAdapters to convert the TIME and ID custom fields
     * of Goal.
     */
    @NotNull
    public Response<DeleteCommunityPointsCommunityGoalMutation.Data> parse(@NotNull BufferedSource source, @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
    }

    /**
     * Copies the bytes into a new okio Buffer so the ByteString form can reuse the BufferedSource
     * overload above.
     */
    @NotNull
    public Response<DeleteCommunityPointsCommunityGoalMutation.Data> parse(@NotNull ByteString byteString, @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
        return this.parse(new Buffer().write(byteString), scalarTypeAdapters);
    }

    /**
     * Same as the core overload, with ScalarTypeAdapters.DEFAULT used for the custom-type fields.
     */
    @NotNull
    public Response<DeleteCommunityPointsCommunityGoalMutation.Data> parse(@NotNull BufferedSource source) throws IOException {
        return this.parse(source, ScalarTypeAdapters.DEFAULT);
    }

    /**
     * Goes through the ByteString overload with the default adapters, which in turn wraps the
     * bytes in a Buffer and ends in the core parser.
     */
    @NotNull
    public Response<DeleteCommunityPointsCommunityGoalMutation.Data> parse(@NotNull ByteString byteString) throws IOException {
        return this.parse(byteString, ScalarTypeAdapters.DEFAULT);
    }

    /**
     * Passes autoPersistQueries as false and withQueryDocument as true, so the body is composed
     * with the query document included and without automatic query persistence.
     */
    @NotNull
    public ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
        return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
    }

    /**
     * Same flags as the overload above, with ScalarTypeAdapters.DEFAULT supplied for custom-type
     * variables.
     */
    @NotNull
    public ByteString composeRequestBody() {
        return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
    }

    /**
     * The only overload that lets the caller choose both flags; the other two pin them to false
     * and true.
     */
    @NotNull
    public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument, @NotNull ScalarTypeAdapters scalarTypeAdapters) {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
    }

    /**
     * Value object for the required defaultImage of a goal. It has the same shape as Image, but
     * Goal requires this one to be present, while image may be absent.
     */
    public static class DefaultImage {
        /**
         * Four required strings at indexes 0 to 3. The marshaller and the Mapper below both use
         * these indexes, so reordering the array would swap values between fields on both read and
         * write.
         */
        static final ResponseField[] $responseFields = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forString("url", "url", null, false, Collections.emptyList()), ResponseField.forString("url2x", "url2x", null, false, Collections.emptyList()), ResponseField.forString("url4x", "url4x", null, false, Collections.emptyList())};
        @NotNull
        final String __typename;
        @NotNull
        final String url;
        @NotNull
        final String url2x;
        @NotNull
        final String url4x;
        /**
         * Together with the next two fields, these cache toString and hashCode. volatile makes a
         * value cached by one thread visible to others, and transient keeps the caches out of Java
         * serialization.
         */
        private volatile transient String $toString;
        private volatile transient int $hashCode;
        private volatile transient boolean $hashCodeMemoized;

        /**
         * Every field is required, so an object missing any of the four strings fails here instead
         * of leaving a half-filled DefaultImage.
         */
        public DefaultImage(@NotNull String __typename, @NotNull String url, @NotNull String url2x, @NotNull String url4x) {
            this.__typename = Utils.checkNotNull(__typename, "__typename == null");
            this.url = Utils.checkNotNull(url, "url == null");
            this.url2x = Utils.checkNotNull(url2x, "url2x == null");
            this.url4x = Utils.checkNotNull(url4x, "url4x == null");
        }

        @NotNull
        public String __typename() {
            return this.__typename;
        }

        @NotNull
        public String url() {
            return this.url;
        }

        @NotNull
        public String url2x() {
            return this.url2x;
        }

        @NotNull
        public String url4x() {
            return this.url4x;
        }

        /**
         * Writes the four fields back through a ResponseWriter in $responseFields order. The
         * anonymous marshaller reads this instance's final fields when marshal runs.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                public void marshal(ResponseWriter writer) {
                    writer.writeString(DefaultImage.$responseFields[0], DefaultImage.this.__typename);
                    writer.writeString(DefaultImage.$responseFields[1], DefaultImage.this.url);
                    writer.writeString(DefaultImage.$responseFields[2], DefaultImage.this.url2x);
                    writer.writeString(DefaultImage.$responseFields[3], DefaultImage.this.url4x);
                }
            };
        }

        /**
         * Builds the text on the first call and reuses it afterwards. Two threads racing on the
         * first call may each build it, but both get the same string because every field is final.
         */
        public String toString() {
            if (this.$toString == null) {
                this.$toString = "DefaultImage{__typename=" + this.__typename + ", url=" + this.url + ", url2x=" + this.url2x + ", url4x=" + this.url4x + "}";
            }

            return this.$toString;
        }

        /**
         * Compares all four strings. The instanceof test also turns away null, so equals(null)
         * returns false.
         */
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (o instanceof DefaultImage) {
                DeleteCommunityPointsCommunityGoalMutation.DefaultImage that = (DeleteCommunityPointsCommunityGoalMutation.DefaultImage)o;
                return this.__typename.equals(that.__typename) && this.url.equals(that.url) && this.url2x.equals(that.url2x) && this.url4x.equals(that.url4x);
            } else {
                return false;
            }
        }

        /**
         * Mixes the fields with the multiplier 1000003 in declaration order. h starts at 1 and
         * becomes 1000003 after the first multiply, is XORed with the __typename hash, then
         * multiplied again with silent int wraparound before the next field is XORed in. $hashCode
         * is written before the flag, and both are volatile, so a thread that sees the flag set
         * also sees the value.
         */
        public int hashCode() {
            if (!this.$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= this.__typename.hashCode();
                h *= 1000003;
                h ^= this.url.hashCode();
                h *= 1000003;
                h ^= this.url2x.hashCode();
                h *= 1000003;
                h ^= this.url4x.hashCode();
                this.$hashCode = h;
                this.$hashCodeMemoized = true;
            }

            return this.$hashCode;
        }

        /**
         * Holds no state, so one instance can serve any number of reads; Goal.Mapper keeps one as
         * a field.
         */
        public static final class Mapper implements ResponseFieldMapper<DeleteCommunityPointsCommunityGoalMutation.DefaultImage> {
            public Mapper() {
            }

            /**
             * Reads in the same index order the marshaller writes. A null from the reader for any
             * field goes straight to the constructor, which rejects it.
             */
            public DeleteCommunityPointsCommunityGoalMutation.DefaultImage map(ResponseReader reader) {
                String __typename = reader.readString(DeleteCommunityPointsCommunityGoalMutation.DefaultImage.$responseFields[0]);
                String url = reader.readString(DeleteCommunityPointsCommunityGoalMutation.DefaultImage.$responseFields[1]);
                String url2x = reader.readString(DeleteCommunityPointsCommunityGoalMutation.DefaultImage.$responseFields[2]);
                String url4x = reader.readString(DeleteCommunityPointsCommunityGoalMutation.DefaultImage.$responseFields[3]);
                return new DeleteCommunityPointsCommunityGoalMutation.DefaultImage(__typename, url, url2x, url4x);
            }
        }
    }

    /**
     * Snapshot of a goal as returned by the mutation. It has seventeen fields, and description,
     * endedAt, image and startedAt are the only ones that may be null, matching the four true
     * nullability flags in $responseFields.
     */
    public static class Goal {
        /**
         * Indexes 0 to 16 follow the selection order in QUERY_DOCUMENT. endedAt and startedAt use
         * CustomType.TIME and id uses CustomType.ID, so their values pass through the scalar
         * adapters. status and type are declared as plain strings here and converted to enums in
         * the Mapper.
         */
        static final ResponseField[] $responseFields = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forInt("amountNeeded", "amountNeeded", null, false, Collections.emptyList()), ResponseField.forString("backgroundColor", "backgroundColor", null, false, Collections.emptyList()), ResponseField.forObject("defaultImage", "defaultImage", null, false, Collections.emptyList()), ResponseField.forString("description", "description", null, true, Collections.emptyList()), ResponseField.forInt("durationDays", "durationDays", null, false, Collections.emptyList()), ResponseField.forCustomType("endedAt", "endedAt", null, true, CustomType.TIME, Collections.emptyList()), ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.emptyList()), ResponseField.forObject("image", "image", null, true, Collections.emptyList()), ResponseField.forBoolean("isInStock", "isInStock", null, false, Collections.emptyList()), ResponseField.forInt("perStreamUserMaximumContribution", "perStreamUserMaximumContribution", null, false, Collections.emptyList()), ResponseField.forInt("pointsContributed", "pointsContributed", null, false, Collections.emptyList()), ResponseField.forInt("smallContribution", "smallContribution", null, false, Collections.emptyList()), ResponseField.forCustomType("startedAt", "startedAt", null, true, CustomType.TIME, Collections.emptyList()), ResponseField.forString("status", "status", null, false, Collections.emptyList()), ResponseField.forString("title", "title", null, false, Collections.emptyList()), ResponseField.forString("type", "type", null, false, Collections.emptyList())};
        @NotNull
        final String __typename;
        /**
         * Primitive ints cannot hold null, which fits the non-nullable flag this field has in
         * $responseFields; the same holds for the other int fields and isInStock.
         */
        final int amountNeeded;
        @NotNull
        final String backgroundColor;
        @NotNull
        final DeleteCommunityPointsCommunityGoalMutation.DefaultImage defaultImage;
        @Nullable
        final String description;
        final int durationDays;
        /**
         * Typed Object because it holds whatever the adapter for CustomType.TIME produced;
         * startedAt works the same way.
         */
        @Nullable
        final Object endedAt;
        /**
         * Read through the ID custom type but kept as a String; the Mapper casts the adapter's
         * result.
         */
        @NotNull
        final String id;
        @Nullable
        final DeleteCommunityPointsCommunityGoalMutation.Image image;
        final boolean isInStock;
        final int perStreamUserMaximumContribution;
        final int pointsContributed;
        final int smallContribution;
        @Nullable
        final Object startedAt;
        /**
         * Stored as the enum; the marshaller writes rawValue() back out, and type follows the same
         * pattern.
         */
        @NotNull
        final CommunityPointsCommunityGoalStatus status;
        @NotNull
        final String title;
        @NotNull
        final CommunityPointsCommunityGoalType type;
        private volatile transient String $toString;
        private volatile transient int $hashCode;
        private volatile transient boolean $hashCodeMemoized;

        /**
         * Seven reference arguments are null-checked: __typename, backgroundColor, defaultImage,
         * id, status, title and type. The four nullable references and the primitive values are
         * stored as given.
         */
        public Goal(@NotNull String __typename, int amountNeeded, @NotNull String backgroundColor, @NotNull DeleteCommunityPointsCommunityGoalMutation.DefaultImage defaultImage, @Nullable String description, int durationDays, @Nullable Object endedAt, @NotNull String id, @Nullable DeleteCommunityPointsCommunityGoalMutation.Image image, boolean isInStock, int perStreamUserMaximumContribution, int pointsContributed, int smallContribution, @Nullable Object startedAt, @NotNull CommunityPointsCommunityGoalStatus status, @NotNull String title, @NotNull CommunityPointsCommunityGoalType type) {
            this.__typename = Utils.checkNotNull(__typename, "__typename == null");
            this.amountNeeded = amountNeeded;
            this.backgroundColor = Utils.checkNotNull(backgroundColor, "backgroundColor == null");
            this.defaultImage = Utils.checkNotNull(defaultImage, "defaultImage == null");
            this.description = description;
            this.durationDays = durationDays;
            this.endedAt = endedAt;
            this.id = Utils.checkNotNull(id, "id == null");
            this.image = image;
            this.isInStock = isInStock;
            this.perStreamUserMaximumContribution = perStreamUserMaximumContribution;
            this.pointsContributed = pointsContributed;
            this.smallContribution = smallContribution;
            this.startedAt = startedAt;
            this.status = Utils.checkNotNull(status, "status == null");
            this.title = Utils.checkNotNull(title, "title == null");
            this.type = Utils.checkNotNull(type, "type == null");
        }

        @NotNull
        public String __typename() {
            return this.__typename;
        }

        public int amountNeeded() {
            return this.amountNeeded;
        }

        @NotNull
        public String backgroundColor() {
            return this.backgroundColor;
        }

        @NotNull
        public DeleteCommunityPointsCommunityGoalMutation.DefaultImage defaultImage() {
            return this.defaultImage;
        }

        @Nullable
        public String description() {
            return this.description;
        }

        public int durationDays() {
            return this.durationDays;
        }

        @Nullable
        public Object endedAt() {
            return this.endedAt;
        }

        @NotNull
        public String id() {
            return this.id;
        }

        @Nullable
        public DeleteCommunityPointsCommunityGoalMutation.Image image() {
            return this.image;
        }

        public boolean isInStock() {
            return this.isInStock;
        }

        public int perStreamUserMaximumContribution() {
            return this.perStreamUserMaximumContribution;
        }

        public int pointsContributed() {
            return this.pointsContributed;
        }

        public int smallContribution() {
            return this.smallContribution;
        }

        @Nullable
        public Object startedAt() {
            return this.startedAt;
        }

        @NotNull
        public CommunityPointsCommunityGoalStatus status() {
            return this.status;
        }

        @NotNull
        public String title() {
            return this.title;
        }

        @NotNull
        public CommunityPointsCommunityGoalType type() {
            return this.type;
        }

        /**
         * Writes the fields in index order 0 to 16. Nested objects are written through their own
         * marshallers, and the three custom fields need the CustomTypeField cast because
         * writeCustom takes that subtype, which carries the custom type used to pick an adapter.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                public void marshal(ResponseWriter writer) {
                    writer.writeString(DeleteCommunityPointsCommunityGoalMutation.Goal.$responseFields[0], DeleteCommunityPointsCommunityGoalMutation.Goal.this.__typename);
                    writer.writeInt(DeleteCommunityPointsCommunityGoalMutation.Goal.$responseFields[1], DeleteCommunityPointsCommunityGoalMutation.Goal.this.amountNeeded);
                    writer.writeString(DeleteCommunityPointsCommunityGoalMutation.Goal.$responseFields[2], DeleteCommunityPointsCommunityGoalMutation.Goal.this.backgroundColor);
                    writer.writeObject(DeleteCommunityPointsCommunityGoalMutation.Goal.$responseFields[3], DeleteCommunityPointsCommunityGoalMutation.Goal.this.defaultImage.marshaller());
                    writer.writeString(DeleteCommunityPointsCommunityGoalMutation.Goal.$responseFields[4], DeleteCommunityPointsCommunityGoalMutation.Goal.this.description);
                    writer.writeInt(DeleteCommunityPointsCommunityGoalMutation.Goal.$responseFields[5], DeleteCommunityPointsCommunityGoalMutation.Goal.this.durationDays);
                    writer.writeCustom((ResponseField.CustomTypeField)DeleteCommunityPointsCommunityGoalMutation.Goal.$responseFields[6], DeleteCommunityPointsCommunityGoalMutation.Goal.this.endedAt);
                    writer.writeCustom((ResponseField.CustomTypeField)DeleteCommunityPointsCommunityGoalMutation.Goal.$responseFields[7], DeleteCommunityPointsCommunityGoalMutation.Goal.this.id);
                    // image is optional, so null is passed instead of calling marshaller() on a
                    // missing object.
                    writer.writeObject(DeleteCommunityPointsCommunityGoalMutation.Goal.$responseFields[8], DeleteCommunityPointsCommunityGoalMutation.Goal.this.image != null ? DeleteCommunityPointsCommunityGoalMutation.Goal.this.image.marshaller() : null);
                    writer.writeBoolean(DeleteCommunityPointsCommunityGoalMutation.Goal.$responseFields[9], DeleteCommunityPointsCommunityGoalMutation.Goal.this.isInStock);
                    writer.writeInt(DeleteCommunityPointsCommunityGoalMutation.Goal.$responseFields[10], DeleteCommunityPointsCommunityGoalMutation.Goal.this.perStreamUserMaximumContribution);
                    writer.writeInt(DeleteCommunityPointsCommunityGoalMutation.Goal.$responseFields[11], DeleteCommunityPointsCommunityGoalMutation.Goal.this.pointsContributed);
                    writer.writeInt(DeleteCommunityPointsCommunityGoalMutation.Goal.$responseFields[12], DeleteCommunityPointsCommunityGoalMutation.Goal.this.smallContribution);
                    writer.writeCustom((ResponseField.CustomTypeField)DeleteCommunityPointsCommunityGoalMutation.Goal.$responseFields[13], DeleteCommunityPointsCommunityGoalMutation.Goal.this.startedAt);
                    writer.writeString(DeleteCommunityPointsCommunityGoalMutation.Goal.$responseFields[14], DeleteCommunityPointsCommunityGoalMutation.Goal.this.status.rawValue());
                    writer.writeString(DeleteCommunityPointsCommunityGoalMutation.Goal.$responseFields[15], DeleteCommunityPointsCommunityGoalMutation.Goal.this.title);
                    writer.writeString(DeleteCommunityPointsCommunityGoalMutation.Goal.$responseFields[16], DeleteCommunityPointsCommunityGoalMutation.Goal.this.type.rawValue());
                }
            };
        }

        /**
         * Cached after the first call like the other value classes. The nested defaultImage and
         * image add their own cached toString text, and null fields show as null.
         */
        public String toString() {
            if (this.$toString == null) {
                this.$toString = "Goal{__typename=" + this.__typename + ", amountNeeded=" + this.amountNeeded + ", backgroundColor=" + this.backgroundColor + ", defaultImage=" + this.defaultImage + ", description=" + this.description + ", durationDays=" + this.durationDays + ", endedAt=" + this.endedAt + ", id=" + this.id + ", image=" + this.image + ", isInStock=" + this.isInStock + ", perStreamUserMaximumContribution=" + this.perStreamUserMaximumContribution + ", pointsContributed=" + this.pointsContributed + ", smallContribution=" + this.smallContribution + ", startedAt=" + this.startedAt + ", status=" + this.status + ", title=" + this.title + ", type=" + this.type + "}";
            }

            return this.$toString;
        }

        /**
         * Required reference fields use equals and primitives use ==. The four nullable fields use
         * the null-aware pattern, so two absent values count as equal and an absent value never
         * equals a present one.
         */
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (o instanceof Goal) {
                DeleteCommunityPointsCommunityGoalMutation.Goal that = (DeleteCommunityPointsCommunityGoalMutation.Goal)o;
                return this.__typename.equals(that.__typename) && this.amountNeeded == that.amountNeeded && this.backgroundColor.equals(that.backgroundColor) && this.defaultImage.equals(that.defaultImage) && (this.description == null ? that.description == null : this.description.equals(that.description)) && this.durationDays == that.durationDays && (this.endedAt == null ? that.endedAt == null : this.endedAt.equals(that.endedAt)) && this.id.equals(that.id) && (this.image == null ? that.image == null : this.image.equals(that.image)) && this.isInStock == that.isInStock && this.perStreamUserMaximumContribution == that.perStreamUserMaximumContribution && this.pointsContributed == that.pointsContributed && this.smallContribution == that.smallContribution && (this.startedAt == null ? that.startedAt == null : this.startedAt.equals(that.startedAt)) && this.status.equals(that.status) && this.title.equals(that.title) && this.type.equals(that.type);
            } else {
                return false;
            }
        }

        /**
         * Same 1000003 mix over all seventeen fields in declaration order. Ints are XORed in
         * directly, the boolean goes through Boolean.hashCode, and a null field contributes 0. For
         * example, with amountNeeded 5, the second step multiplies the running value by 1000003
         * and XORs in 5.
         */
        public int hashCode() {
            if (!this.$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= this.__typename.hashCode();
                h *= 1000003;
                h ^= this.amountNeeded;
                h *= 1000003;
                h ^= this.backgroundColor.hashCode();
                h *= 1000003;
                h ^= this.defaultImage.hashCode();
                h *= 1000003;
                h ^= this.description == null ? 0 : this.description.hashCode();
                h *= 1000003;
                h ^= this.durationDays;
                h *= 1000003;
                h ^= this.endedAt == null ? 0 : this.endedAt.hashCode();
                h *= 1000003;
                h ^= this.id.hashCode();
                h *= 1000003;
                h ^= this.image == null ? 0 : this.image.hashCode();
                h *= 1000003;
                // Boolean.hashCode gives 1231 for true and 1237 for false, so isInStock always
                // changes the mix.
                h ^= Boolean.valueOf(this.isInStock).hashCode();
                h *= 1000003;
                h ^= this.perStreamUserMaximumContribution;
                h *= 1000003;
                h ^= this.pointsContributed;
                h *= 1000003;
                h ^= this.smallContribution;
                h *= 1000003;
                h ^= this.startedAt == null ? 0 : this.startedAt.hashCode();
                h *= 1000003;
                h ^= this.status.hashCode();
                h *= 1000003;
                h ^= this.title.hashCode();
                h *= 1000003;
                h ^= this.type.hashCode();
                this.$hashCode = h;
                this.$hashCodeMemoized = true;
            }

            return this.$hashCode;
        }

        /**
         * Holds one child mapper per nested object type, reused for every defaultImage and image
         * this Mapper reads.
         */
        public static final class Mapper implements ResponseFieldMapper<DeleteCommunityPointsCommunityGoalMutation.Goal> {
            final DeleteCommunityPointsCommunityGoalMutation.DefaultImage.Mapper defaultImageFieldMapper = new DeleteCommunityPointsCommunityGoalMutation.DefaultImage.Mapper();
            final DeleteCommunityPointsCommunityGoalMutation.Image.Mapper imageFieldMapper = new DeleteCommunityPointsCommunityGoalMutation.Image.Mapper();

            public Mapper() {
            }

            /**
             * Reads every field in index order and delegates nested objects to the child mappers
             * through ObjectReader callbacks. status and type start as null and stay null when
             * their strings are absent, and the constructor then rejects them, so a goal without
             * status or type cannot be built.
             */
            public DeleteCommunityPointsCommunityGoalMutation.Goal map(ResponseReader reader) {
                CommunityPointsCommunityGoalStatus status = null;
                CommunityPointsCommunityGoalType type = null;
                String __typename = reader.readString(DeleteCommunityPointsCommunityGoalMutation.Goal.$responseFields[0]);
                int amountNeeded = reader.readInt(DeleteCommunityPointsCommunityGoalMutation.Goal.$responseFields[1]);
                String backgroundColor = reader.readString(DeleteCommunityPointsCommunityGoalMutation.Goal.$responseFields[2]);
                // readObject passes the nested object's reader to this callback, which forwards it
                // to the DefaultImage mapper.
                DeleteCommunityPointsCommunityGoalMutation.DefaultImage defaultImage = reader.readObject(DeleteCommunityPointsCommunityGoalMutation.Goal.$responseFields[3], new ResponseReader.ObjectReader<DeleteCommunityPointsCommunityGoalMutation.DefaultImage>() {
                    public DeleteCommunityPointsCommunityGoalMutation.DefaultImage read(ResponseReader reader) {
                        return DeleteCommunityPointsCommunityGoalMutation.Goal.Mapper.this.defaultImageFieldMapper.map(reader);
                    }
                });
                String description = reader.readString(DeleteCommunityPointsCommunityGoalMutation.Goal.$responseFields[4]);
                int durationDays = reader.readInt(DeleteCommunityPointsCommunityGoalMutation.Goal.$responseFields[5]);
                Object endedAt = reader.readCustomType((ResponseField.CustomTypeField)DeleteCommunityPointsCommunityGoalMutation.Goal.$responseFields[6]);
                // The cast requires the adapter for CustomType.ID to return a String; any other
                // type fails here with a ClassCastException.
                String id = (String)reader.readCustomType((ResponseField.CustomTypeField)DeleteCommunityPointsCommunityGoalMutation.Goal.$responseFields[7]);
                // Same callback pattern as defaultImage, but the field is nullable, so the result
                // may be null and the constructor accepts that.
                DeleteCommunityPointsCommunityGoalMutation.Image image = reader.readObject(DeleteCommunityPointsCommunityGoalMutation.Goal.$responseFields[8], new ResponseReader.ObjectReader<DeleteCommunityPointsCommunityGoalMutation.Image>() {
                    public DeleteCommunityPointsCommunityGoalMutation.Image read(ResponseReader reader) {
                        return DeleteCommunityPointsCommunityGoalMutation.Goal.Mapper.this.imageFieldMapper.map(reader);
                    }
                });
                boolean isInStock = reader.readBoolean(DeleteCommunityPointsCommunityGoalMutation.Goal.$responseFields[9]);
                int perStreamUserMaximumContribution = reader.readInt(DeleteCommunityPointsCommunityGoalMutation.Goal.$responseFields[10]);
                int pointsContributed = reader.readInt(DeleteCommunityPointsCommunityGoalMutation.Goal.$responseFields[11]);
                int smallContribution = reader.readInt(DeleteCommunityPointsCommunityGoalMutation.Goal.$responseFields[12]);
                Object startedAt = reader.readCustomType((ResponseField.CustomTypeField)DeleteCommunityPointsCommunityGoalMutation.Goal.$responseFields[13]);
                // The conversion to the enum runs only when a string was present; safeValueOf maps
                // the raw string to a CommunityPointsCommunityGoalStatus.
                String statusStr = reader.readString(DeleteCommunityPointsCommunityGoalMutation.Goal.$responseFields[14]);
                if (statusStr != null) {
                    status = CommunityPointsCommunityGoalStatus.safeValueOf(statusStr);
                }

                String title = reader.readString(DeleteCommunityPointsCommunityGoalMutation.Goal.$responseFields[15]);
                // Same pattern as status, producing a CommunityPointsCommunityGoalType.
                String typeStr = reader.readString(DeleteCommunityPointsCommunityGoalMutation.Goal.$responseFields[16]);
                if (typeStr != null) {
                    type = CommunityPointsCommunityGoalType.safeValueOf(typeStr);
                }

                // Arguments follow the constructor's parameter order, which matches the index
                // order of $responseFields.
                return new DeleteCommunityPointsCommunityGoalMutation.Goal(__typename, amountNeeded, backgroundColor, defaultImage, description, durationDays, endedAt, id, image, isInStock, perStreamUserMaximumContribution, pointsContributed, smallContribution, startedAt, status, title, type);
            }
        }
    }

    /**
     * Error payload of the mutation with a typed code. Both fields are required.
     */
    public static class Error {
        /**
         * code is read and written as a string and mapped to an enum in code, so its ResponseField
         * is built with forString.
         */
        static final ResponseField[] $responseFields = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forString("code", "code", null, false, Collections.emptyList())};
        @NotNull
        final String __typename;
        @NotNull
        final DeleteCommunityPointsCommunityGoalErrorCode code;
        private volatile transient String $toString;
        private volatile transient int $hashCode;
        private volatile transient boolean $hashCodeMemoized;

        /**
         * Both arguments are null-checked, so an Error always has a code.
         */
        public Error(@NotNull String __typename, @NotNull DeleteCommunityPointsCommunityGoalErrorCode code) {
            this.__typename = Utils.checkNotNull(__typename, "__typename == null");
            this.code = Utils.checkNotNull(code, "code == null");
        }

        @NotNull
        public String __typename() {
            return this.__typename;
        }

        @NotNull
        public DeleteCommunityPointsCommunityGoalErrorCode code() {
            return this.code;
        }

        /**
         * Writes code as its raw string so the output has the same form the Mapper reads.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                public void marshal(ResponseWriter writer) {
                    writer.writeString(DeleteCommunityPointsCommunityGoalMutation.Error.$responseFields[0], DeleteCommunityPointsCommunityGoalMutation.Error.this.__typename);
                    writer.writeString(DeleteCommunityPointsCommunityGoalMutation.Error.$responseFields[1], DeleteCommunityPointsCommunityGoalMutation.Error.this.code.rawValue());
                }
            };
        }

        public String toString() {
            if (this.$toString == null) {
                this.$toString = "Error{__typename=" + this.__typename + ", code=" + this.code + "}";
            }

            return this.$toString;
        }

        /**
         * Both fields are non-null, so equals needs no null guards.
         */
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (o instanceof Error) {
                DeleteCommunityPointsCommunityGoalMutation.Error that = (DeleteCommunityPointsCommunityGoalMutation.Error)o;
                return this.__typename.equals(that.__typename) && this.code.equals(that.code);
            } else {
                return false;
            }
        }

        /**
         * With two fields: h = 1 × 1000003 = 1000003, XOR the __typename hash, multiply by 1000003
         * again with int wraparound, then XOR the code hash. The result is cached after the first
         * call.
         */
        public int hashCode() {
            if (!this.$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= this.__typename.hashCode();
                h *= 1000003;
                h ^= this.code.hashCode();
                this.$hashCode = h;
                this.$hashCodeMemoized = true;
            }

            return this.$hashCode;
        }

        /**
         * Holds no state and is kept as a field of the payload Mapper.
         */
        public static final class Mapper implements ResponseFieldMapper<DeleteCommunityPointsCommunityGoalMutation.Error> {
            public Mapper() {
            }

            /**
             * A missing code string leaves code null, which the constructor then rejects; the
             * ternary only avoids calling safeValueOf with null.
             */
            public DeleteCommunityPointsCommunityGoalMutation.Error map(ResponseReader reader) {
                String __typename = reader.readString(DeleteCommunityPointsCommunityGoalMutation.Error.$responseFields[0]);
                String codeStr = reader.readString(DeleteCommunityPointsCommunityGoalMutation.Error.$responseFields[1]);
                DeleteCommunityPointsCommunityGoalErrorCode code = codeStr != null ? DeleteCommunityPointsCommunityGoalErrorCode.safeValueOf(codeStr) : null;
                return new DeleteCommunityPointsCommunityGoalMutation.Error(__typename, code);
            }
        }
    }

    /**
     * Value object for the optional image of a goal, with the same shape as DefaultImage. It is a
     * separate type, so equals never matches a DefaultImage, even when all four strings are the
     * same, because the instanceof test fails.
     */
    public static class Image {
        /**
         * Same four-string layout and index order as DefaultImage.
         */
        static final ResponseField[] $responseFields = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forString("url", "url", null, false, Collections.emptyList()), ResponseField.forString("url2x", "url2x", null, false, Collections.emptyList()), ResponseField.forString("url4x", "url4x", null, false, Collections.emptyList())};
        @NotNull
        final String __typename;
        @NotNull
        final String url;
        @NotNull
        final String url2x;
        @NotNull
        final String url4x;
        private volatile transient String $toString;
        private volatile transient int $hashCode;
        private volatile transient boolean $hashCodeMemoized;

        /**
         * All four strings are required, although the image object itself may be absent from a
         * Goal.
         */
        public Image(@NotNull String __typename, @NotNull String url, @NotNull String url2x, @NotNull String url4x) {
            this.__typename = Utils.checkNotNull(__typename, "__typename == null");
            this.url = Utils.checkNotNull(url, "url == null");
            this.url2x = Utils.checkNotNull(url2x, "url2x == null");
            this.url4x = Utils.checkNotNull(url4x, "url4x == null");
        }

        @NotNull
        public String __typename() {
            return this.__typename;
        }

        @NotNull
        public String url() {
            return this.url;
        }

        @NotNull
        public String url2x() {
            return this.url2x;
        }

        @NotNull
        public String url4x() {
            return this.url4x;
        }

        /**
         * Writes the four strings in index order; Goal's marshaller calls this only when image is
         * not null.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                public void marshal(ResponseWriter writer) {
                    writer.writeString(DeleteCommunityPointsCommunityGoalMutation.Image.$responseFields[0], DeleteCommunityPointsCommunityGoalMutation.Image.this.__typename);
                    writer.writeString(DeleteCommunityPointsCommunityGoalMutation.Image.$responseFields[1], DeleteCommunityPointsCommunityGoalMutation.Image.this.url);
                    writer.writeString(DeleteCommunityPointsCommunityGoalMutation.Image.$responseFields[2], DeleteCommunityPointsCommunityGoalMutation.Image.this.url2x);
                    writer.writeString(DeleteCommunityPointsCommunityGoalMutation.Image.$responseFields[3], DeleteCommunityPointsCommunityGoalMutation.Image.this.url4x);
                }
            };
        }

        /**
         * Cached on the first call; final fields keep the text valid afterwards.
         */
        public String toString() {
            if (this.$toString == null) {
                this.$toString = "Image{__typename=" + this.__typename + ", url=" + this.url + ", url2x=" + this.url2x + ", url4x=" + this.url4x + "}";
            }

            return this.$toString;
        }

        /**
         * Compares all four strings; null and other types return false.
         */
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (o instanceof Image) {
                DeleteCommunityPointsCommunityGoalMutation.Image that = (DeleteCommunityPointsCommunityGoalMutation.Image)o;
                return this.__typename.equals(that.__typename) && this.url.equals(that.url) && this.url2x.equals(that.url2x) && this.url4x.equals(that.url4x);
            } else {
                return false;
            }
        }

        /**
         * Same 1000003 mix as DefaultImage, so an Image and a DefaultImage with equal strings get
         * equal hash codes while still not being equal.
         */
        public int hashCode() {
            if (!this.$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= this.__typename.hashCode();
                h *= 1000003;
                h ^= this.url.hashCode();
                h *= 1000003;
                h ^= this.url2x.hashCode();
                h *= 1000003;
                h ^= this.url4x.hashCode();
                this.$hashCode = h;
                this.$hashCodeMemoized = true;
            }

            return this.$hashCode;
        }

        /**
         * Holds no state and is kept as a field of Goal.Mapper.
         */
        public static final class Mapper implements ResponseFieldMapper<DeleteCommunityPointsCommunityGoalMutation.Image> {
            public Mapper() {
            }

            /**
             * Called through Goal.Mapper's callback for the image field, reading indexes 0 to 3 in
             * order.
             */
            public DeleteCommunityPointsCommunityGoalMutation.Image map(ResponseReader reader) {
                String __typename = reader.readString(DeleteCommunityPointsCommunityGoalMutation.Image.$responseFields[0]);
                String url = reader.readString(DeleteCommunityPointsCommunityGoalMutation.Image.$responseFields[1]);
                String url2x = reader.readString(DeleteCommunityPointsCommunityGoalMutation.Image.$responseFields[2]);
                String url4x = reader.readString(DeleteCommunityPointsCommunityGoalMutation.Image.$responseFields[3]);
                return new DeleteCommunityPointsCommunityGoalMutation.Image(__typename, url, url2x, url4x);
            }
        }
    }

    /**
     * Payload of the root field, carrying an optional error and an optional goal. The code does
     * not require exactly one of them to be set.
     */
    public static class DeleteCommunityPointsCommunityGoal {
        /**
         * __typename is required, while error at index 1 and goal at index 2 are nullable, as
         * their true flags state.
         */
        static final ResponseField[] $responseFields = new ResponseField[]{ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forObject("error", "error", null, true, Collections.emptyList()), ResponseField.forObject("goal", "goal", null, true, Collections.emptyList())};
        @NotNull
        final String __typename;
        @Nullable
        final DeleteCommunityPointsCommunityGoalMutation.Error error;
        @Nullable
        final DeleteCommunityPointsCommunityGoalMutation.Goal goal;
        private volatile transient String $toString;
        private volatile transient int $hashCode;
        private volatile transient boolean $hashCodeMemoized;

        /**
         * Only __typename is checked, so a payload with neither error nor goal, or with both, is
         * accepted.
         */
        public DeleteCommunityPointsCommunityGoal(@NotNull String __typename, @Nullable DeleteCommunityPointsCommunityGoalMutation.Error error, @Nullable DeleteCommunityPointsCommunityGoalMutation.Goal goal) {
            this.__typename = Utils.checkNotNull(__typename, "__typename == null");
            this.error = error;
            this.goal = goal;
        }

        @NotNull
        public String __typename() {
            return this.__typename;
        }

        @Nullable
        public DeleteCommunityPointsCommunityGoalMutation.Error error() {
            return this.error;
        }

        @Nullable
        public DeleteCommunityPointsCommunityGoalMutation.Goal goal() {
            return this.goal;
        }

        /**
         * Writes __typename and then each nested object through its own marshaller, passing null
         * for an absent error or goal.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                public void marshal(ResponseWriter writer) {
                    writer.writeString(DeleteCommunityPointsCommunityGoalMutation.DeleteCommunityPointsCommunityGoal.$responseFields[0], DeleteCommunityPointsCommunityGoalMutation.DeleteCommunityPointsCommunityGoal.this.__typename);
                    writer.writeObject(DeleteCommunityPointsCommunityGoalMutation.DeleteCommunityPointsCommunityGoal.$responseFields[1], DeleteCommunityPointsCommunityGoalMutation.DeleteCommunityPointsCommunityGoal.this.error != null ? DeleteCommunityPointsCommunityGoalMutation.DeleteCommunityPointsCommunityGoal.this.error.marshaller() : null);
                    writer.writeObject(DeleteCommunityPointsCommunityGoalMutation.DeleteCommunityPointsCommunityGoal.$responseFields[2], DeleteCommunityPointsCommunityGoalMutation.DeleteCommunityPointsCommunityGoal.this.goal != null ? DeleteCommunityPointsCommunityGoalMutation.DeleteCommunityPointsCommunityGoal.this.goal.marshaller() : null);
                }
            };
        }

        /**
         * Nested error and goal add their own cached text, or null when absent.
         */
        public String toString() {
            if (this.$toString == null) {
                this.$toString = "DeleteCommunityPointsCommunityGoal{__typename=" + this.__typename + ", error=" + this.error + ", goal=" + this.goal + "}";
            }

            return this.$toString;
        }

        /**
         * error and goal compare with the null-aware pattern, so two payloads that both lack a
         * goal can still be equal.
         */
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (o instanceof DeleteCommunityPointsCommunityGoal) {
                DeleteCommunityPointsCommunityGoalMutation.DeleteCommunityPointsCommunityGoal that = (DeleteCommunityPointsCommunityGoalMutation.DeleteCommunityPointsCommunityGoal)o;
                return this.__typename.equals(that.__typename) && (this.error == null ? that.error == null : this.error.equals(that.error)) && (this.goal == null ? that.goal == null : this.goal.equals(that.goal));
            } else {
                return false;
            }
        }

        /**
         * Null error or goal adds 0 after its multiply step. For example, a payload with both
         * absent ends as ((1000003 ^ typenameHash) × 1000003) × 1000003 with int wraparound.
         */
        public int hashCode() {
            if (!this.$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= this.__typename.hashCode();
                h *= 1000003;
                h ^= this.error == null ? 0 : this.error.hashCode();
                h *= 1000003;
                h ^= this.goal == null ? 0 : this.goal.hashCode();
                this.$hashCode = h;
                this.$hashCodeMemoized = true;
            }

            return this.$hashCode;
        }

        /**
         * Keeps one Error mapper and one Goal mapper as fields, reused for each payload this
         * Mapper reads.
         */
        public static final class Mapper implements ResponseFieldMapper<DeleteCommunityPointsCommunityGoalMutation.DeleteCommunityPointsCommunityGoal> {
            final DeleteCommunityPointsCommunityGoalMutation.Error.Mapper errorFieldMapper = new DeleteCommunityPointsCommunityGoalMutation.Error.Mapper();
            final DeleteCommunityPointsCommunityGoalMutation.Goal.Mapper goalFieldMapper = new DeleteCommunityPointsCommunityGoalMutation.Goal.Mapper();

            public Mapper() {
            }

            /**
             * Reads __typename, then error, then goal in index order, handing each nested object
             * to its own child mapper.
             */
            public DeleteCommunityPointsCommunityGoalMutation.DeleteCommunityPointsCommunityGoal map(ResponseReader reader) {
                String __typename = reader.readString(DeleteCommunityPointsCommunityGoalMutation.DeleteCommunityPointsCommunityGoal.$responseFields[0]);
                DeleteCommunityPointsCommunityGoalMutation.Error error = reader.readObject(DeleteCommunityPointsCommunityGoalMutation.DeleteCommunityPointsCommunityGoal.$responseFields[1], new ResponseReader.ObjectReader<DeleteCommunityPointsCommunityGoalMutation.Error>() {
                    public DeleteCommunityPointsCommunityGoalMutation.Error read(ResponseReader reader) {
                        return DeleteCommunityPointsCommunityGoal.Mapper.this.errorFieldMapper.map(reader);
                    }
                });
                DeleteCommunityPointsCommunityGoalMutation.Goal goal = reader.readObject(DeleteCommunityPointsCommunityGoalMutation.DeleteCommunityPointsCommunityGoal.$responseFields[2], new ResponseReader.ObjectReader<DeleteCommunityPointsCommunityGoalMutation.Goal>() {
                    public DeleteCommunityPointsCommunityGoalMutation.Goal read(ResponseReader reader) {
                        return DeleteCommunityPointsCommunityGoal.Mapper.this.goalFieldMapper.map(reader);
                    }
                });
                return new DeleteCommunityPointsCommunityGoalMutation.DeleteCommunityPointsCommunityGoal(__typename, error, goal);
            }
        }
    }

    /**
     * Root of the parsed response. Its single field is nullable, so a reply without the root
     * payload still yields a Data whose accessor returns null.
     */
    public static class Data implements Operation.Data {
        /**
         * The argument map tells Apollo that the field's input argument takes the operation
         * variable named input, which matches $input in QUERY_DOCUMENT and the key used by
         * Variables.
         */
        static final ResponseField[] $responseFields = new ResponseField[]{ResponseField.forObject("deleteCommunityPointsCommunityGoal", "deleteCommunityPointsCommunityGoal", new UnmodifiableMapBuilder(1).put("input", new UnmodifiableMapBuilder(2).put("kind", "Variable").put("variableName", "input").build()).build(), true, Collections.emptyList())};
        @Nullable
        final DeleteCommunityPointsCommunityGoalMutation.DeleteCommunityPointsCommunityGoal deleteCommunityPointsCommunityGoal;
        private volatile transient String $toString;
        private volatile transient int $hashCode;
        private volatile transient boolean $hashCodeMemoized;

        /**
         * No null check, because the root field is declared nullable.
         */
        public Data(@Nullable DeleteCommunityPointsCommunityGoalMutation.DeleteCommunityPointsCommunityGoal deleteCommunityPointsCommunityGoal) {
            this.deleteCommunityPointsCommunityGoal = deleteCommunityPointsCommunityGoal;
        }

        @Nullable
        public DeleteCommunityPointsCommunityGoalMutation.DeleteCommunityPointsCommunityGoal deleteCommunityPointsCommunityGoal() {
            return this.deleteCommunityPointsCommunityGoal;
        }

        /**
         * Writes the payload through its own marshaller, or null when it is absent.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                public void marshal(ResponseWriter writer) {
                    writer.writeObject(DeleteCommunityPointsCommunityGoalMutation.Data.$responseFields[0], DeleteCommunityPointsCommunityGoalMutation.Data.this.deleteCommunityPointsCommunityGoal != null ? DeleteCommunityPointsCommunityGoalMutation.Data.this.deleteCommunityPointsCommunityGoal.marshaller() : null);
                }
            };
        }

        public String toString() {
            if (this.$toString == null) {
                this.$toString = "Data{deleteCommunityPointsCommunityGoal=" + this.deleteCommunityPointsCommunityGoal + "}";
            }

            return this.$toString;
        }

        /**
         * Null-aware comparison of the single field; two Data objects without a payload are equal.
         */
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (o instanceof DeleteCommunityPointsCommunityGoalMutation.Data) {
                DeleteCommunityPointsCommunityGoalMutation.Data that = (DeleteCommunityPointsCommunityGoalMutation.Data)o;
                return this.deleteCommunityPointsCommunityGoal == null ? that.deleteCommunityPointsCommunityGoal == null : this.deleteCommunityPointsCommunityGoal.equals(that.deleteCommunityPointsCommunityGoal);
            } else {
                return false;
            }
        }

        /**
         * With a null payload the result is 1 × 1000003 ^ 0 = 1000003; otherwise the payload's
         * hash is XORed into 1000003.
         */
        public int hashCode() {
            if (!this.$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= this.deleteCommunityPointsCommunityGoal == null ? 0 : this.deleteCommunityPointsCommunityGoal.hashCode();
                this.$hashCode = h;
                this.$hashCodeMemoized = true;
            }

            return this.$hashCode;
        }

        /**
         * Entry point of parsing, returned by responseFieldMapper(); it owns the payload mapper,
         * which in turn owns the Error and Goal mappers.
         */
        public static final class Mapper implements ResponseFieldMapper<DeleteCommunityPointsCommunityGoalMutation.Data> {
            final DeleteCommunityPointsCommunityGoalMutation.DeleteCommunityPointsCommunityGoal.Mapper deleteCommunityPointsCommunityGoalFieldMapper = new DeleteCommunityPointsCommunityGoalMutation.DeleteCommunityPointsCommunityGoal.Mapper();

            public Mapper() {
            }

            /**
             * Reads the single root object through a callback that forwards to the payload mapper,
             * then wraps the result, which may be null, in Data.
             */
            public DeleteCommunityPointsCommunityGoalMutation.Data map(ResponseReader reader) {
                DeleteCommunityPointsCommunityGoalMutation.DeleteCommunityPointsCommunityGoal deleteCommunityPointsCommunityGoal = reader.readObject(DeleteCommunityPointsCommunityGoalMutation.Data.$responseFields[0], new ResponseReader.ObjectReader<DeleteCommunityPointsCommunityGoalMutation.DeleteCommunityPointsCommunityGoal>() {
                    public DeleteCommunityPointsCommunityGoalMutation.DeleteCommunityPointsCommunityGoal read(ResponseReader reader) {
                        return Mapper.this.deleteCommunityPointsCommunityGoalFieldMapper.map(reader);
                    }
                });
                return new DeleteCommunityPointsCommunityGoalMutation.Data(deleteCommunityPointsCommunityGoal);
            }
        }
    }

    /**
     * Mutable helper for building the operation. input starts as null, and build() refuses to
     * create an operation until input has been set.
     */
    public static final class Builder {
        /**
         * The annotation does not enforce anything here; the field stays null until input(...) is
         * called.
         */
        @NotNull
        private DeleteCommunityPointsCommunityGoalInput input;

        Builder() {
        }

        /**
         * Stores the value without checking it, so null passes through; the check is left to
         * build(). Returns this so calls can be chained.
         */
        public DeleteCommunityPointsCommunityGoalMutation.Builder input(@NotNull DeleteCommunityPointsCommunityGoalInput input) {
            this.input = input;
            return this;
        }

        /**
         * Checks input, then calls the public constructor, which checks it again and creates the
         * Variables.
         */
        public DeleteCommunityPointsCommunityGoalMutation build() {
            Utils.checkNotNull(this.input, "input == null");
            return new DeleteCommunityPointsCommunityGoalMutation(this.input);
        }
    }

    /**
     * Holds the one operation variable both as a field and inside valueMap under the key input;
     * the key must match $input in QUERY_DOCUMENT.
     */
    public static final class Variables extends Operation.Variables {
        @NotNull
        private final DeleteCommunityPointsCommunityGoalInput input;
        /**
         * LinkedHashMap keeps insertion order for the entries in valueMap; transient keeps the map
         * out of Java serialization.
         */
        private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        /**
         * Package access; created by the operation's constructor after its null check, so input is
         * not null on that path.
         */
        Variables(@NotNull DeleteCommunityPointsCommunityGoalInput input) {
            this.input = input;
            this.valueMap.put("input", input);
        }

        @NotNull
        public DeleteCommunityPointsCommunityGoalInput input() {
            return this.input;
        }

        /**
         * Returns a read-only view over the live map rather than a copy; callers cannot change the
         * variables through it.
         */
        public Map<String, Object> valueMap() {
            return Collections.unmodifiableMap(this.valueMap);
        }

        /**
         * Writes the input object under the name input through the input type's own marshaller, so
         * the variables JSON gets one key whose contents are decided by
         * DeleteCommunityPointsCommunityGoalInput.
         */
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                public void marshal(InputFieldWriter writer) throws IOException {
                    writer.writeObject("input", DeleteCommunityPointsCommunityGoalMutation.Variables.this.input.marshaller());
                }
            };
        }
    }
}
