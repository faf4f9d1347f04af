/*
 * Runs an incremental JSON tokenizer as an OutputStream. Bytes written are handed to a Utf8Reader
 * created with this parser, and onDataAvailable walks each decoded char buffer with a byte-coded
 * state stack, so any token may be split across writes. Structural states (object, array, key,
 * value) are driven by the current character, while reading states scan a string or literal to the
 * buffer end and switch to a continue state when the chunk runs out. Callbacks sit on a stack
 * tagged with the state depth at which they were added: every matching callback on the stack fires
 * for each event, and a callback is dropped once the depth falls below its tag, running it first
 * if it is a finish handler. A path with keys and array indexes is kept for callbacks to read, and
 * finish or close must be called to complete a trailing literal and run the remaining finish
 * handlers.
 */
package com.torrotro.agatha.jsonstreaming;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Parses stream of utf-8 bytes as key-values (just lists objects and values)
 */
@SuppressWarnings({"unchecked", "UnusedDeclaration"})
public class ParserCore<T extends ParserCore> extends OutputStream {

    // Index in buffer of the character being handled; reading states also use it as the start of
    // the slice they report, and escape handling moves it past consumed escape characters.
    private int offset;
    // Where offset moves after the current step. It is set before popState so finish handlers
    // fired by the pop, such as raw consumers, can read the end of the consumed range: the brace
    // or bracket is included on '}' and ']', the comma is excluded on ','.
    private int nextOffset;
    // Decoded chars of the current chunk; string escapes are rewritten in place here, so data
    // callbacks get unescaped text.
    private char[] buffer;
    // Copy of the chunk taken before escapes are rewritten, handed to raw consumers so they see
    // the input as written.
    private char[] rawBuffer;
    private int bufferLength;
    // When true, arrays add "[]" to the path instead of "[n]" and the index text is never
    // rewritten, though pathArrayIndexes still counts elements.
    private boolean skipIndexesInPaths;

    // Structural states; anything at or below READING is handled by switching on the current
    // character.
    private static final byte OBJECT = 1;
    private static final byte ARRAY = 2;
    private static final byte VALUE = 3;
    private static final byte OBJECTKEY = 4;
    private static final byte OBJECTVALUE = 5;

    // Values above READING mean a token is being scanned; the main loop tests these ranges by
    // numeric comparison, so the ordering of these constants matters.
    private static final byte READING = 10;
    private static final byte READING_OBJECT_KEY = 11;
    private static final byte READING_STRING_VALUE = 12;
    private static final byte READING_NONSTRING_VALUE = 13;

    // Values above CONTINUE_READING are the same scans resumed in a later chunk, plus the two
    // terminal states.
    private static final byte CONTINUE_READING = 20;
    private static final byte CONTINUE_READING_OBJECT_KEY = 21;
    private static final byte CONTINUE_READING_STRING_VALUE = 22;
    private static final byte CONTINUE_READING_NONSTRING_VALUE = 23;
    //no recovery after both states below
    private static final byte ABORTED = 24;
    private static final byte CLOSED = 25;

    // Tags stored in callbackTypeStack that say which interface a callbackStack entry is cast to.
    private static final byte CALLBACK_ON_DEEP_OBJECT = 2;
    private static final byte CALLBACK_ON_DEEP_ARRAY = 4;
    private static final byte CALLBACK_ON_DEEP_VALUE = 6;
    private static final byte CALLBACK_ON_FINISH = 7;
    private static final byte CALLBACK_ON_DEEP_DATA = 9;
    private static final byte CALLBACK_ON_ERROR = 10;

    // Live view of a range of the shared path builder; charAt and toString read the builder at
    // call time, so the text changes as parsing goes on and must be copied if it is to be kept.
    public class Path implements CharSequence {
        private final int start;
        private final int end;
        private final int level;

        public Path(int offset, int end, int level) {
            this.start = offset;
            this.end = end;
            this.level = level;
        }

        @Override
        public int length() {
            return end - start;
        }

        @Override
        public char charAt(int index) {
            return path.charAt(start + index);
        }

        /**
         * Both bounds are relative to this view, and the result carries level -1.
         */
        @Override
        public CharSequence subSequence(int start, int end) {
            if (start < 0) {
                throw new IndexOutOfBoundsException();
            } else if (end > this.end - this.start) {
                throw new IndexOutOfBoundsException();
            }

            return new Path(this.start + start, this.start + end, -1);
        }

