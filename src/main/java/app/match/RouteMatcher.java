/*
 * Matches a path, given as a list of RuleEntry segments, against a prefix tree packed into one
 * byte array, and can also list every rule stored in it. matchRule walks the sibling nodes of one
 * level. For each node whose key fits the current segment, it records any captured placeholder
 * parameter, then either decodes the node's rule once the last segment is used or recurses into
 * the children with the next segment. A failed branch falls through to the next sibling, so the
 * search backtracks depth-first. collectRules walks the same layout in pre-order, and the static
 * helpers parse its packed fields.
 */
package app.match;

import routing.ActivityRule;
import routing.HandlerRule;
import routing.MethodRule;
import routing.MatchType;
import routing.Route;
import routing.RouteMatch;
import routing.RouteResult;
import routing.RuleEntry;

import androidx.compose.foundation.b_2;

import app.cache.CacheFlags;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/*
 * Node layout in data: flags(1) keyLength(2) ruleLength(2) childrenLength(4),
 * followed by the key bytes, the rule bytes and the child nodes.
 */
public final class RouteMatcher {
    /**
     * A one-character string, U+001E, that joins a placeholder's name and value inside
     * CompareResult.param; matchRule splits on it later, so it must not occur in any name or
     * value.
     */
    public static final String hasSpecialCharacter = String.valueOf('\u001e');
    /**
     * Placeholder delimiters inside a node key, compared against raw bytes, so keys must use the
     * single-byte '{' and '}'.
     */
    public static final char[] PLACEHOLDER_BRACES = {'{', '}'};
    /**
     * Delimiters of the option list inside a placeholder name, as in lang(en|ja).
     */
    public static final char[] OPTION_PARENS = {'(', ')'};
    /**
     * Stored as given without a copy; every offset handed to the methods below must point at the
     * start of a node header.
     */
    public final byte[] data;

    public RouteMatcher(byte[] data) {
        this.data = data;
    }

    /**
     * Returns a result with an empty param when bytes[offset, offset + length) equals expected
     * byte for byte, otherwise null; a length mismatch fails before any byte is read, and two
     * empty ranges match.
     */
    public static CompareResult compareBytes(byte[] bytes, int offset, int length, byte[] expected) {
        if (length != expected.length) {
            return null;
        }
        for (int i = 0; i < length; i++) {
            if (expected[i] != bytes[offset + i]) {
                return null;
            }
        }
        return new CompareResult("", false);
    }

    /**
     * Parses a rule laid out as a type byte, a two-byte length and first string, a two-byte length
     * and second string, then a one-byte length and optional argument. size is only tested for
     * zero, which yields null; a zero argument length leaves argument null, and only MethodRule
     * receives it.
     */
    public static RouteMatch decodeRule(byte[] bytes, int size, int offset) {
        String argument = null;
        if (size == 0) {
            return null;
        }
        MatchType type = MatchType.fromInt(bytes[offset] & 0xff);
        int firstLength = readShort(bytes, offset + 1);
        int firstStart = offset + 3;
        String decodeString = decodeString(bytes, firstStart, firstLength);
        // Each field starts where the previous one ends: with offset 10 and a first length of 4,
        // the string spans 13 to 16, the second length sits at 17 and 18, and the second string
        // begins at 19.
        int secondLengthOffset = firstStart + firstLength;
        int secondLength = readShort(bytes, secondLengthOffset);
        int secondStart = secondLengthOffset + 2;
        String decodeString2 = decodeString(bytes, secondStart, secondLength);
        int argumentLengthOffset = secondStart + secondLength;
        // Masked to 0..255, so an argument holds at most 255 bytes.
        int argumentLength = bytes[argumentLengthOffset] & 0xff;
        if (argumentLength > 0) {
            argument = decodeString(bytes, argumentLengthOffset + 1, argumentLength);
        }
        switch (type) {
            case Activity:
                return new ActivityRule(decodeString, decodeString2);
            case Method:
                return new MethodRule(decodeString, decodeString2, argument);
            case Handler:
                return new HandlerRule(decodeString, decodeString2);
            default:
                throw new IllegalStateException("Unhandled match type: " + type);
        }
    }

