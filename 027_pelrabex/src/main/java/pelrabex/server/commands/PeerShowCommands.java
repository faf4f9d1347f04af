/*
 * Answers the "show Peer ..." console commands for a single peer. Each handler splits the command
 * on spaces and checks the keyword words case-insensitively. It then asks the Pelrabex instance,
 * reached through the handler's socket connection, for that peer's data and writes the result
 * lines back to the same connection. Key, keys and channel listings are rendered by makeTable into
 * a dash-framed text table with '|'-separated columns, while groups are written as one pre-built
 * string. Handlers return an Integer status: 0 after output is written, and 4, 8 or 10 on the
 * failure paths shown in each method.
 */
package pelrabex.server.commands;

import java.util.Iterator;
import java.util.Vector;

public class PeerShowCommands extends PeerCommands {
    public PeerShowCommands(CommandHandler handler) {
        super(handler, "show", PeerShowCommands.class);
        // CommandPosition is set to 3 here, while SystemShowCommands uses 2 for the same "show"
        // verb.
        super.CommandPosition = 3;
    }

    @Override
    public Vector help() {
        Vector lines = new Vector();
        String tabs = super.ch.getSocketConnection().getTabs();
        lines.add("show Peer <peer> Key <key>" + tabs + "Shows the settings of a single key of a peer.");
        lines.add("show Peer <peer> Keys" + tabs + "Shows the the settings of all keys of a peer.");
        lines.add("show Peer <peer> Channels" + tabs + "Shows all active channels of a peer.");
        lines.add("show Peer <peer> Groups" + tabs + "Shows all active channels of a peer.");
        return lines;
    }

    /**
     * Expects exactly five space-separated words. For example, "show Peer 100 Key 2" gives parts
     * {"show","Peer","100","Key","2"}. A doubled space adds an empty word and fails the length
     * check with 4.
     */
    public Integer showKey(String command) {
        String[] parts = command.split(" ");
        if(parts.length != 5) {
            return new Integer(4);
        } else {
            String key = null;
            String peer = null;
            // The keyword words are matched case-insensitively, but the peer and key values are
            // passed on exactly as typed.
            if(parts[1].toLowerCase().equals("peer")) {
                peer = parts[2];
            }

            if(parts[3].toLowerCase().equals("key")) {
                key = parts[4];
            }

            // If either keyword is wrong, the matching value stays null and the command returns 4
            // without querying Pelrabex.
            if(key != null && peer != null) {
                String[] result = super.ch.getSocketConnection().getSocketListener().getPelrabex().getPeerKey(peer, key);
                // A null answer from getPeerKey returns 8 and writes nothing to the connection.
                if(result == null) {
                    return new Integer(8);
                } else {
                    String[] headers = new String[]{"Button", "ButtonType", "ButtonValue", "LedState"};
                    // The single key array is wrapped as a one-row Vector so it can share
                    // makeTable with showKeys. Its four values are laid out under the four headers
                    // in order.
                    Vector rows = new Vector();
                    rows.add(result);
                    result = this.makeTable(headers, rows);
                    this.writeToSocket("Result for Peer " + peer);

                    for(int i = 0; i < result.length; ++i) {
                        this.writeToSocket(result[i]);
                    }

                    return new Integer(0);
                }
            } else {
                return new Integer(4);
            }
        }
    }

    /**
     * Expects exactly four words, e.g. "show Peer 100 Keys". parts[3] itself is not compared here,
     * and only parts[1] is checked against "peer".
     */
    public Integer showKeys(String command) {
        String[] parts = command.split(" ");
        if(parts.length != 4) {
            return new Integer(4);
        } else {
            String peer = null;
            if(parts[1].toLowerCase().equals("peer")) {
                peer = parts[2];
            }

            if(peer == null) {
                return new Integer(4);
            } else {
                Vector keys = super.ch.getSocketConnection().getSocketListener().getPelrabex().getPeerKeys(peer);
                // State and phone are fetched before keys is checked for null, so both are queried
                // even when the command then returns 8.
                String state = super.ch.getSocketConnection().getSocketListener().getPelrabex().getPeerState(peer);
                String phone = super.ch.getSocketConnection().getSocketListener().getPelrabex().getPeerPhone(peer);
                if(keys == null) {
                    return new Integer(8);
                } else {
                    String[] headers = new String[]{"Button", "ButtonType", "ButtonValue", "LedState"};
                    String[] table = this.makeTable(headers, keys);
                    this.writeToSocket("Result for Peer " + peer);
                    // A null state prints "Peer is offline" and a null phone prints "Unknown
                    // phone". Neither stops the key table from being written afterwards.
                    if(state == null) {
                        this.writeToSocket("Peer is offline");
                    } else {
                        this.writeToSocket(state);
                    }

                    if(phone == null) {
                        this.writeToSocket("Unknown phone");
                    } else {
                        this.writeToSocket("Phone: " + phone);
                    }

                    for(int i = 0; i < table.length; ++i) {
                        this.writeToSocket(table[i]);
                    }

                    return new Integer(0);
                }
            }
        }
    }