        @Override
        public String toString() {
            return path.substring(start, end);
        }

        /**
         * Level counted back from the deepest open level, as set by getRelativePath.
         */
        public int getLevel() {
            return level;
        }
    }

    // Event kinds: onDeepValue callbacks receive STRING or NON_STRING, and callCallbacks uses the
    // rest to pick which callbacks run.
    public enum Type {
        OBJECT, ARRAY, STRING, NON_STRING,
        FINISH,
        STRING_DATA, NON_STRING_DATA,
        CONTINUE_STRING_DATA, CONTINUE_NON_STRING_DATA,
        ERROR
    }

    // Grows by doubling. Index 0 holds the root VALUE pushed by the constructor and is overwritten
    // with ABORTED or CLOSED when parsing ends.
    private byte[] stateStack = new byte[1]; //mark first level as VALUE
    private int stateStackTop = -1;
    // Three parallel arrays indexed together: the callback, its tag, and the stateStackTop at the
    // time it was added.
    private Object[] callbackStack = new Object[1];
    private byte[] callbackTypeStack = new byte[1];
    private int[] callbackStackToStateStackMap = new int[1];
    private int callbackStackTop = -1;
    private final Utf8Reader src;
    // Current location such as ".a[1].b": '.' opens an object level and is followed by the current
    // key, "[n]" opens an array level; the builder itself is passed to object, array and value
    // callbacks.
    private StringBuilder path = new StringBuilder();
    // pathPositions[k] is the path length at the end of level k, including its current key or
    // index. Fixed at 256 entries, so deeper nesting indexes past the array and aborts the parse.
    private int[] pathPositions = new int[256];
    // Element count per level; object levels keep 0.
    private int[] pathArrayIndexes = new int[256];
    private int pathPositionTop;
    // Raw consumer slots; a finished consumer leaves null, which onRaw reuses.
    private List<RawConsumer> rawConsumers = new ArrayList<RawConsumer>();
    // Results of estimateStringValue: the end of the scanned slice, whether the closing quote was
    // found, and how many chars to skip past that end (the quote or a backslash).
    private int endOfStringValuePos;
    private boolean stringValueIsComplete;
    private int escapeAccumulator;
    private int escapeInProgress;
    private int extraStringCharsToAccept;
    // Results of estimateNonStringValue for literals such as numbers, true, false and null.
    private int endOfNonStringValuePos;
    private boolean nonStringValueIsComplete;

    // Pushing VALUE lets the first character be read as a top-level value, and gives callbacks
    // added before any data tag 0, so they live until finish.
    public ParserCore() {
        src = new Utf8Reader(this);
        //help parser understand that we start from in-scope state
        addState(VALUE);
    }

    // Fires for each object opened while this callback is on the stack, nested ones included, with
    // the path as it was before the object's own level is added: the key holding it, or its index
    // in the parent array.
    public T onDeepObject(Consumer<CharSequence> fn) {
        addCallback(fn, CALLBACK_ON_DEEP_OBJECT);
        return (T) this;
    }

    public T onDeepArray(Consumer<CharSequence> fn) {
        addCallback(fn, CALLBACK_ON_DEEP_ARRAY);
        return (T) this;
    }


    // Called when a string or literal starts, with STRING or NON_STRING; the value's characters go
    // to onDeepData callbacks.
    public T onDeepValue(BiConsumer<CharSequence, Type> fn) {
        addCallback(fn, CALLBACK_ON_DEEP_VALUE);
        return (T) this;
    }

    // Receives value text piece by piece as (buffer, start, length, first piece, complete); a
    // value split across writes gives several calls, and a string is also cut at each backslash.
    public T onDeepData(DataConsumer fn) {
        addCallback(fn, CALLBACK_ON_DEEP_DATA);
        return (T) this;
    }


    // Runs when the state depth falls below the depth at which it was added, or at finish or close
    // for handlers still on the stack.
    public T onFinish(FinishEventHandler fn) {
        addCallback(fn, CALLBACK_ON_FINISH);
        return (T) this;
    }

