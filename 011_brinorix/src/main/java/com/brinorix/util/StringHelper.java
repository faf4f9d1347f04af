package com.brinorix.util;

import java.io.IOException;
import java.nio.charset.Charset;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * An helper class for common string operations
 */
public class StringHelper
{
    /** the UTF8 character set */
    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    /**
     * interface for an object which provides string parameters
     */
    public interface IStringParameters
    {
        /**
         * Gets the parameter value associated to the given parameter name.
         * 
         * @param parameterName
         *            the parameter name to use to find the parameter value
         * 
         * @return the parameter value, null if there is no parameter with such
         *         a parameter name
         */
        String getParameter(
                String parameterName);

        /**
         * Gets the parameters values associated to the given parameter name.
         * 
         * @param parameterName
         *            the parameter name to use to find the parameter values
         * 
         * @return the parameters values, can be empty, shouldn't be null
         */
        Iterable<String> getParameters(
                String parameterName);
    }

    /**
     * interface for an object which formats string parameters to an output
     * produced by another specific formater
     */
    public interface IStringFormatter
    {
        /**
         * Adds the parameter value associated to the given parameter name.
         * 
         * @param outputWriter
         *            the string writer to use to output the parameter
         * @param outputCol
         *            the position in the string writer output where the
         *            parameter is added, can be used for formatting
         * @param parameterName
         *            the parameter name to use to find the parameter value to
         *            output
         * 
         * @return the number of characters outputed, -1 if there is no such
         *         parameter
         * 
         * @throws IOException
         */
        int addParameter(
                Appendable outputWriter,
                int outputCol,
                String parameterName)
                throws IOException;

        /**
         * Adds the parameters values associated to the given parameter name.
         * 
         * @param outputWriter
         *            the string writer to use to output the parameters values
         * @param outputCol
         *            the position in the string writer output where the
         *            parameters values are added, can be used for formatting
         * @param parameterName
         *            the parameter name to use to find the parameters values to
         *            output
         * @param separatorListener
         *            the parameters values are spread with parameters separator,
         *            before any parameter (except the first one) the listener
         *            is notified to add the parameters separator in the string
         *            writer (with also the number of characters of this separator
         *            for formatting)
         * 
         * @return the number of characters outputed
         * 
         * @throws IOException
         */
        int addParameters(
                Appendable outputWriter,
                int outputCol,
                String parameterName,
                IParametersListener separatorListener)
                throws IOException;
    }

    /**
     * interface for an object which listens to the adding of parameters values
     * (see {@link IStringFormatter#addParameters(Appendable, int, String, IParametersListener) addParameters}
     * method)
     */
    public interface IParametersListener
    {
        /**
         * Notifies the adding of the parameters separator.
         * 
         * @return the number of characters outputed for the parameters
         *         separator
         * 
         * @throws IOException
         */
        int addingParameter()
                throws IOException;
    }

    /**
     * a simple string string writer
     */
    public static class StringWriter implements Appendable
    {
        /** the internal string buffer */
        private final StringBuilder stringBuilder;

        /**
         * Constructor for the class
         */
        public StringWriter()
        {
            stringBuilder = new StringBuilder();
        }

        /**
         * Clears the buffer
         */
        public void clear()
        {
            stringBuilder.setLength(0);
        }

        /*
         * @see java.lang.Appendable#append(char)
         */
        @Override
        public Appendable append(
                char ch)
        {
            stringBuilder.append(ch);

            return this;
        }

        /*
         * @see java.lang.Appendable#append(java.lang.CharSequence)
         */
        @Override
        public Appendable append(
                CharSequence csq)
        {
            stringBuilder.append(csq);

            return this;
        }

        /*
         * @see java.lang.Appendable#append(java.lang.CharSequence, int, int)
         */
        @SuppressWarnings("null")
        @Override
        public Appendable append(
                CharSequence csq,
                int start,
                int end)
        {
            stringBuilder.append(csq, start, end);

            return this;
        }

        /*
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString()
        {
            return stringBuilder.toString();
        }
    }

    /**
     * default internal string formatter implementing a greater number of
     * interfaces
     */
    private static class StringFormatter implements IStringParameters, IStringFormatter
    {
        /* Members */

        /** the string parameters provider */
        private final IStringParameters stringParameters;

        /* Constructor */

        /**
         * Constructor for the class
         * 
         * @param stringParameters
         *            the string parameters provider, nyot null
         */
        StringFormatter(
                final IStringParameters stringParameters)
        {
            this.stringParameters = stringParameters;
        }

        /*
         * @see
         * com.brinorix.util.StringHelper.IStringParameters#getParameter(java.lang
         * .String)
         */
        @Override
        public String getParameter(
                String parameterName)
        {
            return stringParameters.getParameter(parameterName);
        }

        /*
         * @see
         * com.brinorix.util.StringHelper.IStringParameters#getParameters(java.lang
         * .String)
         */
        @Override
        public Iterable<String> getParameters(
                String parameterName)
        {
            return stringParameters.getParameters(parameterName);
        }

        /*
         * @see
         * com.brinorix.util.StringHelper.IStringFormatter#addParameter(java.lang.Appendable
         * , int, java.lang.String)
         */
        @Override
        public int addParameter(
                Appendable outputWriter,
                int outputCol,
                String parameterName)
                throws IOException
        {
            String parameterValue = stringParameters.getParameter(parameterName);

            // -1 tells format that the parameter is unknown, as opposed to a known empty value,
            // which returns 0.
            if (parameterValue == null) {
                return -1;
            }

            outputWriter.append(parameterValue);

            return parameterValue.length();
        }

        /*
         * @see
         * com.brinorix.util.StringHelper.IStringFormatter#addParameters(java.lang.
         * Appendable , int, java.lang.String,
         * com.brinorix.util.StringHelper.IParametersListener)
         */
        @Override
        public int addParameters(
                Appendable outputWriter,
                int outputCol,
                String parameterName,
                final IParametersListener separatorListener)
                throws IOException
        {
            Iterable<String> parameters = stringParameters.getParameters(parameterName);

            // A null list writes nothing and reports 0 characters, the same as an empty list.
            if (parameters == null) {
                return 0;
            }

            int deltaPos = 0;

            for (String parameterValue : parameters) {
                // The listener is notified before every value. It writes the separator and returns
                // its length, or returns 0 for the first value of a list.
                deltaPos += separatorListener.addingParameter();
                outputWriter.append(parameterValue);
                deltaPos += parameterValue.length();
            }

            return deltaPos;
        }
    }

    /**
     * default internal listener adding the list separator between the
     * parameters values
     */
    private static class ParametersListener implements IParametersListener
    {
        /* Members */

        /** the string writer to use to output the parameters values */
        private final Appendable appendable;

        /** the current parameters list separator */
        private String listSeparator;

        /** the indication that this is the first parameter */
        private boolean firstParameter;

        /**
         * Constructor for the class
         * 
         * @param appendable
         *            the result appendable, not null
         */
        ParametersListener(
                Appendable appendable)
        {
            this.appendable = appendable;

            // The separator is set by setListSeparator before addingParameter is called.
            listSeparator = null;

            this.firstParameter = true;
        }

        /**
         * Sets the current list separator and restarts with a first parameter
         * 
         * @param listSeparator
         *            the new list separator
         */
        public void setListSeparator(
                String listSeparator)
        {
            // Called at each '^...%' so every new list starts again without a leading separator.
            this.listSeparator = listSeparator;
            firstParameter = true;
        }

        /*
         * @see
         * com.brinorix.util.StringHelper.IParametersListener#addingParameter()
         */
        @Override
        public int addingParameter()
                throws IOException
        {
            // The first call of each list only clears the flag. The separator is written from the
            // second value on.
            if (firstParameter) {
                firstParameter = false;
                return 0;
            }
            appendable.append(listSeparator);
            return listSeparator.length();
        }
    }