    /**
     * Copies length bytes starting at offset and decodes them as UTF-8; the null branch only
     * covers the checked exception that the charset-name constructor declares.
     */
    public static String decodeString(byte[] bytes, int offset, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(bytes, offset, copy, 0, length);
        try {
            return new String(copy, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Reads an unsigned big-endian 16-bit value from 0 to 65535; the bytes 0x01 0x02 give 258.
     */
    public static int readShort(byte[] bytes, int offset) {
        int high = (bytes[offset] & 0xff) << 8;
        return bytes[offset + 1] & 0xff | high;
    }

    /**
     * Returns the rules of every node in the sibling run beginning at start and of all their
     * descendants, each node's own rule before its children's. At least one node is always read,
     * and the run must end exactly at totalLimit, because the walk stops only on equality.
     */
    public final ArrayList collectRules(int start, int totalLimit) {
        int offset = start;
        ArrayList arrayList = new ArrayList();
        do {
            int ruleSize = readShort(this.data, offset + 3);
            // Rule bytes follow the 9-byte header and the key: a node at offset 0 with a key
            // length of 5 has its rule starting at 14.
            int ruleStart = readShort(this.data, offset + 1) + (offset + 9);
            if (ruleSize > 0) {
                arrayList.add(decodeRule(this.data, ruleSize, ruleStart));
            }
            int childStart = ruleStart + ruleSize;
            int childSize = childrenSize(offset);
            if (childSize != 0) {
                // The children occupy [childStart, childStart + childSize), so the recursive walk
                // stops at the end of this node.
                arrayList.addAll(collectRules(childStart, childSize + childStart));
            }
            // The next sibling begins right after this node's children; reaching the limit turns
            // offset into the -1 stop mark.
            offset = childSize + childStart;
            if (offset == totalLimit) {
                offset = -1;
            }
        } while (offset != -1);
        return arrayList;
    }

    /**
     * Reads the four-byte big-endian children length at offset + 5 through offset + 8; the bytes 0
     * 0 1 0 give 256, and zero marks a node without children.
     */
    public final int childrenSize(int offset) {
        byte[] data = this.data;
        int high = (data[offset + 5] & 0xff) << 24 | (data[offset + 6] & 0xff) << 16 | (data[offset + 7] & 0xff) << 8;
        return data[offset + 8] & 0xff | high;
    }

    /**
     * Tries each sibling node from offset up to end against entries.get(index) and returns the
     * first complete match, or null once the run is used up. params itself is never changed: a
     * captured parameter goes into a copy, so a sibling tried after a failed branch does not see
     * it. mappings lets a mapping node accept different segment text, or pass without consuming a
     * segment. entries must be non-empty, and index must lie within it.
     */
    public final RouteResult matchRule(Route route, ArrayList entries, Map params, int index, int offset, int end,
            LinkedHashMap mappings) {
        RouteResult result = null;
        do {
            RuleEntry entry = (RuleEntry) entries.get(index);
            byte mask = entry.mask;
            int keyStart = offset + 9;
            byte[] data = this.data;
            byte nodeFlags = data[offset];
            CacheFlags flags = new CacheFlags();
            // Flag bits 0x10 and 0x20 choose how the key is compared; a node with neither bit is
            // matched literally.
            flags.hasPlaceholder = (byte) (nodeFlags & 0x10) != 0;
            flags.hasMapping = (byte) (nodeFlags & 0x20) != 0;
            flags.isExact = !flags.hasPlaceholder && !flags.hasMapping;
            String separator = hasSpecialCharacter;
            CompareResult compared;
            match: {
                // A node is only considered when its flag byte shares at least one bit with the
                // segment's mask; otherwise compared stays null and the next sibling is tried.
                if ((byte) (mask & nodeFlags) != 0) {
                    int keyLength = readShort(data, offset + 1);
                    byte[] segment = entry.bytes;
                    // Literal nodes need equal lengths before comparing; placeholder and mapping
                    // keys differ in length from the text they accept, so they skip this test.
                    if (keyLength == segment.length || !flags.isExact) {
                        if (flags.hasPlaceholder) {
                            int segmentLength = segment.length;
                            byte firstKeyByte = data[keyStart];
                            char[] braces = PLACEHOLDER_BRACES;
                            // A key beginning with an empty {} placeholder fails straight away,
                            // and so does an empty segment.
                            if ((firstKeyByte != braces[0] || data[offset + 10] != braces[1]) && segmentLength != 0) {
                                int position = 0;
                                // Walks key and segment together over their shared literal prefix
                                // until the key reaches '{'. With key p{id}s and segment p42s, p
                                // matches, '{' is met at position 1, and the tail s is then
                                // matched from the back.
                                scan: while (true) {
                                    if (position >= segmentLength) {
                                        // The segment ended inside the key's literal text, before
                                        // its '{', so this is no match.
                                        break;
                                    }
                                    int keyPosition = keyStart + position;
                                    byte keyByte = data[keyPosition];
                                    // Covers a segment that ends exactly where the key's
                                    // placeholder starts: key ab{x} with segment ab sets this at
                                    // position 1 and gives x an empty value.
                                    boolean lastMatches = keyByte == segment[position]
                                            && position == segmentLength - 1 && keyLength > segmentLength
                                            && data[keyPosition + 1] == braces[0];
                                    if (keyByte == braces[0] || lastMatches) {
                                        // Walk the key backwards to the closing brace of the placeholder
                                        int keyIndex = keyLength - 1;
                                        int segmentIndex = segmentLength - 1;
                                        while (keyIndex >= 0) {
                                            int closePosition = keyStart + keyIndex;
                                            byte tailByte = data[closePosition];
                                            // The closing brace has been reached after matching
                                            // the literal suffix from the end, so segmentIndex now
                                            // points at the last byte of the captured value.
                                            if (tailByte == braces[1]) {
                                                if (lastMatches) {
                                                    // Steps past the last literal byte, so the value
                                                    // starts after it and position lands on the name's
                                                    // opening brace.
                                                    position++;
                                                }
                                                // For p{id}s and p42s, segmentIndex 2 and position 1
                                                // give a value of length 2, namely 42; for ab{x} and
                                                // ab, 1 - 2 + 1 gives an empty value.
                                                int valueLength = segmentIndex - position + 1;
                                                // Negative when the key's literal prefix and suffix
                                                // together need more bytes than the segment has,
                                                // which rejects the node.
                                                if (valueLength < 0) {
                                                    break scan;
                                                }
                                                byte[] value = new byte[valueLength];
                                                int openPosition = keyStart + position;
                                                // The name is the key text strictly between the
                                                // braces: for p{id}s, the open brace at 1 and the
                                                // close brace at 4 give a name length of 2.
                                                int nameLength = closePosition - openPosition - 1;
                                                byte[] name = new byte[nameLength];
                                                System.arraycopy(segment, position, value, 0, valueLength);
                                                System.arraycopy(data, openPosition + 1, name, 0, nameLength);
                                                char[] parens = OPTION_PARENS;
                                                char open = parens[0];
                                                // optionsStart ends as the index of the first '(' in
                                                // the name or -1; afterwards -1 means reject, and
                                                // Integer.MAX_VALUE means accept with the name kept
                                                // whole.
                                                int optionsStart = 0;
                                                while (true) {
                                                    if (optionsStart >= nameLength) {
                                                        optionsStart = -1;
                                                        break;
                                                    }
                                                    if (name[optionsStart] == open) {
                                                        break;
                                                    }
                                                    optionsStart++;
                                                }
                                                if (optionsStart != -1) {
                                                    char close = parens[1];
                                                    // The search for ')' starts again from the name's
                                                    // first byte.
                                                    int optionsEnd = 0;
                                                    while (true) {
                                                        if (optionsEnd >= nameLength) {
                                                            optionsEnd = -1;
                                                            break;
                                                        }
                                                        if (name[optionsEnd] == close) {
                                                            break;
                                                        }
                                                        optionsEnd++;
                                                    }
                                                    // A ')' that is missing or placed before '(' leaves
                                                    // the whole name, parentheses included, as the
                                                    // parameter name.
                                                    if (optionsStart > optionsEnd) {
                                                        optionsStart = Integer.MAX_VALUE;
                                                    } else {
                                                        // The value must be one of the "|"-separated options
                                                        byte[] options = Arrays.copyOfRange(name, optionsStart + 1, optionsEnd);
                                                        // binarySearch needs the options in ascending order,
                                                        // and the value must equal one of them exactly; a
                                                        // miss rejects the node.
                                                        if (Arrays.binarySearch(new String(options).split("\\|"),
                                                                new String(value)) <= -1) {
                                                            optionsStart = -1;
                                                        }
                                                    }
                                                } else {
                                                    optionsStart = Integer.MAX_VALUE;
                                                }
                                                if (optionsStart > -1) {
                                                    if (optionsStart != Integer.MAX_VALUE) {
                                                        // Drops the option list, so lang(en|ja) is stored
                                                        // under the name lang.
                                                        name = Arrays.copyOfRange(name, 0, optionsStart);
                                                    }
                                                    // b_2.p receives the name, the separator and the
                                                    // value; the result is split on the same separator
                                                    // further down to fill the parameter map.
                                                    String param = b_2.p(new String(name), separator, new String(value));
                                                    compared = new CompareResult(param, false);
                                                    break match;
                                                }
                                                break scan;
                                            }
                                            // Suffix bytes after the placeholder must equal the
                                            // tail of the segment; running out of segment first
                                            // also fails.
                                            if (segmentIndex < 0 || tailByte != segment[segmentIndex]) {
                                                break scan;
                                            }
                                            keyIndex--;
                                            segmentIndex--;
                                        }
                                    }
                                    // Literal bytes before the placeholder must match one for one,
                                    // and the first difference rejects the node.
                                    if (data[keyPosition] != segment[position]) {
                                        break;
                                    }
                                    position++;
                                }
                                compared = null;
                            } else {
                                compared = null;
                            }
                        } else if (!flags.hasMapping) {
                            // Literal node: the whole key must equal the segment.
                            compared = compareBytes(data, keyStart, keyLength, segment);
                        } else {
                            byte[] mappedBytes = null;
                            // byte[] keys use identity for equals and hashCode, so the map is
                            // scanned and each key compared by content; when several keys match,
                            // the last one in insertion order wins.
                            for (Map.Entry mapping : (Set<Map.Entry>) mappings.entrySet()) {
                                if (compareBytes(data, keyStart, keyLength, (byte[]) mapping.getKey()) != null) {
                                    mappedBytes = (byte[]) mapping.getValue();
                                }
                            }
                            if (mappedBytes != null) {
                                // A zero-length mapped value accepts the node without consuming
                                // the segment; the result built with true keeps index unchanged
                                // below.
                                if (mappedBytes.length == 0) {
                                    compared = new CompareResult("", true);
                                } else if (compareBytes(segment, 0, segment.length, mappedBytes) != null) {
                                    compared = new CompareResult("", false);
                                } else {
                                    compared = null;
                                }
                            } else {
                                compared = null;
                            }
                        }
                    } else {
                        compared = null;
                    }
                } else {
                    compared = null;
                }
            }
            if (compared != null) {
                String param = compared.param;
                Map nextParams;
                if (!param.isEmpty()) {
                    // Copies before adding, so params, which is shared with outer levels and later
                    // siblings, keeps only the parameters of its own path.
                    HashMap copy = new HashMap(params);
                    // The limit -1 keeps a trailing empty string, so a name followed by the
                    // separator and nothing splits into the name and "" instead of a one-element
                    // array.
                    String[] parts = param.split(separator, -1);
                    copy.put(parts[0], parts[1]);
                    nextParams = copy;
                } else {
                    nextParams = params;
                }
                int lastIndex = entries.size() - 1;
                boolean sameSegment = compared.sameSegment;
                // With the last segment consumed by this node, the node's own rule decides the
                // result; a node without a rule leaves result null, and the search moves on to the
                // next sibling.
                if (index >= lastIndex && !sameSegment) {
                    int ruleSize = readShort(data, offset + 3);
                    if (ruleSize > 0) {
                        RouteMatch routeMatch = decodeRule(data, ruleSize, readShort(data, offset + 1) + keyStart);
                        if (routeMatch == null) {
                            result = null;
                        } else {
                            // The parameters are returned keyed by the route that was matched.
                            Map routeParams = Collections.singletonMap(route, nextParams);
                            result = new RouteResult(routeMatch, routeParams);
                        }
                    }
                } else {
                    int childStart;
                    // A leaf cannot take the remaining segments, so this branch ends, and the next
                    // sibling is tried.
                    if (childrenSize(offset) == 0) {
                        childStart = -1;
                    } else {
                        int ruleStart = readShort(data, offset + 1) + keyStart;
                        childStart = readShort(data, offset + 3) + ruleStart;
                    }
                    if (childStart != -1) {
                        // A match that consumed no segment keeps index, so the same segment is
                        // tried against the children.
                        int nextIndex = sameSegment ? index : index + 1;
                        result = matchRule(route, entries, nextParams, nextIndex, childStart,
                                childrenSize(offset) + childStart, mappings);
                    }
                }
            }
            if (result != null) {
                return result;
            }
            // Advances to the next sibling the same way collectRules does, skipping header, key,
            // rule and children; reaching end finishes the run.
            int ruleStart = readShort(data, offset + 1) + keyStart;
            int childStart = readShort(data, offset + 3) + ruleStart;
            offset = childrenSize(offset) + childStart;
            if (offset == end) {
                offset = -1;
            }
        } while (offset != -1);
        return null;
    }
}