    // Called with the exception when a write fails; the parser is then left aborted.
    public T onError(ErrorHandler fn) {
        addCallback(fn, CALLBACK_ON_ERROR);
        return (T) this;
    }

    // Captures raw input from the current offset until the state at the current depth ends; inside
    // an onDeepObject callback the offset is still on the '{', so the capture starts with the
    // brace.
    public T onRaw(RawConsumer fn) {
        for (int i = 0; i < rawConsumers.size(); i++) {
            if (rawConsumers.get(i) == null) {
                rawConsumers.set(i, makeRawConsumer(fn, i));
                return (T)this;
            }
        }

        rawConsumers.add(makeRawConsumer(fn, rawConsumers.size()));
        return (T)this;
    }

    // Both halves share startOffset. The returned consumer runs at the end of each chunk and sends
    // from the start offset, or from 0 after its first call, to the chunk end; the finish handler
    // sends the last part up to nextOffset and frees the slot. Example: an object starting at
    // offset 5 of a 10-char chunk and closing at offset 3 of the next gives (start 5, length 5),
    // then (start 0, length 4).
    private RawConsumer makeRawConsumer(RawConsumer fn, int consumerIndex) {
        final int[] startOffset = new int[] {offset};
        onFinish(() -> {
            int start = startOffset[0] == -1 ? 0 : startOffset[0];
            int finish = nextOffset;
            fn.accept(rawBuffer, start, finish - start);
            rawConsumers.set(consumerIndex, null);
        });

        return (buf, off, length) -> {
            int start = startOffset[0] == -1 ? off : startOffset[0];
            int finish = off + length;
            fn.accept(buf, start, finish - start);
            startOffset[0] = -1;
        };
    }

    // The entry is tagged with the current stateStackTop. Added inside an object, array or value
    // callback, that tag is the depth of the state just pushed, so the callback lives exactly as
    // long as that structure or value.
    private void addCallback(Object callback, byte type) {
        if (callbackStackTop == callbackStack.length - 1) {
            int newLength = callbackStack.length * 2;

            Object[] newCallbackStack = new Object[newLength];
            System.arraycopy(callbackStack, 0, newCallbackStack, 0, callbackStack.length);
            callbackStack = newCallbackStack;

            int[] newCallbackStackToStateStackMap = new int[newLength];
            System.arraycopy(callbackStackToStateStackMap, 0, newCallbackStackToStateStackMap, 0, callbackStackToStateStackMap.length);
            callbackStackToStateStackMap = newCallbackStackToStateStackMap;

            byte[] newCallbackTypeStack = new byte[newLength];
            System.arraycopy(callbackTypeStack, 0, newCallbackTypeStack, 0, callbackTypeStack.length);
            callbackTypeStack = newCallbackTypeStack;
        }

        callbackStack[++callbackStackTop] = callback;
        callbackStackToStateStackMap[callbackStackTop] = stateStackTop;
        callbackTypeStack[callbackStackTop] = type;
    }

    // Number of open objects and arrays, which is also the next free index in pathPositions.
    public int getCurrentLevel() {
        return pathPositionTop;
    }

    // Pops from the top while the tag exceeds the current depth, running finish handlers on the
    // way, so inner handlers run before outer ones.
    private void clearCallbacks() throws IOException {
        while (callbackStackTop >= 0 && callbackStackToStateStackMap[callbackStackTop] > stateStackTop) {
            if (callbackTypeStack[callbackStackTop] == CALLBACK_ON_FINISH) {
                ((FinishEventHandler) callbackStack[callbackStackTop]).handle();
            }

            callbackStack[callbackStackTop] = null;
            callbackStackTop--;
        }
    }

    // Drops every callback, root ones included, running finish handlers from the top down; used
    // only by finish.
    private void clearRootCallbacks() throws IOException {
        while (callbackStackTop >= 0) {
            if (callbackTypeStack[callbackStackTop] == CALLBACK_ON_FINISH) {
                ((FinishEventHandler) callbackStack[callbackStackTop]).handle();
            }

            callbackStack[callbackStackTop] = null;
            callbackStackTop--;
        }
    }