    /* Constructors */

    /**
     * Private constructor
     */
    private StringHelper()
    {
    }

    /**
     * Formats the string passed as an integer aligning its characters to the
     * right.
     * 
     * @param number
     *            the number to format
     * @param characters
     *            the number of characters to use to format the number
     * 
     * @return the string to format or the formated string
     */
    public static String right(
            int number,
            int characters)
    {
        return right(String.valueOf(number), characters);
    }

    /**
     * Formats the string passed as a long integer aligning its characters to the
     * right.
     * 
     * @param number
     *            the number to format
     * @param characters
     *            the number of characters to use to format the number
     * 
     * @return the string to format or the formated string
     */
    public static String right(
            long number,
            int characters)
    {
        return right(String.valueOf(number), characters);
    }

    /**
     * a shared buffer to format a string
     * it must not be returned by the method since it is changed on every call
     * 
     * @see #right(String, int)
     */
    private static StringBuffer formatBuffer = new StringBuffer();

    /**
     * Formats the string passed by aligning its characters to the right.
     * 
     * @param text
     *            the string to format
     * @param characters
     *            the number of characters to use to format the number
     * 
     * @return the string to format or the formated string
     */
    public static String right(
            String text,
            int characters)
    {
        // formatBuffer is a static buffer shared by right and left. It is cleared on every call,
        // and only a new String built from it is returned.
        formatBuffer.setLength(0);

        if (text.length() > characters) {
            // Text that is too long keeps its last characters: right("12345", 3) gives "345".
            formatBuffer.append(text.toCharArray(), text.length() - characters, characters);
        } else {
            // Shorter text is padded on the left with spaces: right("7", 3) gives "  7".
            characters -= text.length();
            for (int count = 0; count < characters; ++count) {
                formatBuffer.append(' ');
            }
            formatBuffer.append(text);
        }

        return formatBuffer.toString();
    }

    /**
     * Formats the string passed as an integer aligning its characters to the
     * left.
     * 
     * @param number
     *            the number to format
     * @param characters
     *            the number of characters to use to format the number
     * 
     * @return the string to format or the formated string
     */
    public static String left(
            int number,
            int characters)
    {
        return left(String.valueOf(number), characters);
    }

    /**
     * Formats the string passed as a long integer aligning its characters to the
     * left.
     * 
     * @param number
     *            the number to format
     * @param characters
     *            the number of characters to use to format the number
     * 
     * @return the string to format or the formated string
     */
    public static String left(
            long number,
            int characters)
    {
        return left(String.valueOf(number), characters);
    }

    /**
     * Formats the string passed by aligning its characters to the left.
     * 
     * @param text
     *            the string to format
     * @param characters
     *            the number of characters to use to format the number
     * 
     * @return the string to format or the formated string
     */
    public static String left(
            String text,
            int characters)
    {
        formatBuffer.setLength(0);

        if (text.length() > characters) {
            // Text that is too long keeps its first characters: left("12345", 3) gives "123".
            formatBuffer.append(text.toCharArray(), 0, characters);

            // Zero makes the padding loop below do nothing for truncated text.
            characters = 0;
        } else {
            formatBuffer.append(text);

            characters -= text.length();
        }

        // Pads on the right up to the width: left("7", 3) gives "7  ".
        for (int count = 0; count < characters; ++count) {
            formatBuffer.append(' ');
        }

        return formatBuffer.toString();
    }

    /**
     * Counts the number of characters in a given String
     * 
     * @param text
     *            the String to search into, not null
     * @param character
     *            the character to search in the text
     * 
     * @return the number of time the searched character is found
     */
    public static int countCharacters(
            String text,
            char character)
    {
        int charactersNb = 0;
        int characterPos = text.indexOf(character);

        while (characterPos >= 0) {
            ++charactersNb;

            characterPos = text.indexOf(character, characterPos + 1);
        }

        return charactersNb;
    }

    /**
     * Gets the byte value associated to the given string.
     * 
     * @param value
     *            the string to get the byte value from, can be null
     * 
     * @return the byte value associated to the given string
     */
    public static byte getByte(
            String value)
    {
        return getByte(value, (byte) 0);
    }

    /**
     * Gets the byte value associated to the given string.
     * 
     * @param value
     *            the string to get the byte value from, can be null
     * @param defaultValue
     *            the default value to return if the byte value cannot be
     *            determined from the string
     * 
     * @return the byte value associated to the given string
     */
    public static byte getByte(
            String value,
            byte defaultValue)
    {
        try {
            // Byte.parseByte throws NumberFormatException for null and for values outside
            // -128..127, so both give the default.
            return Byte.parseByte(value);
        } catch (NumberFormatException e) {
        }

        return defaultValue;
    }

    /**
     * Gets the boolean value associated to the given string.
     * 
     * @param value
     *            the string to get the boolean value from, can be null
     * 
     * @return the boolean value associated to the given string
     */
    public static boolean getBoolean(
            String value)
    {
        return getBoolean(value, false);
    }

    /**
     * Gets the boolean value associated to the given string.
     * 
     * @param value
     *            the string to get the boolean value from, can be null
     * @param defaultValue
     *            the default value to return if the boolean value cannot be
     *            determined from the string
     * 
     * @return the boolean value associated to the given string
     */
    public static boolean getBoolean(
            String value,
            boolean defaultValue)
    {
        // Only null gives the default. Any other text is true only for "true" in any case, so
        // "yes" gives false even when the default is true.
        if (value == null) {
            return defaultValue;
        }

        boolean booleanValue = Boolean.valueOf(value);

        return booleanValue;
    }

    /**
     * Gets the short value associated to the given string.
     * 
     * @param value
     *            the string to get the short value from, can be null
     * 
     * @return the short value associated to the given string
     */
    public static short getShort(
            String value)
    {
        return getShort(value, (short) 0);
    }

    /**
     * Gets the short value associated to the given string.
     * 
     * @param value
     *            the string to get the short value from, can be null
     * @param defaultValue
     *            the default value to return if the short value cannot be
     *            determined from the string
     * 
     * @return the short value associated to the given string
     */
    public static short getShort(
            String value,
            short defaultValue)
    {
        try {
            // Null and values outside the short range give the default through
            // NumberFormatException.
            return Short.parseShort(value);
        } catch (NumberFormatException e) {
        }

        return defaultValue;
    }

    /**
     * Gets the int value associated to the given char array.
     * 
     * @param value
     *            the char array to get the int value from, not null
     * @param valueLength
     *            the character array not null length, characters must be >
     *            valueLength, must be > 0
     * 
     * @return the int value associated to the given char array
     */
    public static int getInt(
            char[] value,
            int valueLength)
    {
        return getInt(value, valueLength, 0);
    }

    /** the hex base to use to get the integer value */
    private static int hexBase = 16;

    /** the internal array hoding values for each possible character */
    private static int[] charValues = null;

