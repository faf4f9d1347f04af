/*
 * Describes one GraphQL mutation that sends an AddChannelPermittedTermInput and reads back the
 * resulting term record through the Apollo runtime. A caller builds the operation with the
 * constructor or the Builder, and either way the input ends up stored inside Variables. The
 * runtime turns Variables into a request body through composeRequestBody and passes the reply to
 * parse, which runs Data.Mapper and, nested inside it, AddChannelPermittedTerm.Mapper. Data and
 * AddChannelPermittedTerm each keep a static $responseFields array whose index order is shared by
 * their marshaller and mapper, so writing and reading stay in step. Parsed results are immutable
 * value objects that cache their string form and hash.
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
import com.obretix.streamingmodule.external.twitch4j.graphql.internal.type.AddChannelPermittedTermError;
import com.obretix.streamingmodule.external.twitch4j.graphql.internal.type.AddChannelPermittedTermInput;
import com.obretix.streamingmodule.external.twitch4j.graphql.internal.type.CustomType;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AddChannelPermittedTermMutation implements Mutation<AddChannelPermittedTermMutation.Data, AddChannelPermittedTermMutation.Data, AddChannelPermittedTermMutation.Variables> {
  /**
   * Returned by operationId(); the Apollo runtime can send this identifier when persisted queries
   * are used.
   */
  public static final String OPERATION_ID = "8432eb770d474ef0070939c66a585e1ccabe2a742549c19ed3e1d7b5d0fe1595";
  
  /**
   * Minified once at class load. The selected fields __typename, addedAt, error and phrases are
   * the same four that AddChannelPermittedTerm.Mapper reads.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify("mutation addChannelPermittedTerm($input: AddChannelPermittedTermInput!) {\n  addChannelPermittedTerm(input: $input) {\n    __typename\n    addedAt\n    error\n    phrases\n  }\n}");
  
  public static final OperationName OPERATION_NAME = new OperationName() {
      @Override
      public String name() {
        return "addChannelPermittedTerm";
      }
    };
  
  private final AddChannelPermittedTermMutation.Variables variables;
  
  /**
   * Fails fast on a null input, so Variables is never built around null on either creation path.
   */
  public AddChannelPermittedTermMutation(@NotNull AddChannelPermittedTermInput input) {
    Utils.checkNotNull(input, "input == null");
    this.variables = new AddChannelPermittedTermMutation.Variables(input);
  }
  
  @NotNull
  @Override
  public String operationId() {
    return OPERATION_ID;
  }
  
  @NotNull
  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }
  
  @NotNull
  @Override
  public AddChannelPermittedTermMutation.Data wrapData(AddChannelPermittedTermMutation.Data data) {
    // Identity, because this mutation uses Data as both the raw and the wrapped type, so nothing
    // needs converting.
    return data;
  }
  
  @NotNull
  @Override
  public AddChannelPermittedTermMutation.Variables variables() {
    return variables;
  }
  
  @NotNull
  @Override
  public ResponseFieldMapper<AddChannelPermittedTermMutation.Data> responseFieldMapper() {
    // Builds a new mapper on each call; it holds only a nested mapper and no parsed state.
    return new AddChannelPermittedTermMutation.Data.Mapper();
  }
  
  @NotNull
  public static AddChannelPermittedTermMutation.Builder builder() {
    return new AddChannelPermittedTermMutation.Builder();
  }
  
  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }
  
  @NotNull
  @Override
  public Response<AddChannelPermittedTermMutation.Data> parse(@NotNull BufferedSource source,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Every parse overload ends here, and the shared parser drives responseFieldMapper() to build
    // Data.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }
  
  @NotNull
  @Override
  public Response<AddChannelPermittedTermMutation.Data> parse(@NotNull ByteString byteString,
      @NotNull ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into an okio Buffer so that the ByteString form reuses the stream-based
    // parser.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }
  
  @NotNull
  @Override
  public Response<AddChannelPermittedTermMutation.Data> parse(@NotNull BufferedSource source) throws IOException {
    // Uses the default scalar adapters; pass your own set to control how addedAt, a TIME scalar,
    // is decoded.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }
  
  @NotNull
  @Override
  public Response<AddChannelPermittedTermMutation.Data> parse(@NotNull ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }
  
  @NotNull
  @Override
  public ByteString composeRequestBody(@NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // false turns off automatic persisted queries and true includes the full query document, so
    // the body carries the text and not only the id.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }
  
  @NotNull
  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }
  
  @NotNull
  @Override
  public ByteString composeRequestBody(boolean autoPersistQueries,
      boolean withQueryDocument, @NotNull ScalarTypeAdapters scalarTypeAdapters) {
    // Lets the caller choose the persisted-query mode and whether the document text is sent.
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }
  
  /**
   * input stays null until input(...) is called. build() rejects that case with the same check the
   * constructor runs, and a builder can be reused, with each build taking the last input set.
   */
  public static final class Builder {
    @NotNull
    private AddChannelPermittedTermInput input;
    
    Builder() {
    }
    
    @NotNull
    public Builder input(@NotNull AddChannelPermittedTermInput input) {
      this.input = input;
      return this;
    }
    
    @NotNull
    public AddChannelPermittedTermMutation build() {
      Utils.checkNotNull(input, "input == null");
      return new AddChannelPermittedTermMutation(input);
    }
  }
  
  /**
   * Holds the single operation variable. valueMap and marshaller expose it under the same name,
   * "input", which QUERY_DOCUMENT declares as $input.
   */
  public static final class Variables extends Operation.Variables {
    @NotNull
    private final AddChannelPermittedTermInput input;
    
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();
    
    Variables(@NotNull AddChannelPermittedTermInput input) {
      this.input = input;
      // Filled once here and never changed afterwards; valueMap() returns a read-only view over
      // it.
      this.valueMap.put("input", input);
    }
    
    @NotNull
    public AddChannelPermittedTermInput input() {
      return input;
    }
    
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }
    
    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Delegates to the input's own marshaller, so the nested object's fields are written by
          // AddChannelPermittedTermInput.
          writer.writeObject("input", input.marshaller());
        }
      };
    }
  }
  
  public static class Data implements Operation.Data {
    /**
     * The single entry is the object field addChannelPermittedTerm, whose argument map binds input
     * to the variable named input. The true flag marks the field as nullable.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("addChannelPermittedTerm", "addChannelPermittedTerm", new UnmodifiableMapBuilder<String, Object>(1)
        .put("input", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "input")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };
    
    @Nullable
    final AddChannelPermittedTermMutation.AddChannelPermittedTerm addChannelPermittedTerm;
    
    @Nullable
    public AddChannelPermittedTermMutation.AddChannelPermittedTerm addChannelPermittedTerm() {
      return this.addChannelPermittedTerm;
    }
    
    /**
     * Caches for toString and hashCode. volatile makes a stored value visible to other threads,
     * and a race between threads at worst computes the value twice.
     */
    private transient volatile String $toString;
    
    private transient volatile int $hashCode;
    
    private transient volatile boolean $hashCodeMemoized;
    
    public Data(@Nullable AddChannelPermittedTermMutation.AddChannelPermittedTerm addChannelPermittedTerm) {
      this.addChannelPermittedTerm = addChannelPermittedTerm;
    }
    
    @NotNull
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null field is written as an explicit null rather than skipped, which matches the
          // nullable flag in $responseFields.
          writer.writeObject($responseFields[0], addChannelPermittedTerm != null ? addChannelPermittedTerm.marshaller() : null);
        }
      };
    }
    
    @Override
    public String toString() {
      // Built on the first call only; later changes inside the referenced objects will not show in
      // the cached text.
      if ($toString == null) {
        $toString = "Data{"
          + "addChannelPermittedTerm=" + addChannelPermittedTerm
          + "}";
      }
      return $toString;
    }
    
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AddChannelPermittedTermMutation.Data) {
        AddChannelPermittedTermMutation.Data that = (AddChannelPermittedTermMutation.Data) o;
        // Two Data values are equal when both fields are null or when
        // AddChannelPermittedTerm.equals accepts the pair.
        return ((this.addChannelPermittedTerm == null) ? (that.addChannelPermittedTerm == null) : this.addChannelPermittedTerm.equals(that.addChannelPermittedTerm));
      }
      return false;
    }
    
    @Override
    public int hashCode() {
      // Starts at 1, multiplies by 1000003, then XORs in the field hash, where null counts as 0.
      // With a null field, 1 * 1000003 ^ 0 gives 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (addChannelPermittedTerm == null) ? 0 : addChannelPermittedTerm.hashCode();
        $hashCode = h;
        // Written after $hashCode, and both fields are volatile, so a thread that sees the flag as
        // true also sees the stored hash.
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }
    
    public static final class Mapper implements ResponseFieldMapper<AddChannelPermittedTermMutation.Data> {
      /**
       * Created once per Data.Mapper and reused for every nested read.
       */
      final AddChannelPermittedTermMutation.AddChannelPermittedTerm.Mapper addChannelPermittedTermFieldMapper = new AddChannelPermittedTermMutation.AddChannelPermittedTerm.Mapper();
      
      @Override
      public AddChannelPermittedTermMutation.Data map(ResponseReader reader) {
        final AddChannelPermittedTermMutation.AddChannelPermittedTerm addChannelPermittedTerm = reader.readObject(AddChannelPermittedTermMutation.Data.$responseFields[0], new ResponseReader.ObjectReader<AddChannelPermittedTermMutation.AddChannelPermittedTerm>() {
            @Override
            public AddChannelPermittedTermMutation.AddChannelPermittedTerm read(
                ResponseReader reader) {
              return addChannelPermittedTermFieldMapper.map(reader);
            }
          });
        return new AddChannelPermittedTermMutation.Data(addChannelPermittedTerm);
      }
    }
  }
  
  public static class AddChannelPermittedTerm {
    /**
     * Index order 0 to 3 is shared by marshaller() and Mapper. __typename and phrases are
     * non-null, while addedAt, a custom TIME scalar, and error are nullable.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("addedAt", "addedAt", null, true, CustomType.TIME, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("error", "error", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("phrases", "phrases", null, false, Collections.<ResponseField.Condition>emptyList())
    };
    
    @NotNull
    final String __typename;
    
    @NotNull
    public String __typename() {
      return this.__typename;
    }
    
    /**
     * Typed as Object because its value comes from whatever adapter the ScalarTypeAdapters hold
     * for CustomType.TIME.
     */
    @Nullable
    final Object addedAt;
    
    @Nullable
    public Object addedAt() {
      return this.addedAt;
    }
    
    /**
     * Mapper parses this from the response string, and marshaller() writes it back through
     * rawValue().
     */
    @Nullable
    final AddChannelPermittedTermError error;
    
    @Nullable
    public AddChannelPermittedTermError error() {
      return this.error;
    }
    
    @NotNull
    final List<String> phrases;
    
    @NotNull
    public List<String> phrases() {
      return this.phrases;
    }
    
    private transient volatile String $toString;
    
    private transient volatile int $hashCode;
    
    private transient volatile boolean $hashCodeMemoized;
    
    public AddChannelPermittedTerm(@NotNull String __typename, @Nullable Object addedAt,
        @Nullable AddChannelPermittedTermError error, @NotNull List<String> phrases) {
      // Rejects null for the two non-null fields, so a reply lacking __typename or phrases fails
      // here instead of later.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.addedAt = addedAt;
      this.error = error;
      this.phrases = Utils.checkNotNull(phrases, "phrases == null");
    }
    
    @NotNull
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], addedAt);
          // Converts the enum back to its raw string, so the written form matches what Mapper
          // reads.
          writer.writeString($responseFields[2], error != null ? error.rawValue() : null);
          writer.writeList($responseFields[3], phrases, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                // Each item is cast to String, matching the List<String> type of phrases.
                listItemWriter.writeString((String) item);
              }
            }
          });
        }
      };
    }
    
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "AddChannelPermittedTerm{"
          + "__typename=" + __typename + ", "
          + "addedAt=" + addedAt + ", "
          + "error=" + error + ", "
          + "phrases=" + phrases
          + "}";
      }
      return $toString;
    }
    
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AddChannelPermittedTermMutation.AddChannelPermittedTerm) {
        AddChannelPermittedTermMutation.AddChannelPermittedTerm that = (AddChannelPermittedTermMutation.AddChannelPermittedTerm) o;
        // __typename and phrases are compared directly because the constructor guarantees they are
        // non-null; the nullable fields use null-safe checks.
        return this.__typename.equals(that.__typename)
         && ((this.addedAt == null) ? (that.addedAt == null) : this.addedAt.equals(that.addedAt))
         && ((this.error == null) ? (that.error == null) : this.error.equals(that.error))
         && this.phrases.equals(that.phrases);
      }
      return false;
    }
    
    @Override
    public int hashCode() {
      // Same fold as Data.hashCode over four fields in declaration order: multiply by 1000003,
      // then XOR in each field's hash, with null counting as 0.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (addedAt == null) ? 0 : addedAt.hashCode();
        h *= 1000003;
        h ^= (error == null) ? 0 : error.hashCode();
        h *= 1000003;
        h ^= phrases.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }
    
    public static final class Mapper implements ResponseFieldMapper<AddChannelPermittedTermMutation.AddChannelPermittedTerm> {
      @Override
      public AddChannelPermittedTermMutation.AddChannelPermittedTerm map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Object addedAt = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final AddChannelPermittedTermError error;
        // error arrives as a plain string. Only a non-null string is mapped to the enum, so an
        // absent error stays null.
        final String errorStr = reader.readString($responseFields[2]);
        if (errorStr != null) {
          error = AddChannelPermittedTermError.safeValueOf(errorStr);
        } else {
          error = null;
        }
        // Each list element is read as a string through the item reader.
        final List<String> phrases = reader.readList($responseFields[3], new ResponseReader.ListReader<String>() {
          @Override
          public String read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readString();
          }
        });
        // The constructor's null checks apply here, so a null __typename or phrases from the
        // reader throws instead of producing a partial object.
        return new AddChannelPermittedTermMutation.AddChannelPermittedTerm(__typename, addedAt, error, phrases);
      }
    }
  }
}