    // Every callback with the matching tag runs, in the order added, wherever it sits in the
    // stack, so a callback added at the root sees all nested events. Data events pass the slice
    // from offset to the end found by the last estimate call, so that estimate must run first.
    private void callCallbacks(Type type) throws IOException {
        switch (type) {
            case OBJECT:
                // The bound is re-read on each pass, so a matching callback added by another
                // callback during this loop also runs for the current event.
                for (int i = 0; i <= callbackStackTop; i++) {
                    if (callbackTypeStack[i] == CALLBACK_ON_DEEP_OBJECT) {
                        ((Consumer<CharSequence>) callbackStack[i]).accept(path);
                    }
                }
                break;

            case ARRAY:
                for (int i = 0; i <= callbackStackTop; i++) {
                    if (callbackTypeStack[i] == CALLBACK_ON_DEEP_ARRAY) {
                        ((Consumer<CharSequence>) callbackStack[i]).accept(path);
                    }
                }
                break;

            case STRING:
            case NON_STRING:
                for (int i = 0; i <= callbackStackTop; i++) {
                    if (callbackTypeStack[i] == CALLBACK_ON_DEEP_VALUE) {
                        ((BiConsumer<CharSequence, Type>) callbackStack[i]).accept(path, type);
                    }
                }
                break;

            case STRING_DATA:
            case CONTINUE_STRING_DATA:
                for (int i = 0; i <= callbackStackTop; i++) {
                    if (callbackTypeStack[i] == CALLBACK_ON_DEEP_DATA) {
                        ((DataConsumer) callbackStack[i]).accept(buffer, offset, endOfStringValuePos - offset, type == Type.STRING_DATA, stringValueIsComplete);
                    }
                }
                break;

            case NON_STRING_DATA:
            case CONTINUE_NON_STRING_DATA:
                for (int i = 0; i <= callbackStackTop; i++) {
                    if (callbackTypeStack[i] == CALLBACK_ON_DEEP_DATA) {
                        ((DataConsumer) callbackStack[i]).accept(buffer, offset, endOfNonStringValuePos - offset, type == Type.NON_STRING_DATA, nonStringValueIsComplete);
                    }
                }
                break;

            default:
                throw new IllegalStateException();
        }
    }

    // The supplier is called once per error handler.
    private void callErrorCallbacks(Supplier<Throwable> supplier) throws IOException {
        for (int i = 0; i <= callbackStackTop; i++) {
            if (callbackTypeStack[i] == CALLBACK_ON_ERROR) {
                ((ErrorHandler) callbackStack[i]).handle(supplier.get());
            }
        }
    }

    // Path from the start of level i to the end of the full path, with the level counted back from
    // the deepest: for ".a[1].b" with pathPositions 2, 5, 7 and three levels open,
    // getRelativePath(1) gives "[1].b" at level 1 and getRelativePath(0) the whole path at level
    // 2.
    public Path getRelativePath(int i) {
        int pos = i == 0 ? 0 : pathPositions[i - 1];
        return pos > 0 ? new Path(pos, path.length(), pathPositionTop - i - 1) : new Path(0, path.length(), pathPositionTop - i - 1);
    }


    // Doubles the array when it is full.
    private void addState(byte state) {
        if (stateStackTop == stateStack.length - 1) { //unroll if needed
            int newLength = stateStack.length << 1;
            byte[] newStackState = new byte[newLength];
            System.arraycopy(stateStack, 0, newStackState, 0, stateStack.length);
            stateStack = newStackState;
        }
        stateStack[++stateStackTop] = state;
    }

    // Reaching -1 means the root VALUE itself was closed, e.g. by a comma after a top-level value,
    // which is reported as bad JSON before any callbacks are cleared.
    private void popState() throws IOException {
        stateStackTop--;
        if (stateStackTop < 0)
            throw new IOException("bad json");
        clearCallbacks();
    }

    // Swaps the top state without clearing callbacks, so callbacks scoped to a value survive its
    // move into a continue state.
    private void replaceState(byte state) {
        stateStack[stateStackTop] = state;
    }

    // Adds a level whose text is pc and whose element count starts at arrayIndex.
    private void addPath(String pc, int arrayIndex) {
        path.append(pc);
        pathPositions[pathPositionTop] = path.length();
        pathArrayIndexes[pathPositionTop] = arrayIndex;
        pathPositionTop++;
    }

    // Removing the level also truncates its key or index text.
    private void popPath() {
        pathPositionTop--;
        path.setLength(pathPositionTop == 0 ? 0 : pathPositions[pathPositionTop - 1]);
    }

