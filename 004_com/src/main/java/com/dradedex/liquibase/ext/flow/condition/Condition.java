/*
 * Turns the 'if' text of a stage or action into true or false with a small recursive-descent
 * parser. getOriginalConditionText expands variables and rewrites bare function names to
 * FlowStringUtil.name. Parser then walks that text once with a shared position, each level calling
 * the one that binds tighter: || above &&, then !, one comparison, then primaries. Values travel
 * as Boolean or String, and function calls reach FlowStringUtil by reflection.
 */
package com.dradedex.liquibase.ext.flow.condition;

import com.dradedex.liquibase.ext.flow.file.FlowVariableExpander;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import liquibase.exception.UnexpectedLiquibaseException;

/**
 * The "if" of a stage or action. Variables are expanded when it is evaluated, then the expression
 * is read: string and number literals, true/false, == != < > <= >=, && || !, parentheses and the
 * functions of {@link FlowStringUtil}.
 */
public class Condition {

    /**
     * The lookbehind skips names right after a word character, dot or quote, so
     * FlowStringUtil.contains( is not qualified a second time.
     */
    private static final Pattern FUNCTION_CALL = Pattern.compile("(?<![\\w.\"'])([A-Za-z]\\w*)\\s*\\(");

    private final String rawConditionText;

    public Condition(String rawConditionText) {
        this.rawConditionText = rawConditionText;
    }

    public String getRawConditionText() {
        return rawConditionText;
    }

    /**
     * The text as evaluated: variables expanded and function calls bound to FlowStringUtil.
     */
    public String getOriginalConditionText() {
        // Expansion here runs with no variable map; FlowFileLoad already expanded the text once
        // against the flow's variables. Example: contains("abc", "b") becomes
        // FlowStringUtil.contains("abc", "b").
        Matcher matcher = FUNCTION_CALL.matcher(FlowVariableExpander.expandString(rawConditionText, null, true));
        return matcher.replaceAll(FlowStringUtil.class.getSimpleName() + ".$1(");
    }

    public boolean evaluate() {
        Parser parser = new Parser(getOriginalConditionText());
        Object value = parser.parseOr();
        // Text left after a complete expression, such as a stray ')', is rejected here.
        parser.expectEnd();
        return isTrue(value);
    }

    private static boolean isTrue(Object value) {
        // Only Boolean true or the text 'true' in any case counts as true; 'yes' or '1' count as
        // false.
        return value instanceof Boolean ? (Boolean) value : "true".equalsIgnoreCase(String.valueOf(value).trim());
    }

    /**
     * Non-static inner class, so error() can quote the condition's raw text.
     */
    private final class Parser {
        private final String text;
        private int pos;

        Parser(String text) {
            this.text = text;
        }

        Object parseOr() {
            Object left = parseAnd();
            while (accept("||")) {
                Object right = parseAnd();
                left = isTrue(left) || isTrue(right);
            }
            return left;
        }

        Object parseAnd() {
            Object left = parseNot();
            while (accept("&&")) {
                Object right = parseNot();
                left = isTrue(left) && isTrue(right);
            }
            return left;
        }

        Object parseNot() {
            // The != check keeps a comparison operator from being read as negation.
            if (peek("!") && !peek("!=")) {
                pos++;
                return !isTrue(parseNot());
            }
            return parseComparison();
        }

        Object parseComparison() {
            Object left = parsePrimary();
            // The two-character operators are tried before < and >, so <= is not read as <
            // followed by a stray =. Only one comparison is taken, so a < b < c fails in
            // expectEnd.
            for (String op : new String[]{"==", "!=", "<=", ">=", "<", ">"}) {
                if (accept(op)) {
                    return compare(left, op, parsePrimary());
                }
            }
            return left;
        }

        Object parsePrimary() {
            skipSpaces();
            if (pos >= text.length()) {
                throw error("unexpected end");
            }
            char c = text.charAt(pos);
            if (c == '(') {
                pos++;
                Object value = parseOr();
                expect(")");
                return value;
            }
            if (c == '"' || c == '\'') {
                // A literal ends at the next quote of the same kind, and there is no escape, so a
                // string cannot hold its own quote character.
                int end = text.indexOf(c, pos + 1);
                if (end < 0) {
                    throw error("unterminated string");
                }
                String value = text.substring(pos + 1, end);
                pos = end + 1;
                return value;
            }
            int start = pos;
            // Words take letters, digits, '.', '_' and '-', so -5, 1.2 and FlowStringUtil.contains
            // each read as one word.
            while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '.' || text.charAt(pos) == '_' || text.charAt(pos) == '-')) {
                pos++;
            }
            String word = text.substring(start, pos);
            if (word.isEmpty()) {
                throw error("unexpected '" + c + "'");
            }
            if (accept("(")) {
                List<String> args = new ArrayList<>();
                if (!accept(")")) {
                    do {
                        // Each argument may be any full expression and is passed as text, so a
                        // Boolean result arrives as 'true' or 'false'.
                        args.add(String.valueOf(parseOr()));
                    } while (accept(","));
                    expect(")");
                }
                return call(word, args);
            }
            // Any other bare word, such as prod, is a string value.
            return word.equalsIgnoreCase("true") || word.equalsIgnoreCase("false") ? (Object) Boolean.valueOf(word) : word;
        }

        private Object call(String name, List<String> args) {
            String method = name.startsWith(FlowStringUtil.class.getSimpleName() + ".") ? name.substring(name.indexOf('.') + 1) : name;
            Class<?>[] types = new Class<?>[args.size()];
            java.util.Arrays.fill(types, String.class);
            try {
                // Looks up a public method with that many String parameters, so the number of
                // arguments picks the overload.
                Method m = FlowStringUtil.class.getMethod(method, types);
                return m.invoke(null, args.toArray());
            } catch (ReflectiveOperationException e) {
                throw error("unknown function " + method + " with " + args.size() + " argument(s)");
            }
        }

        private Object compare(Object left, String op, Object right) {
            String l = String.valueOf(left);
            String r = String.valueOf(right);
            int cmp;
            try {
                // Both sides are compared as numbers when both parse, so 10 > 9 and 1.0 == 1 hold.
                // Otherwise plain case-sensitive string order applies, under which '10' sorts
                // before '9'.
                cmp = new java.math.BigDecimal(l.trim()).compareTo(new java.math.BigDecimal(r.trim()));
            } catch (NumberFormatException e) {
                cmp = l.compareTo(r);
            }
            switch (op) {
                case "==": return cmp == 0;
                case "!=": return cmp != 0;
                case "<": return cmp < 0;
                case ">": return cmp > 0;
                case "<=": return cmp <= 0;
                default: return cmp >= 0;
            }
        }

        private void skipSpaces() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        private boolean peek(String token) {
            skipSpaces();
            return text.startsWith(token, pos);
        }

        private boolean accept(String token) {
            if (peek(token)) {
                pos += token.length();
                return true;
            }
            return false;
        }

        private void expect(String token) {
            if (!accept(token)) {
                throw error("expected '" + token + "'");
            }
        }

        void expectEnd() {
            skipSpaces();
            if (pos < text.length()) {
                throw error("unexpected text '" + text.substring(pos) + "'");
            }
        }

        private UnexpectedLiquibaseException error(String message) {
            return new UnexpectedLiquibaseException("Invalid condition '" + rawConditionText + "': " + message);
        }
    }
}