    /**
     * Takes the same four-word shape as showKeys, e.g. "show Peer 100 Channels". Each element of
     * the channels Vector is cast to String[] and laid out under the four channel headers.
     */
    public Integer showChannels(String command) {
        String[] parts = command.split(" ");
        if(parts.length != 4) {
            return new Integer(4);
        } else {
            String peer = null;
            if(parts[1].toLowerCase().equals("peer")) {
                peer = parts[2];
            }

            if(peer == null) {
                return new Integer(4);
            } else {
                Vector channels = super.ch.getSocketConnection().getSocketListener().getPelrabex().getPeerChannels(peer);
                if(channels == null) {
                    return new Integer(8);
                } else {
                    String[] headers = new String[]{"Channel", "CallerId", "State", "last update"};
                    String[] table = this.makeTable(headers, channels);
                    this.writeToSocket("Result for Peer " + peer);

                    for(int i = 0; i < table.length; ++i) {
                        this.writeToSocket(table[i]);
                    }

                    return new Integer(0);
                }
            }
        }
    }

    /**
     * Unlike the other handlers, a null group buffer returns 10 rather than 8. The buffer is
     * written as one string with no "Result for Peer" heading.
     */
    public Integer showGroups(String command) {
        String[] parts = command.split(" ");
        if(parts.length != 4) {
            return new Integer(4);
        } else {
            String peer = null;
            if(parts[1].toLowerCase().equals("peer")) {
                peer = parts[2];
            }

            if(peer == null) {
                return new Integer(4);
            } else {
                StringBuffer groups = super.ch.getSocketConnection().getSocketListener().getPelrabex().getPeerGroups(peer);
                if(groups == null) {
                    return new Integer(10);
                } else {
                    this.writeToSocket(groups.toString());
                    return new Integer(0);
                }
            }
        }
    }

    // Pads every column to its widest cell and frames the rows with '|' and '-' lines.
    private String[] makeTable(String[] headers, Vector rows) {
        // Column widths start at the header lengths and grow to the longest cell in each column.
        // Every row is indexed against these widths, so a row may not have more cells than there
        // are headers.
        int[] widths = new int[headers.length];

        int i;
        for(i = 0; i < widths.length; ++i) {
            widths[i] = headers[i].length();
        }

        Iterator iterator = rows.iterator();

        String[] row;
        label44:
        while(iterator.hasNext()) {
            row = (String[])((String[])iterator.next());
            i = 0;

            while(true) {
                if(i >= row.length) {
                    continue label44;
                }

                if(widths[i] < row[i].length()) {
                    widths[i] = row[i].length();
                }

                ++i;
            }
        }

        Vector lines = new Vector();

        // Headers and row cells are padded in place, so the caller's arrays are changed. After
        // showKey, for example, its result array holds the padded strings.
        for(i = 0; i < headers.length; ++i) {
            String padding = this.getEmptyString(widths[i] - headers[i].length(), " ");
            headers[i] = headers[i] + padding;
        }

        iterator = rows.iterator();

        while(iterator.hasNext()) {
            row = (String[])((String[])iterator.next());

            for(i = 0; i < row.length; ++i) {
                String padding = this.getEmptyString(widths[i] - row[i].length(), " ");
                row[i] = row[i] + padding;
            }
        }

        // Take the key headers (lengths 6, 10, 11, 8) and a row {"1","line","100","on"}. The
        // widths stay 6, 10, 11 and 8. The header line is 35 characters plus 5 bars, 40 in all,
        // and each dash rule is 40 dashes long.
        String headerLine = "";

        for(i = 0; i < headers.length; ++i) {
            headerLine = headerLine + "|" + headers[i];
        }

        headerLine = headerLine + "|";
        // Output order is: dash rule, header line, dash rule, one line per row, then a closing
        // dash rule. An empty rows Vector still yields these four framing lines.
        lines.add(this.getEmptyString(headerLine.length(), "-"));
        lines.add(headerLine);
        lines.add(this.getEmptyString(headerLine.length(), "-"));
        iterator = rows.iterator();

        while(iterator.hasNext()) {
            row = (String[])((String[])iterator.next());
            String rowLine = "";

            for(i = 0; i < row.length; ++i) {
                rowLine = rowLine + "|" + row[i];
            }

            rowLine = rowLine + "|";
            lines.add(rowLine);
        }

        lines.add(this.getEmptyString(headerLine.length(), "-"));
        return (String[])((String[])lines.toArray(new String[lines.size()]));
    }

    /**
     * Builds count copies of fill by repeated concatenation. A count of zero or less returns an
     * empty string, which is the padding given to the widest cell of a column.
     */
    private String getEmptyString(int count, String fill) {
        String result = "";

        for(int i = 0; i < count; ++i) {
            result = result + fill;
        }

        return result;
    }

    /**
     * Sends one line to the socket connection of this handler's CommandHandler.
     */
    private void writeToSocket(String line) {
        super.ch.getSocketConnection().writeToOutput(line);
    }
}