    //this call is valid only if pathPositionTop >= 1
    private void incArrayPath() {
        // Only the trailing index is rewritten: for ".a[0]" the parent ends at 2, the length is
        // cut to 3 to keep the "[", then "1]" is appended, giving ".a[1]".
        pathArrayIndexes[pathPositionTop - 1]++;
        if (!skipIndexesInPaths) {
            path.setLength((pathPositionTop == 1 ? 0 : pathPositions[pathPositionTop - 2]) + 1);
            path.append(pathArrayIndexes[pathPositionTop - 1]);
            path.append(']');
            if (pathPositionTop > 0) {
                pathPositions[pathPositionTop - 1] = path.length();
            }
        }
    }

    public int getArrayElementIndexAtLevel(int level /*the root level is 0*/) {
        return pathArrayIndexes[level];
    }


    // The state is printed as its byte code; inside onDataAvailable the exception is caught,
    // reported to error handlers and rethrown.
    public void error() throws ParserIOException {
        throw new ParserIOException("invalid json: [" + buffer[offset] + "] is not expected in [" + stateStack[stateStackTop] + "] state");
    }

    // Takes one chunk of decoded characters, with length bounding the valid part of the array. Any
    // exception reaches the error handlers and leaves the parser ABORTED, after which further data
    // throws.
    void onDataAvailable(char[] decodedCharBuffer, int length) throws IOException {
        try {
            buffer = decodedCharBuffer;
            // Copied before escapes rewrite buffer in place, so raw consumers get the original
            // text.
            rawBuffer = new char[length];
            System.arraycopy(decodedCharBuffer, 0, rawBuffer, 0, length);
            bufferLength = length;
            offset = 0;

            // Each pass either consumes characters or changes state; the start of a literal pushes
            // a reading state without moving offset, so the next pass scans it from its first
            // character.
            while (offset < length) {
                byte topState = stateStack[stateStackTop];
                if (topState > READING) {
                    if (topState > CONTINUE_READING) {
                        switch (topState) {
                            // Key text goes straight into path; this appends the part of the key
                            // found in this chunk to the part already there.
                            case CONTINUE_READING_OBJECT_KEY:
                                estimateStringValue();
                                nextOffset = endOfStringValuePos + extraStringCharsToAccept;
                                if (stringValueIsComplete) {
                                    path.append(decodedCharBuffer, offset, endOfStringValuePos - offset);
                                    pathPositions[pathPositionTop - 1] = path.length();
                                    popState();
                                    addState(OBJECTKEY);
                                } else {
                                    path.append(decodedCharBuffer, offset, endOfStringValuePos - offset);
                                    pathPositions[pathPositionTop - 1] = path.length();
                                }
                                offset = nextOffset;
                                break;

                            // Each further piece of a string goes to data callbacks as a
                            // continuation; the pop on completion ends the value's callback scope.
                            case CONTINUE_READING_STRING_VALUE:
                                estimateStringValue();
                                callCallbacks(Type.CONTINUE_STRING_DATA);
                                nextOffset = endOfStringValuePos + extraStringCharsToAccept;
                                if (stringValueIsComplete) {
                                    popState();
                                }
                                offset = nextOffset;
                                break;

                            // A continued literal ends only at a delimiter; one ending exactly at
                            // the stream end is completed by finish.
                            case CONTINUE_READING_NONSTRING_VALUE:
                                estimateNonStringValue();
                                callCallbacks(Type.CONTINUE_NON_STRING_DATA);
                                nextOffset = endOfNonStringValuePos;
                                if (nonStringValueIsComplete) {
                                    popState();
                                }
                                offset = nextOffset;
                                break;

                            case ABORTED:
                                throw new IllegalStateException("Parser is in aborted state, no further data writes are possible");

                            case CLOSED:
                                throw new IllegalStateException("Parser is in closed state, no further data writes are possible");

                            default:
                                throw new IllegalStateException();
                        }
                    } else {
                        switch (topState) {
                            case READING_OBJECT_KEY:
                                estimateStringValue();
                                // Cuts the path back to the parent level plus its '.', dropping
                                // this object's previous key before the new key is appended: at
                                // the root object ".a" becomes ".", then ".b" is built.
                                path.setLength((pathPositionTop == 1 ? 0 : pathPositions[pathPositionTop - 2])
                                        +
                                        1); //here we get rid of dirt of canceled keys and concatenate to parent
                                nextOffset = endOfStringValuePos + extraStringCharsToAccept;
                                if (stringValueIsComplete) {
                                    path.append(decodedCharBuffer, offset, endOfStringValuePos - offset);
                                    pathPositions[pathPositionTop - 1] = path.length();
                                    popState();
                                    addState(OBJECTKEY);
                                } else {
                                    path.append(decodedCharBuffer, offset, endOfStringValuePos - offset);
                                    pathPositions[pathPositionTop - 1] = path.length();
                                    replaceState(CONTINUE_READING_OBJECT_KEY);
                                }
                                offset = nextOffset;
                                break;

                            // The first piece gets STRING_DATA; if no closing quote is found the
                            // state becomes a continue state, so the rest, after an escape in this
                            // chunk or in later chunks, is sent as continuation.
                            case READING_STRING_VALUE:
                                estimateStringValue();
                                callCallbacks(Type.STRING_DATA);
                                nextOffset = endOfStringValuePos + extraStringCharsToAccept;
                                if (stringValueIsComplete) {
                                    popState();
                                } else {
                                    replaceState(CONTINUE_READING_STRING_VALUE);
                                }
                                offset = nextOffset;
                                break;

                            // The literal runs up to the first delimiter, and offset is left on
                            // that delimiter so the main switch handles it next.
                            case READING_NONSTRING_VALUE:
                                estimateNonStringValue();
                                callCallbacks(Type.NON_STRING_DATA);
                                nextOffset = endOfNonStringValuePos;
                                if (nonStringValueIsComplete) {
                                    popState();
                                } else {
                                    replaceState(CONTINUE_READING_NONSTRING_VALUE);
                                }
                                offset = nextOffset;
                                break;

                            default:
                                throw new IllegalStateException();
                        }
                    }
                } else {
                    // Structural characters are dispatched here; whitespace is skipped and
                    // anything else starts a literal.
                    switch (decodedCharBuffer[offset]) {

                        // An object may open as the root value, a member value or an array
                        // element; OBJECT callbacks run after the state is pushed but before the
                        // path level is added.
                        case '{':
                            if (topState == VALUE || topState == OBJECTVALUE || topState == ARRAY) {
                                addState(OBJECT);
                                callCallbacks(Type.OBJECT);
                                addPath(".", 0);
                                offset++;
                            } else {
                                error();
                            }
                            break;

                        case '[':
                            if (topState == VALUE || topState == OBJECTVALUE || topState == ARRAY) {
                                addState(ARRAY);
                                callCallbacks(Type.ARRAY);
                                // A new array starts at element index 0.
                                addPath(skipIndexesInPaths ? "[]" : "[0]", 0);
                                offset++;
                            } else {
                                error();
                            }
                            break;

                        case '"':
                            // A quote inside an object starts a key; elsewhere it starts a string
                            // value.
                            if (topState == OBJECT) {
                                addState(READING_OBJECT_KEY);
                                escapeInProgress = 0;
                                offset++;
                            } else if (topState == ARRAY) {
                                addState(READING_STRING_VALUE);
                                callCallbacks(Type.STRING);
                                offset++;
                            } else if (topState == OBJECTVALUE) {
                                addState(READING_STRING_VALUE);
                                callCallbacks(Type.STRING);
                                offset++;
                            } else if (topState == VALUE) {
                                addState(READING_STRING_VALUE);
                                callCallbacks(Type.STRING);
                                offset++;
                            } else {
                                error();
                            }
                            break;

                        case ':':
                            if (topState == OBJECTKEY) {
                                // The key state is replaced by OBJECTVALUE at the same depth, with
                                // the colon consumed.
                                nextOffset = offset + 1;
                                popState();
                                addState(OBJECTVALUE);
                                offset = nextOffset;
                            } else {
                                error();
                            }
                            break;

                        case ',':
                            // Ends the member or root value, with the comma excluded from
                            // nextOffset; after that only an object or array may be on top.
                            if (topState == OBJECTVALUE || topState == VALUE) {
                                nextOffset = offset;
                                popState();
                            }

                            // In an object the next key overwrites the path; in an array the index
                            // is bumped now.
                            topState = stateStack[stateStackTop];
                            if (topState == OBJECT) {
                                offset++;
                            } else if (topState == ARRAY) {
                                incArrayPath();
                                offset++;
                            } else {
                                error();
                            }

                            break;

                        case '}':
                            // Reached with no member value pending, as in "{}".
                            if (topState == OBJECT) {
                                popPath();
                                nextOffset = offset + 1;
                                popState();
                                offset = nextOffset;
                            } else if (topState == OBJECTVALUE) {
                                //assuming there is incomplete object upper that ends here
                                popPath();
                                // After a member value two states close: OBJECTVALUE with
                                // nextOffset before the brace, then OBJECT with the brace
                                // included, so each scope's finish handlers see their own end.
                                nextOffset = offset;
                                popState();

                                //simulate state events
                                nextOffset = offset + 1;
                                popState();
                                offset = nextOffset;
                            } else {
                                error();
                            }
                            break;

                        // Array elements sit directly on ARRAY and are popped when complete, so
                        // ']' is valid only with ARRAY on top.
                        case ']':
                            if (topState == ARRAY) {
                                popPath();
                                nextOffset = offset + 1;
                                popState();
                                offset = nextOffset;
                            } else {
                                error();
                            }
                            break;

                        case ' ':
                        case '\r':
                        case '\n':
                        case '\t':
                            offset++;
                            break;

                        default:
                            //any other characters start reading these as boolean, null or number values
                            if (topState == VALUE || topState == OBJECTVALUE || topState == ARRAY) {
                                // NON_STRING callbacks run with the literal's state already
                                // pushed, so callbacks they add live until the literal ends.
                                addState(READING_NONSTRING_VALUE);
                                callCallbacks(Type.NON_STRING);
                            } else {
                                error();
                            }
                    }
                }
            }

            // After the whole chunk, each live raw consumer gets it; consumers finished within the
            // chunk were already flushed by their finish handler.
            for (int i = 0; i < rawConsumers.size(); i++) {
                RawConsumer rawConsumer = rawConsumers.get(i);
                if (rawConsumer != null) {
                    rawConsumer.accept(rawBuffer, 0, length);
                }
            }
        } catch (Exception e) {
            // Error handlers run before the state is reset, then the exception is rethrown to the
            // writer.
            callErrorCallbacks(() -> e);
            stateStack[0] = ABORTED;
            stateStackTop = 0;
            throw e;
        }
    }