    /**
     * Gets the int value associated to the given char array.
     * 
     * @param value
     *            the char array to get the int value from, not null
     * @param valueLength
     *            the character array not null length, characters must be >
     *            valueLength, must be > 0
     * @param defaultValue
     *            the default value to return if the int value cannot be
     *            determined from the string
     * 
     * @return the int value associated to the given char array
     */
    public static int getInt(
            char[] value,
            int valueLength,
            int defaultValue)
    {
        // An empty or negative length gives the default without building the digit table.
        if (valueLength < 1) {
            return defaultValue;
        }

        // The digit table is built once, on first use. Each entry holds the value of a hex digit
        // in either case, and -1 stands for any other character.
        if (charValues == null) {
            charValues = new int[255];

            int charValuesSize = charValues.length;
            for (int i = 0; i < charValuesSize; ++i) {
                charValues[i] = -1;
            }
            int i = 0;
            charValues['0'] = i++;
            charValues['1'] = i++;
            charValues['2'] = i++;
            charValues['3'] = i++;
            charValues['4'] = i++;
            charValues['5'] = i++;
            charValues['6'] = i++;
            charValues['7'] = i++;
            charValues['8'] = i++;
            charValues['9'] = i++;
            charValues['a'] = charValues['A'] = i++;
            charValues['b'] = charValues['B'] = i++;
            charValues['c'] = charValues['C'] = i++;
            charValues['d'] = charValues['D'] = i++;
            charValues['e'] = charValues['E'] = i++;
            charValues['f'] = charValues['F'] = i;
        }

        int sign = 1;
        int radix = 10;
        boolean beforeNumber = true;
        int intValue = 0;

        // Spaces, leading zeros and '-' are skipped until the first significant digit. Each '-'
        // flips the sign, so "--5" gives 5.
        for (int i = 0; i < valueLength; ++i) {
            char digit = value[i];
            if (beforeNumber) {
                switch (digit) {
                case ' ':
                case '0':
                    continue;

                case '-':
                    sign = -sign;
                    continue;

                // 'x' switches to base 16 only right after a '0', so "0x1F" gives 31. An 'x'
                // anywhere else before the number gives the default.
                case 'x':
                    if ((i > 0) && (value[i - 1] == '0')) {
                        radix = hexBase;
                        continue;
                    }
                    return defaultValue;
                }
            }
            // From here on a space, '-' or 'x' is an ordinary character, so it must be a valid
            // digit or the default is returned.
            beforeNumber = false;

            int charValue = charValues[digit];
            if (charValue < 0) {
                return defaultValue;
            }

            // A digit is valid only if it fits the radix. 'A' is accepted after "0x", while "1A"
            // in base 10 gives the default.
            if (charValue >= radix) {
                return defaultValue;
            }

            // Accumulates big-endian, most significant digit first: "0x1F" gives 1*16 + 15 = 31.
            // Nothing stops the value from overflowing int.
            intValue = (radix * intValue) + charValue;
        }

        return sign * intValue;
    }

    /**
     * Gets the int value associated to the given string.
     * 
     * @param value
     *            the string to get the int value from, can be null
     * 
     * @return the int value associated to the given string
     */
    public static int getInt(
            String value)
    {
        return getInt(value, 0);
    }

    /**
     * Gets the int value associated to the given string.
     * 
     * @param value
     *            the string to get the int value from, can be null
     * @param defaultValue
     *            the default value to return if the int value cannot be
     *            determined from the string
     * 
     * @return the int value associated to the given string
     */
    public static int getInt(
            String value,
            int defaultValue)
    {
        if (value == null) {
            return defaultValue;
        }

        try {
            // A "0x" anywhere switches to hex. Only '-' characters before it count, each flipping
            // the sign, so "-0x1F" gives -31.
            int hexPos = value.indexOf("0x");

            if (hexPos != -1) {
                int sign = 1;
                for (int i = 0; i < hexPos; ++i) {
                    if (value.charAt(i) == '-') {
                        sign = -sign;
                    }
                }

                // Whatever follows "0x" is parsed in base 16. Letters in either case are accepted,
                // and anything else falls into the catch and gives the default.
                return sign * Integer.parseInt(value.substring(hexPos + 2), hexBase);
            }

            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
        }

        return defaultValue;
    }

    /**
     * Gets the long value associated to the given string.
     * 
     * @param value
     *            the string to get the int value from, can be null
     * 
     * @return the long value associated to the given string
     */
    public static long getLong(
            String value)
    {
        return getLong(value, 0);
    }

    /**
     * Gets the long value associated to the given string.
     * 
     * @param value
     *            the string to get the long value from, can be null
     * @param defaultValue
     *            the default value to return if the long value cannot be
     *            determined from the string
     * 
     * @return the long value associated to the given string
     */
    public static long getLong(
            String value,
            long defaultValue)
    {
        try {
            // Long.parseLong throws NumberFormatException for null as well, so null gives the
            // default.
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
        }

        return defaultValue;
    }

    /**
     * Gets the float value associated to the given string.
     * 
     * @param value
     *            the string to get the float value from, can be null
     * 
     * @return the float value associated to the given string
     */
    public static float getFloat(
            String value)
    {
        return getFloat(value, 0);
    }

    /**
     * Gets the float value associated to the given string.
     * 
     * @param value
     *            the string to get the float value from, can be null
     * @param defaultValue
     *            the default value to return if the float value cannot be
     *            determined from the string
     * 
     * @return the float value associated to the given string
     */
    public static float getFloat(
            String value,
            float defaultValue)
    {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
        }

        return defaultValue;
    }

    /**
     * Gets the double value associated to the given string.
     * 
     * @param value
     *            the string to get the double value from, can be null
     * 
     * @return the double value associated to the given string
     */
    public static double getDouble(
            String value)
    {
        return getDouble(value, 0.0d);
    }

    /**
     * Gets the double value associated to the given string.
     * 
     * @param value
     *            the string to get the double value from, can be null
     * @param defaultValue
     *            the default value to return if the double value cannot be
     *            determined from the string
     * 
     * @return the double value associated to the given string
     */
    public static double getDouble(
            String value,
            double defaultValue)
    {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
        }