    // Scans from offset for a comma, whitespace, ']' or '}': for "12]" at offset 0 the end is 2
    // and the value is complete. Reaching the buffer end leaves it incomplete.
    private void estimateNonStringValue() {
        endOfNonStringValuePos = offset;

        while (endOfNonStringValuePos < bufferLength) {
            char c = buffer[endOfNonStringValuePos];
            if (c == ',' || c == ' ' || c == ']' || c == '}' || c == '\n' || c == '\t' || c == '\r') {
                nonStringValueIsComplete = true;
                return;
            }
            ++endOfNonStringValuePos;
        }
        nonStringValueIsComplete = false;
    }

    // Finds how much of a string can be reported from offset: it stops before the closing quote
    // (complete), before a backslash (incomplete, escape pending), or at the buffer end. Escapes
    // are resolved inside buffer, so the slice starting at offset holds the decoded character.
    private void estimateStringValue() {
        endOfStringValuePos = offset;
        while (endOfStringValuePos < bufferLength) {
            // Example with chars a, b, backslash, n, c, d, quote: the first call reports "ab" and
            // the backslash is skipped; the next call starts on the 'n', rewrites it to a newline
            // and reports newline plus "cd" as a complete piece.
            if (escapeInProgress > 0) {
                if (escapeInProgress == 1) { //simple escape sequences
                    switch (buffer[endOfStringValuePos]) {
                        case 't':
                            buffer[endOfStringValuePos] = '\t'; //inplace escaping of read sources
                            escapeInProgress = 0;
                            break;
                        case 'b':
                            buffer[endOfStringValuePos] = '\b';
                            escapeInProgress = 0;
                            break;
                        case 'n':
                            buffer[endOfStringValuePos] = '\n';
                            escapeInProgress = 0;
                            break;
                        case 'r':
                            buffer[endOfStringValuePos] = '\r';
                            escapeInProgress = 0;
                            break;
                        case 'f':
                            buffer[endOfStringValuePos] = '\f';
                            escapeInProgress = 0;
                            break;
                        case '"':
                        case '\\':
                        case '/':
                            escapeInProgress = 0;
                            break;
                        case 'u':
                            escapeInProgress = 2;
                            escapeAccumulator = 0;
                            offset++; //moving offset forward like nothing happened
                            break;
                        default:
                            throw new RuntimeException("TBD: [" + buffer[endOfStringValuePos] + "]");
                    }
                } else { //unicode sequences
                    //read hex char value
                    escapeAccumulator = (escapeAccumulator << 4) + Integer.parseInt(new String(buffer, endOfStringValuePos, 1), 16);
                    if (escapeInProgress == 5) { //this is last 4th code, puke the accumulator into current offset char position
                        buffer[offset] = (char) escapeAccumulator;
                        escapeInProgress = 0;
                    } else {
                        ++escapeInProgress;
                        ++offset;
                    }
                }
            } else {
                if (buffer[endOfStringValuePos] == '\"') {
                    stringValueIsComplete = true;
                    extraStringCharsToAccept = 1; //we accept closing quote
                    return;
                } else if (buffer[endOfStringValuePos] == '\\') {
                    // Stops before the backslash so the text so far is reported; the caller skips
                    // the backslash through extraStringCharsToAccept and the next call resolves
                    // the escape.
                    stringValueIsComplete = false;
                    escapeInProgress = 1;
                    extraStringCharsToAccept = 1;//keeping offset on escape slash; further steps are unwinding via offset replacing
                    return;
                }
            }
            ++endOfStringValuePos;
        }

        // The chunk ran out: nothing to skip, and the string continues in the next write.
        extraStringCharsToAccept = 0;
        stringValueIsComplete = false;
    }


    // All writes are forwarded to the UTF-8 reader; a character left cut between writes is checked
    // for at finish.
    @Override
    public void write(int b) throws IOException {
        src.write(new byte[] {(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] b) throws IOException {
        src.write(b, 0, b.length);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        src.write(b, off, len);
    }

    // Read when an array opens and on each comma inside an array.
    public T setSkipIndexesInPaths(boolean skipIndexesInPaths) {
        this.skipIndexesInPaths = skipIndexesInPaths;
        return (T) this;
    }

    // The remaining finish handlers run before the stream itself is closed.
    @Override
    public void close() throws IOException {
        finish();
        super.close();
    }

    // Accepts only a closed root value, or a top-level literal still waiting for a delimiter, such
    // as a stream holding just "42", which gets an empty final data call marked complete. Whatever
    // the outcome, the remaining finish handlers run and the parser becomes CLOSED, so later
    // writes throw.
    protected void finish() throws IOException {
        try {
            if (src.hasLeftCharacters()) {
                throw new IOException("Incomplete UTF-8 char on the tail of stream");
            }

            // More than one state above the root means an object, array or string is still open.
            if (stateStackTop > 1) {
                throw new IOException("invalid JSON, stream was finished too early");
            }
            if (stateStackTop == 1) {
                switch (stateStack[stateStackTop]) {
                    case CONTINUE_READING_NONSTRING_VALUE:
                        offset = 0;
                        endOfNonStringValuePos = offset;
                        nonStringValueIsComplete = true;
                        callCallbacks(Type.CONTINUE_NON_STRING_DATA);
                        break;

                    default:
                        throw new IOException("invalid JSON");
                }
            }
        } finally {
            clearRootCallbacks();
            callErrorCallbacks(() -> new RuntimeException("finish called too early, there are "));
            stateStack[0] = CLOSED;
            stateStackTop = 0;
        }
    }

	// Debug view of the chunk with arrows around the char at offset: for "ab:c" at offset 2 it
	// gives "ab =====>>>>>:<<<<<===== c".
	public String dump() {
		String inTheMiddle = new String(buffer, offset, 1) + "<<<<<===== " + ((offset < bufferLength - 1) ? new String(buffer, offset + 1, bufferLength - offset - 1) : "");
		return new String(buffer, 0, offset) + " =====>>>>>" + (offset < bufferLength ? inTheMiddle : "");
	}
}