        return defaultValue;
    }

    /** the null timestamp to use a s default value */
    private static Timestamp nullTimestamp = new Timestamp(0l);

    /**
     * Gets the timestamp value associated to the given string.
     * 
     * @param value
     *            the string to get the timestamp value from, can be null
     * 
     * @return the timestamp value associated to the given string (or the null
     *         timestamp if the string does not decribe a timestamp)
     */
    public static Timestamp getTimestamp(
            String value)
    {
        return getTimestamp(value, nullTimestamp);
    }

    /**
     * Gets the timestamp value associated to the given string.
     * 
     * @param value
     *            the string to get the timestamp value from, can be null
     * @param defaultValue
     *            the default value to return if the timestamp value cannot be
     *            determined from the string
     * 
     * @return the timestamp value associated to the given string
     */
    public static Timestamp getTimestamp(
            String value,
            Timestamp defaultValue)
    {
        try {
            // Timestamp.valueOf accepts only the JDBC escape form "yyyy-[m]m-[d]d
            // hh:mm:ss[.f...]", and throws IllegalArgumentException for null or any other form.
            return Timestamp.valueOf(value);
        } catch (IllegalArgumentException e) {
        }

        return defaultValue;
    }

    /** the null date to use a s default value */
    private static Date nullDate = new Date(0l);

    /**
     * Gets the date value associated to the given string.
     * 
     * @param value
     *            the string to get the date value from, can be null
     * 
     * @return the date value associated to the given string
     */
    public static Date getDate(
            String value)
    {
        return getDate(value, nullDate);
    }

    /**
     * Gets the date value associated to the given string.
     * 
     * @param value
     *            the string to get the date value from, can be null
     * @param defaultValue
     *            the default value to return if the date value cannot be
     *            determined from the string
     * 
     * @return the date value associated to the given string
     */
    public static Date getDate(
            String value,
            Date defaultValue)
    {
        try {
            // Date.valueOf accepts only "yyyy-[m]m-[d]d". Null or any other form gives the
            // default.
            return Date.valueOf(value);
        } catch (IllegalArgumentException e) {
        }

        return defaultValue;
    }

    /**
     * Gets the string value associated to the given string.
     * 
     * @param value
     *            the string to get the string value from, can be null
     * @param defaultValue
     *            the default value to return if the string value cannot be
     *            determined from the string
     * 
     * @return the string value associated to the given string
     */
    public static String getString(
            String value,
            String defaultValue)
    {
        if (value == null) {
            return defaultValue;
        }

        return value;
    }

    /**
     * Gets the symbol associated to the given string.
     * <p>
     * The symbol is the valus returned by {@link String#intern()}.
     * 
     * @param text
     *            the string to get the symbol from, can be null
     * 
     * @return the symbol associated to the given string
     */
    public static String getSymbol(
            String text)
    {
        if (text == null) {
            return null;
        }

        // Equal strings give the same instance, so symbols can be compared with ==.
        return text.intern();
    }

    /**
     * the string builder used to build hexadecimal string, stored in static
     * member to minimize memory allocations, not thread safe
     */
    private static StringBuilder hexStringBuilder = null;

    /**
     * a static array to store string corresponding to byte hexadecimal values &
     * store them into byte compatible indexes
     */
    private static String[] hexBytes = null;

    /** the internal size of the array of hexadecimal byte values */
    private static int hexBytesSize = 256;

    static {
        hexStringBuilder = new StringBuilder();
        hexBytes = new String[hexBytesSize];
        int i = 0;
        String[] hexDigit = new String[hexBase];
        hexDigit[i++] = "0";
        hexDigit[i++] = "1";
        hexDigit[i++] = "2";
        hexDigit[i++] = "3";
        hexDigit[i++] = "4";
        hexDigit[i++] = "5";
        hexDigit[i++] = "6";
        hexDigit[i++] = "7";
        hexDigit[i++] = "8";
        hexDigit[i++] = "9";
        hexDigit[i++] = "A";
        hexDigit[i++] = "B";
        hexDigit[i++] = "C";
        hexDigit[i++] = "D";
        hexDigit[i++] = "E";
        hexDigit[i] = "F";

        for (i = 0; i < hexBytesSize; ++i) {
            // Builds the two-digit upper-case text for each byte value from its high and low
            // nibble: 171 is 10,11, so "AB".
            hexBytes[i] = hexDigit[i / hexBase] + hexDigit[i % hexBase];
        }
    }

    /**
     * Converts a byte array to a String of hexadecimal values.
     * 
     * NOT THREAD SAFE
     * 
     * @param bytes
     *            the byte array to convert to hexadecimal values string
     * 
     * @return the hexadecimal value string corresponding to the given byte
     *         array
     */
    public static String toHexString(
            byte[] bytes)
    {
        int bytesNb = bytes.length;
        // The builder is static and reused, so its content changes on every call. Only a new
        // String built from it is returned.
        hexStringBuilder.setLength(0);
        for (int i = 0; i < bytesNb; ++i) {
            // Java bytes are signed, and adding 256 before the modulo maps -128..127 to 0..255. -1
            // becomes 255, so "FF".
            hexStringBuilder.append(hexBytes[(bytes[i] + hexBytesSize) % hexBytesSize]);
        }

        return hexStringBuilder.toString();
    }

    /**
     * Converts a string of hexadecimal values to a byte array.
     * 
     * @param byteString
     *            the string corresponding to hexadecimal values string to
     *            convert to a byte array
     * 
     * @return the byte array corresponding to the given strings of hexadecimal
     *         values
     */
    public static byte[] fromHexString(
            String byteString)
    {
        int byteStringLength = byteString.length();

        // An odd number of characters cannot form whole bytes, so null is returned instead of an
        // array.
        if (byteStringLength % 2 == 1) {
            return null;
        }

        byte[] bytes = new byte[(byteStringLength + 1) / 2];

        for (int i = 0; i < byteStringLength; ++i) {
            byte currentByte = fromHexChar(byteString.charAt(i));
            // The first character is the high nibble and the second the low nibble: "3C" gives
            // 0x30 + 12 = 0x3C.
            currentByte <<= 4;
            // The ++ consumes the second character of the pair, so the loop moves forward two
            // characters per byte.
            currentByte += fromHexChar(byteString.charAt(++i));

            // i now points at the odd second character, so i / 2 is the byte index. Characters 2
            // and 3 give index 1.
            bytes[i / 2] = currentByte;
        }

        return bytes;
    }

    /**
     * Gets a byte corresponding to the hexadecimal value represented bye the
     * given character
     * 
     * @param ch
     *            the character that represents a hexadecimal byte value
     * 
     * @return the byte value described by the given character, 0 if it can't be
     *         determined
     */
    private static byte fromHexChar(
            char ch)
    {
        // Only digits and upper-case 'A' to 'F' are recognised. Any other character counts as 0.
        switch (ch) {
        case '0':
            return 0;

        case '1':
            return 1;

        case '2':
            return 2;

        case '3':
            return 3;

        case '4':
            return 4;

        case '5':
            return 5;

        case '6':
            return 6;

        case '7':
            return 7;

        case '8':
            return 8;

        case '9':
            return 9;

        case 'A':
            return 10;

        case 'B':
            return 11;

        case 'C':
            return 12;

        case 'D':
            return 13;

        case 'E':
            return 14;

        case 'F':
            return 15;
        }

        return 0;
    }

    /**
     * Compares 2 objects handling <code>null</code> values<br>
     * (return <code>true</code> even if comparing <code>null</code> objects)
     * 
     * @param object1
     *            the 1st object
     * @param object2
     *            the 2nd object
     * 
     * @return true if they are equals
     */
    public static boolean isEqual(
            Object object1,
            Object object2)
    {
        // The identity test covers two nulls. An object is never equal to null.
        return object1 == object2
                || (object1 != null && object2 != null && object1.equals(object2));
    }

    /**
     * Compares 2 strings handling <code>null</code> values<br>
     * (return <code>0</code> even if comparing <code>null</code> objects)
     *
     * @param <ComparableT>
     *            the type of the values to compare
     * @param str1
     *            the 1st string
     * @param str2
     *            the 2nd string
     *
     * @return the comparing value
     */
    public static <ComparableT extends Comparable<ComparableT>> int compare(
            ComparableT str1,
            ComparableT str2)
    {
        if (str1 == str2) {
            return 0;
        }
        // Null sorts before any non-null value, and two nulls compare equal.
        if (str1 == null) {
            return -1;
        }
        if (str2 == null) {
            return 1;
        }

        return str1.compareTo(str2);
    }

    /**
     * Replace substring in a string
     * 
     * @param source
     *            the source string
     * @param replacedPattern
     *            the pattern to be replaced
     * @param replaceString
     *            the string to replace the pattern
     * 
     * @return the string with all occurrences of replacedPattern replaced by
     *         replaceString.
     */
    public static String replaceString(
            final String source,
            final String replacedPattern,
            final String replaceString)
    {
        // An empty pattern would match at every position without moving forward, so the source is
        // returned as is.
        if (isEmpty(replacedPattern)) {
            return source;
        }
        StringBuilder sb = new StringBuilder(source.length());
        int prev = 0;
        final int len = replacedPattern.length();

        // Matches are searched from the end of the previous one, so they never overlap: "aaa" with
        // "aa" gives one match.
        for (int next = 0; (next = source.indexOf(replacedPattern, prev)) >= 0; prev = next + len) {
            sb.append(source, prev, next).append(replaceString);
        }
        return sb.append(source, prev, source.length()).toString();
    }

    /**
     * Replace specific occurrence substring in a string
     * 
     * @param source
     *            the source string
     * @param pattern
     *            the pattern to be replaced
     * @param substitute
     *            the string to replace the pattern
     * @param occurenceNumber
     *            the occurrence to be replaced
     * 
     * @return the string replacing its <i>occurrenceNumber</i>-th occurrence of
     *         <i>pattern</i> by <i>substitute</i>.
     */
    public static String replaceString(
            final String source,
            final String pattern,
            final String substitute,
            int occurenceNumber)
    {
        // occurenceNumber is zero-based: 0 replaces the first match. A negative number changes
        // nothing.
        if (isEmpty(pattern) || (occurenceNumber < 0)) {
            return source;
        }
        int prev = 0;
        int next = 0;
        final int len = pattern.length();

        // The loop stops one match past zero, so next is the start and prev the end of the wanted
        // match. With "abab", "ab", "X" and 1 the result is "abX".
        while ((occurenceNumber >= 0) && ((next = source.indexOf(pattern, prev)) >= 0)) {
            prev = next + len;
            occurenceNumber--;
        }

        if (occurenceNumber >= 0) {
            return source; // not enough occurrences to replace
        }

        return new StringBuilder(source.length()).append(source, 0, next).append(substitute)
                .append(source, prev, source.length()).toString();
    }

    /**
     * Replace named parameters in a string
     * 
     * @param source
     *            the source string
     * @param parameterPrefix
     *            the prefix of a parameter in the string to parse
     * @param parameterSuffix
     *            the suffix of a parameter in the string to parse
     * @param parameters
     *            the parameters describing the names and they values to replace
     *            in the string to parse
     * 
     * @return the original source string where each named parameter enclosed in
     *         parameterPrefix and parameterSuffix is replaced by the
     *         corresponding parameter value.
     */
    public static String replaceParameters(
            final String source,
            final String parameterPrefix,
            final String parameterSuffix,
            final Map<?, ?> parameters)
    {
        // Null or empty inputs give null, not the source, unlike replaceString.
        if ((source == null) || isEmpty(parameterPrefix) || isEmpty(parameterSuffix)
                || (parameters == null)) {
            return null;
        }
        StringBuilder result = new StringBuilder(source.length());
        final int len = source.length();
        final int pfx = parameterPrefix.length();
        final int suf = parameterSuffix.length();
        int beg;
        int nxt;
        int end;
        int pos = 0;

        // The scan stops when a prefix is not followed by at least one character and then a
        // suffix. The rest of the source is then copied as is.
        while ((pos < len) && ((beg = source.indexOf(parameterPrefix, pos)) >= 0)
                && ((nxt = beg + pfx) < len)
                && ((end = source.indexOf(parameterSuffix, nxt)) >= 0)) {
            String varia = source.substring(nxt, end);
            Object value = parameters.get(varia);
            // An unknown name is written back with its prefix and suffix, so "${b}" stays "${b}"
            // when b is not in the map.
            if (value == null) {
                result.append(source, pos, beg).append(parameterPrefix).append(varia)
                        .append(parameterSuffix);
            } else {
                // The value is written through its toString. With a=1, "${a}-${b}" gives "1-${b}".
                result.append(source, pos, beg).append(value);
            }
            // The search goes on after the suffix, so a value is never scanned again for
            // parameters.
            pos = end + suf;
        }

        return result.append(source, pos, len).toString();
    }

    /**
     * Replace substring in a string and add ")" after parameter function
     *
     * @param source
     *            the source string
     * @param replacedPattern
     *            the pattern to be replaced
     * @param replaceString
     *            the string to replace the pattern
     * 
     * @return the string with all occurrences of replacedPattern replaced by
     *         replaceString and ")" after end of parameter
     */
    public static String replaceFunction(
            final String source,
            final String replacedPattern,
            final String replaceString)
    {
        if ((source == null) || isEmpty(replacedPattern)) {
            return source;
        }

        int replacedPatternLen = replacedPattern.length();
        int replaceStringLen = replaceString.length();
        int index = source.indexOf(replacedPattern);

        if (index == -1) {
            return source;
        }
        int indexBracket;

        StringBuilder stringBuffer = new StringBuilder(source);

        while (index < stringBuffer.length()) {
            // The count starts at 1 because the scan begins after the replacement, inside an
            // already open parenthesis. The first ')' that is not matched closes it.
            int bracket = 1;
            indexBracket = 0;

            stringBuffer = stringBuffer
                    .replace(index, index + replacedPatternLen, replaceString);

            while (bracket != 0) {
                char charValue = stringBuffer.charAt(index + replaceStringLen + indexBracket);

                if (charValue == ')') {
                    bracket--;
                }
                if (charValue == '(') {
                    bracket++;
                }

                indexBracket++;
            }

            // That closing ')' is replaced by "))" to close the extra parenthesis opened by the
            // replacement. Source "f(x)", pattern "f(" and replacement "g(h(" give "g(h(x))".
            stringBuffer = stringBuffer.replace(index + replaceStringLen + indexBracket - 1,
                    index + replaceStringLen + indexBracket, "))");
            // The next search starts after the replacement text, so a replacement that contains
            // the pattern is not processed again.
            index = stringBuffer.indexOf(replacedPattern, index + replaceStringLen);

            if (index == -1) {
                break;
            }
        }

        return stringBuffer.toString();
    }

    /**
     * Replace the commas directly enclosed in the parentheses following a
     * pattern with a separator, and removes the pattern
     *
     * @param source
     *            the source string
     * @param replacedPattern
     *            the pattern to be removed
     * @param separator
     *            the string to replace the commas
     * 
     * @return the string with the commas replaced by the separator and the
     *         occurrences of replacedPattern removed
     */
    public static String replaceOperatorSeparator(
            final String source,
            final String replacedPattern,
            final String separator)
    {
        if (source == null) {
            return source;
        }
        
        int index = source.indexOf(replacedPattern);

        if (index == -1) {
            return source;
        }
        
        String stringBuffer;
        
        stringBuffer = source;

        int startPar;

        while (stringBuffer.indexOf(replacedPattern) > 0) {
            startPar = stringBuffer.indexOf(replacedPattern);

            int tmpParCpt = 0;
            boolean Found = false;
            int CptPos = startPar;

            // Scans from the pattern to its first '(' and on until the matching ')'. Only commas
            // at depth 1 are replaced, not those in nested calls.
            while ((tmpParCpt != 0) || (!Found)) {
                if (stringBuffer.charAt(CptPos) == '(') {
                    tmpParCpt++;
                    Found = true;
                }

                if (stringBuffer.charAt(CptPos) == ')') {
                    tmpParCpt--;
                }

                // "x=OP(a,f(b,c))" with pattern "OP" and separator "+" gives "x=(a+f(b,c))".
                if ((stringBuffer.charAt(CptPos) == ',') && (tmpParCpt == 1)) {
                    stringBuffer = stringBuffer.substring(0, CptPos) + separator
                            + stringBuffer.substring(CptPos + 1);
                }

                CptPos++;
            }

            // The pattern is removed and the parentheses are kept. The outer loop then handles the
            // next occurrence in the changed text.
            stringBuffer = stringBuffer.substring(0, startPar)
                    + stringBuffer.substring(startPar + replacedPattern.length());
        }

        return stringBuffer.toString();
    }

    /**
     * Adds to the given collection all the named parameters of a string.
     * 
     * @param <COL>
     *            the type of the collection to add to
     * @param collection
     *            the collection to add the named parameters to
     * @param source
     *            the source string
     * @param parameterHeader
     *            the header of a parameter in the string to parse
     * @param parameterFooter
     *            the footer of a parameter in the string to parse
     * 
     * @return the collection passed in parameters containing all the named
     *         parameters found in the string enclosed by header and footer
     */
    public static <COL extends Collection<String>> COL fillParameters(
            COL collection,
            final String source,
            final String parameterHeader,
            final String parameterFooter)
    {
        if ((source == null) || isEmpty(parameterHeader) || isEmpty(parameterFooter)) {
            return collection;
        }
        final int lenBeg = parameterHeader.length();
        int posBeg = 0;
        final int lenEnd = parameterFooter.length();
        // Starting at -lenEnd makes the first header search begin at index 0.
        int posEnd = -lenEnd;

        while (((posBeg = source.indexOf(parameterHeader, posEnd + lenEnd)) >= 0)
                && ((posEnd = source.indexOf(parameterFooter, posBeg + lenBeg)) >= 0)) {
            // The stored text includes the header and the footer: "a ${x} ${y}" gives "${x}" and
            // "${y}". Duplicates are kept unless the collection drops them.
            collection.add(source.substring(posBeg, posEnd + lenEnd));
        }

        return collection;
    }

    /**
     * Determines whether a given object is "empty".<br>
     * The object text representation is computed by its <i>toString</i> method.
     * 
     * @param text
     *            the string to check.
     * 
     * @return true if the string representation of text is null or of zero
     *         length
     */
    public static boolean isEmpty(
            Object text)
    {
        // The test goes through toString, so an object whose text is "" counts as empty.
        return text == null || 0 == text.toString().length();
    }

    /**
     * Determines whether a given string is "empty".
     * 
     * @param text
     *            the string to check.
     * 
     * @return true if the string is null or of zero length
     */
    public static boolean isEmpty(
            String text)
    {
        return text == null || 0 == text.length();
    }

    /**
     * Determines whether a given object is "blank".<br>
     * The object text representation is computed by its <i>toString</i> method.
     * 
     * @param text
     *            the string to check.
     * 
     * @return true if the trimmed string representation of text is null or of
     *         zero length
     */
    public static boolean isBlank(
            Object text)
    {
        // Whitespace only counts as blank, as defined by String.trim.
        return text == null || 0 == text.toString().trim().length();
    }

    /**
     * Compares two arrays of strings
     * 
     * @param texts1
     *            the first array to compare
     * @param texts2
     *            the second array to compare
     * 
     * @return true if arrays have same length and same values (order is of
     *         course important)
     */
    public static boolean isEqual(
            String[] texts1,
            String[] texts2)
    {
        if (texts1 == null) {
            return (texts2 == null);
        }
        int textsNb = texts1.length;

        if (texts2.length != textsNb) {
            return false;
        }

        for (int i = 0; i < textsNb; ++i) {
            if (!isEqual(texts1[i], texts2[i])) {
                return false;
            }
        }

        return true;
    }

    /**
     * Converts a string to an array of strings splitting it with a ',' separator
     * 
     * @param texts
     *            the string to convert to an array of strings
     * 
     * @return an array containing all the sub-strings found in the string passed
     *         in parameters separated by the separator passed in parameters
     */
    public static String[] getStringArray(
            String texts)
    {
        return getStringArray(texts, ",");
    }

    /**
     * Converts a string to an array of strings splitting it with a given
     * separator
     * 
     * @param texts
     *            the string to convert to an array of strings
     * @param separator
     *            the string separator
     * 
     * @return an array containing all the sub-strings found in the string passed
     *         in parameters separated by the separator passed in parameters
     */
    public static String[] getStringArray(
            String texts,
            String separator)
    {
        List<String> stringsList = getStringList(texts, separator);
        String[] stringsArray = new String[stringsList.size()];

        return stringsList.toArray(stringsArray);
    }

    /**
     * Build a text from a array of texts and a separator string
     * 
     * @param separator
     *            the separator string between each text
     * @param texts
     *            the array of texts
     * @param <T>
     *            the type of the texts
     * 
     * @return the text build with all texts separated with the separator
     */
    public static <T> String buildListText(
            String separator,
            T... texts)
    {
        StringBuilder listTextBuilder = new StringBuilder();

        listTextBuilder.setLength(0);
        boolean isFirst = true;

        // Null texts are skipped with no separator of their own, so ("-", "a", null, "b") gives
        // "a-b".
        for (T text : texts) {
            if (text != null) {
                if (!isFirst) {
                    listTextBuilder.append(separator);
                }
                listTextBuilder.append(text);
                isFirst = false;
            }
        }

        return listTextBuilder.toString();
    }

    /**
     * Converts a string to a list of strings splitting it with a ',' separator
     * (the method doesn't consider null values as part of the list)
     * 
     * @param texts
     *            the string to convert to a list of strings
     * 
     * @return a list containing all the sub-strings found in the string passed
     *         in parameters separated by the separator passed in parameters
     */
    public static List<String> getStringList(
            String texts)
    {
        return getStringList(texts, ",");
    }

    /**
     * Converts a string to a list of strings splitting it with a given separator
     * (the method doesn't consider null values as part of the list)
     * 
     * @param texts
     *            the string to convert to a list of strings
     * @param separator
     *            the string separator
     * 
     * @return a list containing all the sub-strings found in the string passed
     *         in parameters separated by the separator passed in parameters
     */
    public static List<String> getStringList(
            String texts,
            String separator)
    {
        List<String> stringsList = new LinkedList<String>();

        // Empty or null text gives an empty list. The list returned is a new, modifiable
        // LinkedList.
        return isEmpty(texts) ? stringsList : tokenize(stringsList, texts, separator);
    }

    /**
     * Tokenizes a given string considering any character from the tokenization
     * separator string is a token separator.
     * 
     * @param sequence
     *            the string to to split in tokens
     * @param delim
     *            set of characters to consider as token delimiters when parsing
     *            the string
     * 
     * @return an array of tokens
     */
    public static String[] tokenize(
            final String sequence,
            final String delim)
    {
        if (sequence == null) {
            return null;
        }
        if (delim == null) {
            return new String[] { sequence };
        }

        // Each character of delim is a separator of its own, and empty tokens are dropped: "a,,b"
        // with "," gives [a, b].
        return Collections.list(new StringTokenizer(sequence, delim)).toArray(new String[0]);
    }

    /**
     * Tokenizes a given string considering any character from the tokenization
     * separator string is a token separator.
     * 
     * @param collection
     *            the collection to add the tokens to
     * @param sequence
     *            the string to to split in tokens
     * @param delim
     *            set of characters to consider as token delimiters when parsing
     *            the string
     * 
     * @return the collection passed in parameter containing the list of tokens
     */
    public static <COL extends Collection<String>> COL tokenize(
            COL collection,
            final String sequence,
            final String delim)
    {
        // A null delimiter adds the whole sequence as one element.
        if (delim == null) {
            collection.add(sequence);
            return collection;
        }
        Enumeration<?> tokens = new StringTokenizer(sequence, delim);
        while (tokens.hasMoreElements()) {
            collection.add((String) tokens.nextElement());
        }

        return collection;
    }

    /**
     * Get a set of ids from a range in a string.
     * 
     * The string is an ids' list separated with comma. The ids' range is
     * calculated from the ids included in a comma separated list. If an id is
     * separated using a hyphen, the range consists in ids included between the 2
     * hyphen separated ids (including these ids).
     * 
     * For example, the following string "1,3-5,9" corresponds to the following
     * set of ids: [1, 3, 4, 5, 9].
     * 
     * @param idScopes
     *            the string describing the ids range
     * 
     * @return the set of ids corresponding to the string describing the ranges
     *         or null if the string is null or empty.
     */
    public static Set<Integer> getIdSet(
            String idScopes)
    {
        Set<Integer> idSet = null;

        if (!isEmpty(idScopes)) {
            idSet = new HashSet<Integer>();

            for (String idScope : getStringList(idScopes)) {
                // A scope with no dash is a single id. Otherwise the id before the first dash is
                // the start and the text after it is the end.
                int dashPos = idScope.indexOf("-");
                int idBegin = -1;
                int idEnd = -1;

                if (dashPos == -1) {
                    idBegin = getInt(idScope, -1);
                    idEnd = idBegin;
                } else {
                    idBegin = getInt(idScope.substring(0, dashPos), -1);
                    idEnd = getInt(idScope.substring(dashPos + 1), -1);
                }

                // Text that cannot be read as a start id is skipped. "-5" is skipped as well,
                // because its start text is empty.
                if (idBegin == -1) {
                    continue;
                }

                // The range includes both ends. An end below the start, or an end that cannot be
                // read (-1), adds nothing: "5-3" gives no id.
                for (int id = idBegin; id <= idEnd; ++id) {
                    idSet.add(id);
                }
            }
        }

        return idSet;
    }

    /**
     * Converts a list of objects to a string separating its elements with a given
     * separator
     * 
     * @param <T>
     *            the type of the objects
     * @param stringBuilder
     *            the buffer to format the list of objects into a string
     * @param objects
     *            the list of objects to string process
     * @param separator
     *            the string separator
     * @param listPrefix
     *            the prefix of the string to build
     * @param listSuffix
     *            the suffix of the string to build
     * @param objectPrefix
     *            the prefix of an element in the list
     */
    public static <T> void objectsToString(
            StringBuilder stringBuilder,
            Iterable<T> objects,
            String separator,
            String listPrefix,
            String listSuffix,
            String objectPrefix)
    {
        if (listPrefix != null) {
            stringBuilder.append(listPrefix);
        }
        boolean first = true;

        for (T object : objects) {
            if (first) {
                first = false;
            } else {
                // The separator goes before every element but the first, so one element gives no
                // separator.
                stringBuilder.append(separator);
            }
            if (objectPrefix != null) {
                stringBuilder.append(objectPrefix);
            }
            stringBuilder.append(object);
        }
        if (listSuffix != null) {
            stringBuilder.append(listSuffix);
        }
    }

    /**
     * Hashes a string, considering each it characters as unsigned byte
     * 
     * @param text
     *            the string to hash.
     * 
     * @return the hash value of the string
     */
    public static int hashBytes(
            String text)
    {
        int textLength = text.length();
        int hashResult = textLength;
        int prevTextLength = textLength - 4;
        int i = 0;

        for (int n = 0; i < prevTextLength;) {
            // Takes the low byte of each character and packs four of them big-endian: "abcd" gives
            // 0x61626364.
            n = n * 256 + (text.charAt(i) & 0xFF);

            ++i;
            if (i % 4 == 0) {
                hashResult ^= n;
                Integer.rotateLeft(hashResult, 1);
                n = 0;
            }
        }

        // The characters not packed into a four-character group, at least the last ones, are XORed
        // into the hash one by one.
        for (; i < textLength; ++i) {
            Integer.rotateLeft(hashResult, 8);
            hashResult ^= text.charAt(i);
        }

        return hashResult;
    }

    /**
     * Formats a model string with string parameters
     * 
     * @param model
     *            the model string to format with the specified string parameters
     *            provider, if the model string is null, then the result is null;
     *            if the string parameters provider is null, then the model string
     *            remains unchanged.
     * @param stringParameters
     *            the string parameters provider.
     * 
     * @return the formated model string
     */
    public static String format(
            final String model,
            final IStringParameters stringParameters)
    {
        final char SINGLE_MARQUER = '%';
        final char LIST_MARQUER = '^';
        final char LIST_PARAMETER_DELIMITER = ';';

        final int STATE_NORMAL = 0;
        final int STATE_SINGLE_MARQUER = 1;
        final int STATE_LIST_SEPARATOR_START = 2;
        final int STATE_LIST_SEPARATOR = 3;
        final int STATE_PARAMETER = 4;

        if (model == null) {
            return null;
        }

        // A null provider leaves the model unchanged, markers and escapes included.
        if (stringParameters == null) {
            return model;
        }

        // With no '%' at all, no parameter can be replaced, so the model is returned without being
        // scanned. A model holding only '^' escapes also comes back with them untouched.
        if (model.indexOf(SINGLE_MARQUER) < 0) {
            return model;
        }

        StringBuilder stringBuilder = new StringBuilder();
        boolean marquerFound = false;
        String listSeparator = null;
        boolean firstParameter = true;

        int state = STATE_NORMAL;
        int length = model.length();
        int startIndex = 0;

        // Single pass state machine over the model. '%name%' is replaced by one value, '%%' writes
        // a literal '%', '^sep%name%' writes the values of a list joined by sep, and '^^' writes a
        // literal '^'. For example "Hi %user%, ^, %roles%" with user=Bob and roles=[a,b] gives "Hi
        // Bob, a, b".
        for (int index = 0; index < length; ++index) {
            char ch = model.charAt(index);

            switch (state) {
            case STATE_NORMAL: {
                // A marker in the last position cannot start anything, so it falls through to the
                // else branch and is copied as plain text. "100%" therefore stays "100%".
                if ((ch == SINGLE_MARQUER) && (index < (length - 1))) {
                    state = STATE_SINGLE_MARQUER;
                    marquerFound = true;
                } else if ((ch == LIST_MARQUER) && (index < (length - 1))) {
                    startIndex = index + 1;

                    state = STATE_LIST_SEPARATOR_START;
                    marquerFound = true;
                } else {
                    stringBuilder.append(ch);
                }
                break;
            }

            case STATE_SINGLE_MARQUER: {
                // A second '%' right after the first is the escape for a literal '%'. A lone '%'
                // before the last character is copied as is, rather than starting a name that
                // could never be closed.
                if ((ch == SINGLE_MARQUER) || (index == (length - 1))) {
                    state = STATE_NORMAL;

                    stringBuilder.append(ch);
                } else {
                    // The name starts at this character. The closing '%' is looked for in
                    // STATE_PARAMETER.
                    startIndex = index;

                    state = STATE_PARAMETER;
                }
                break;
            }

            case STATE_LIST_SEPARATOR_START: {
                // '^^' writes a single '^'. A '^' followed only by the last character writes that
                // character, and the '^' itself is dropped.
                if ((ch == LIST_MARQUER) || (index == (length - 1))) {
                    state = STATE_NORMAL;

                    stringBuilder.append(ch);
                } else if ((ch == SINGLE_MARQUER) && (index < (length - 1))) {
                    // The separator is everything between '^' and this '%'. For "^, %roles%" that
                    // is ", ".
                    listSeparator = model.substring(startIndex, index);
                    firstParameter = true;
                    startIndex = index + 1;

                    state = STATE_PARAMETER;
                } else {
                    startIndex = index;

                    state = STATE_LIST_SEPARATOR;
                }
                break;
            }

            case STATE_LIST_SEPARATOR: {
                // Every character up to the next '%' belongs to the separator. Nothing is written
                // to the output while in this state.
                if ((ch == SINGLE_MARQUER) && (index < (length - 1))) {
                    listSeparator = model.substring(startIndex, index);
                    firstParameter = true;
                    startIndex = index + 1;

                    state = STATE_PARAMETER;
                }
                break;
            }

            case STATE_PARAMETER: {
                if (ch == SINGLE_MARQUER) {
                    String parameterName = model.substring(startIndex, index);

                    // A null separator means the parameter came from a plain '%'. A list parameter
                    // always has a non-null separator here, even an empty one.
                    if (listSeparator == null) {
                        String parameter = stringParameters.getParameter(parameterName);

                        if (parameter != null) {
                            stringBuilder.append(parameter);
                        } else {
                            // An unknown single parameter is written back as "%name%", so the text
                            // survives and the gap is visible.
                            stringBuilder.append(SINGLE_MARQUER);
                            stringBuilder.append(parameterName);
                            stringBuilder.append(SINGLE_MARQUER);
                        }
                    } else {
                        Iterable<String> parameters = stringParameters.getParameters(parameterName);

                        if (parameters != null) {
                            for (String parameter : parameters) {
                                if (parameter == null) {
                                    // A null element in a list is written as "%name%" with no
                                    // separator before it, and firstParameter is left unchanged.
                                    stringBuilder.append(SINGLE_MARQUER);
                                    stringBuilder.append(parameterName);
                                    stringBuilder.append(SINGLE_MARQUER);
                                    continue;
                                }

                                // The separator goes only between written values, never before the
                                // first one or after the last.
                                if (firstParameter) {
                                    firstParameter = false;
                                } else {
                                    stringBuilder.append(listSeparator);
                                }
                                stringBuilder.append(parameter);
                            }
                        }
                    }

                    // Reset the list state so the following text, or a later '%name%', is not
                    // treated as a list.
                    state = STATE_NORMAL;
                    listSeparator = null;
                    firstParameter = true;
                } else if (ch == LIST_PARAMETER_DELIMITER) {
                    String parameterName = model.substring(startIndex, index);

                    Iterable<String> parameters = stringParameters.getParameters(parameterName);

                    if (parameters != null) {
                        for (String parameter : parameters) {
                            if (parameter == null) {
                                // Unlike the closing name, a null element of a ';' name is skipped
                                // and leaves no trace.
                                continue;
                            }

                            if (firstParameter) {
                                firstParameter = false;
                            } else {
                                stringBuilder.append(listSeparator);
                            }
                            stringBuilder.append(parameter);
                        }
                    }

                    // firstParameter is not reset here, so the separator also goes between the
                    // last value of one name and the first value of the next.
                    startIndex = index + 1;
                }
                break;
            }
            }
        }

        // The built text is returned only if the model ended cleanly. A name or separator still
        // open at the end, such as "a %b", makes the model come back unchanged.
        if ((state == STATE_NORMAL) && marquerFound) {
            return stringBuilder.toString();
        }

        return model;
    }

    /**
     * Formats a model string with string parameters
     * 
     * @param outputWriter
     *            the output writer to write the result string to, if null
     *            nothing is output
     * @param model
     *            the model string to format with the specified string formatter,
     *            if the model string is null, then nothing is output
     * @param stringFormatter
     *            a string formatter to use to output the model string result
     * 
     * @throws IOException
     */
    public static void format(
            Appendable outputWriter,
            final String model,
            final IStringFormatter stringFormatter)
            throws IOException
    {
        final char SINGLE_MARQUER = '%';
        final char LIST_MARQUER = '^';
        final char LIST_PARAMETER_DELIMITER = ';';

        final int STATE_NORMAL = 0;
        final int STATE_SINGLE_MARQUER = 1;
        final int STATE_LIST_SEPARATOR_START = 2;
        final int STATE_LIST_SEPARATOR = 3;
        final int STATE_PARAMETER = 4;

        if (model == null) {
            return;
        }

        if (outputWriter == null) {
            return;
        }

        // No '%' means there is no parameter, so the model is copied verbatim and any '^' is left
        // unescaped.
        if (model.indexOf(SINGLE_MARQUER) < 0) {
            // no parameter to process
            outputWriter.append(model);

            return;
        }

        ParametersListener parametersListener = new ParametersListener(outputWriter);
        String listSeparator = null;

        int state = STATE_NORMAL;
        int length = model.length();
        int startIndex = 0;
        // startPos is the output column passed to the formatter, so it can align its values. It
        // counts only the characters written by this method and by the formatter.
        int startPos = 0;

        for (int index = 0; index < length; ++index) {
            char ch = model.charAt(index);

            switch (state) {
            case STATE_NORMAL: {
                if ((ch == SINGLE_MARQUER) && (index < (length - 1))) {
                    state = STATE_SINGLE_MARQUER;
                } else if ((ch == LIST_MARQUER) && (index < (length - 1))) {
                    startIndex = index + 1;

                    state = STATE_LIST_SEPARATOR_START;
                } else {
                    outputWriter.append(ch);
                    ++startPos;
                }
                break;
            }

            case STATE_SINGLE_MARQUER: {
                if ((ch == SINGLE_MARQUER) || (index == (length - 1))) {
                    // the parameter marquer is output through a double marquer
                    state = STATE_NORMAL;

                    outputWriter.append(ch);
                    ++startPos;
                } else {
                    startIndex = index;

                    // the parameter name starts from this character
                    state = STATE_PARAMETER;
                }
                break;
            }

            case STATE_LIST_SEPARATOR_START: {
                if ((ch == LIST_MARQUER) || (index == (length - 1))) {
                    // the parameters list marquer is output through a double
                    // marquer
                    state = STATE_NORMAL;

                    outputWriter.append(ch);
                    ++startPos;
                } else if ((ch == SINGLE_MARQUER) && (index < (length - 1))) {
                    listSeparator = model.substring(startIndex, index);
                    // Setting a separator also restarts the listener, so the first value of this
                    // list gets no leading separator.
                    parametersListener.setListSeparator(listSeparator);
                    startIndex = index + 1;

                    state = STATE_PARAMETER;
                } else {
                    startIndex = index;

                    state = STATE_LIST_SEPARATOR;
                }
                break;
            }

            case STATE_LIST_SEPARATOR: {
                if ((ch == SINGLE_MARQUER) && (index < (length - 1))) {
                    listSeparator = model.substring(startIndex, index);
                    parametersListener.setListSeparator(listSeparator);
                    startIndex = index + 1;

                    state = STATE_PARAMETER;
                }
                break;
            }

            case STATE_PARAMETER: {
                if (ch == SINGLE_MARQUER) {
                    String parameterName = model.substring(startIndex, index);

                    if (listSeparator != null) {
                        // The formatter reports how many characters it wrote, separators included,
                        // and startPos is moved forward by that amount.
                        startPos += stringFormatter.addParameters(outputWriter, startPos,
                                parameterName, parametersListener);
                    } else {
                        int deltaPos = stringFormatter.addParameter(outputWriter, startPos,
                                parameterName);

                        // -1 from the formatter means the name is unknown. The name is then
                        // written back between markers, as in the String-returning format.
                        if (deltaPos == -1) {
                            outputWriter.append(SINGLE_MARQUER);
                            outputWriter.append(parameterName);
                            outputWriter.append(SINGLE_MARQUER);
                        } else {
                            startPos += deltaPos;
                        }
                    }

                    state = STATE_NORMAL;
                    listSeparator = null;
                } else if (ch == LIST_PARAMETER_DELIMITER) {
                    String parameterName = model.substring(startIndex, index);

                    // The listener is not restarted between ';' names, so the values of all names
                    // form one list with separators between them.
                    startPos += stringFormatter.addParameters(outputWriter, startPos, parameterName,
                            parametersListener);

                    startIndex = index + 1;
                }
                break;
            }
            }
        }

        if (state != STATE_NORMAL) {
            outputWriter.append(model);
        }
    }

    /**
     * Formats a model string with string parameters.<br>
     * The default string format implementation is used in this method.
     * 
     * @param model
     *            the model string to format with the specified string parameters
     *            provider, if the model string is null, then the result is empty.
     * @param stringParameters
     *            the string parameters provider.
     * 
     * @return the formated model string
     */
    public static String format1(
            final String model,
            final IStringParameters stringParameters)
    {
        // Adapts the provider to IStringFormatter so the Appendable-based format does the work and
        // both formats share the same parsing rules.
        StringFormatter stringFormatter = new StringFormatter(stringParameters);
        StringWriter stringWriter = new StringWriter();
        stringWriter.clear();

        try {
            // StringWriter.append never throws IOException, so the catch cannot be reached with
            // this writer.
            format(stringWriter, model, stringFormatter);
        } catch (IOException e) {
            // will never happen
            return null;
        }

        return stringWriter.toString();
    }

    /** the runtime used to compute used memory */
    private static Runtime runtime = null;

    /**
     * Determines the used memory of the JVM including a garbage collection
     * 
     * @return the used memory of the JVM
     */
    public synchronized static long getUsedMemory()
    {
        return getUsedMemory(true);
    }

    /**
     * Determines the used memory of the JVM, possibly including a garbage
     * collection
     * 
     * @param forceGarbageCollection
     *            indicates if a garbage collection is run before computing the
     *            used memory
     * 
     * @return the number of bytes of the JVM memory used
     */
    public synchronized static long getUsedMemory(
            boolean forceGarbageCollection)
    {
        // The Runtime is fetched once, on first use. The method is synchronized, so that fetch and
        // the counters are read under one lock.
        if (runtime == null) {
            runtime = Runtime.getRuntime();
        }

        if (forceGarbageCollection) {
            runtime.gc();
        }
        long freeMemory = runtime.freeMemory();
        long committedMemory = runtime.totalMemory();

        // Used heap is the committed heap minus its free part. Memory the JVM has not yet claimed
        // is not counted.
        return committedMemory - freeMemory;
    }
}
