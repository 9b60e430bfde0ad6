/*
 * Converts typed values to and from XML elements. Boolean, float, int and long values go in a
 * value attribute, strings go in as text, and maps and lists become nested child elements, with a
 * name attribute naming each map entry. Reading is recursive: readEntry dispatches on the tag to
 * readString, readMapBody or readListBody, and these call readEntry again for each child. Each
 * reader leaves the parser past the element's end tag, at the next non-whitespace event, so the
 * caller's loop can check the next event at once. XML, I/O and number errors surface as
 * ValueException.
 */
package com.alretix.ringschedulerbase.backup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class XmlValues {
    /**
     * @param parser must be in state START_TAG, moved to next event after function
     * @return the decoded value and its name
     */
    public static NamedValue readEntry(XmlPullParser parser) {
        try {
            parser.require(XmlPullParser.START_TAG, null, null);

            String tag = parser.getName();
            String name = parser.getAttributeValue("", "name");
            String valueStr = parser.getAttributeValue("", "value");

            // Only string, map and list may omit the value attribute. For example, <int name="n"/>
            // fails here with "value of n is absent!", and an unknown tag without a value also
            // fails here rather than at the unsupported-type branch.
            if (!tag.equals("string") && !tag.equals("map") && !tag.equals("list") && valueStr == null)
                throw new ValueException(String.format("value of %s is absent! ", name) +
                        parser.getPositionDescription());

            Object value;
            // Set when the sub-reader has already consumed the end tag and moved past it, so the
            // scalar end handling below must be skipped.
            boolean forward = false;
            // Boolean.valueOf never fails: only "true", ignoring case, gives true, and any other
            // text gives false. The numeric parses throw NumberFormatException, which is wrapped
            // below with the parser position.
            if (tag.equals("boolean"))
                value = Boolean.valueOf(valueStr);
            else if (tag.equals("float"))
                value = Float.valueOf(valueStr);
            else if (tag.equals("int"))
                value = Integer.valueOf(valueStr);
            else if (tag.equals("long"))
                value = Long.valueOf(valueStr);
            else if (tag.equals("string")) {
                value = readString(parser);
                forward = true;
            }
            else if (tag.equals("map")) {
                value = readMapBody(parser);
                forward = true;
            }
            else if (tag.equals("list")) {
                value = readListBody(parser);
                forward = true;
            }
            else
                throw new ValueException(String.format("Dtat type %s of %s is not supported! ", tag, name) +
                        parser.getPositionDescription());

            // Scalar elements have no body, so advance to the end tag, check that it closes the
            // same tag, then step past it.
            if (!forward) {
                ScheduleBackup.nextNonWhitespace(parser);
                parser.require(XmlPullParser.END_TAG, null, tag);
                ScheduleBackup.nextNonWhitespace(parser);
            }

            // The name is null when the element has no name attribute, as for list items.
            return new NamedValue(name, value);
        }
        catch (XmlPullParserException e) {
            throw new ValueException(e);
        }
        catch (NumberFormatException e) {
            throw new ValueException(e, parser);
        } catch (IOException e) {
            throw new ValueException(e, parser);
        }
    }

    public static void writeEntry(XmlSerializer serializer, String name, Object value) {
        // Null values are written as nothing, so null map values and null list items are dropped
        // and do not come back on reading.
        if (value == null)
            return;

        // The tag is chosen by runtime type; other types, such as Double, throw before any output
        // is written.
        String tag;
        if (value instanceof Boolean)
            tag = "boolean";
        else if (value instanceof Float)
            tag = "float";
        else if (value instanceof Integer)
            tag = "int";
        else if (value instanceof Long)
            tag = "long";
        else if (value instanceof String)
            tag = "string";
        else if (value instanceof Map)
            tag = "map";
        else if (value instanceof List)
            tag = "list";
        else
            throw new ValueException(String.format("Dtat %s of type %s is not supported!", value, value.getClass()));

        try {
            // Maps are written through their entry set so that each key becomes the child's name.
            // Scalars get a value attribute via String.valueOf; for example, 1.5f is written as
            // "1.5", which readEntry parses back with Float.valueOf.
            serializer.startTag("", tag);

            // List items are written with a null name and so carry no name attribute.
            if (name != null)
                serializer.attribute("", "name", name);

            // tag always holds one of the interned literals above, so == compares correctly
            if (tag == "string")
                serializer.text((String)value);
            else if (tag == "map")
                writeCollection(serializer, ((Map)value).entrySet());
            else if (tag == "list")
                writeCollection(serializer, (List)value);
            else
                serializer.attribute("", "value", String.valueOf(value));

            serializer.endTag("", tag);
        }
        catch (IllegalArgumentException e) {
            throw new ValueException(e);
        } catch (IllegalStateException e) {
            throw new ValueException(e);
        } catch (IOException e) {
            throw new ValueException(e);
        }
    }

    /**
     * Map.Entry elements are written with their key as the name, and any other element without a
     * name. IOException needs no catch here because writeEntry already wraps it.
     */
    @SuppressWarnings("rawtypes")
    public static void writeCollection(XmlSerializer serializer, Collection collection) {
        try {
            for (Object obj: collection) {
                if (obj instanceof Map.Entry)
                    writeMapEntry(serializer, (Map.Entry)obj);
                else
                    writeEntry(serializer, null, obj);
            }
        }
        catch (IllegalArgumentException e) {
            throw new ValueException(e);
        } catch (IllegalStateException e) {
            throw new ValueException(e);
        }
    }

    public static void writeMapEntry(XmlSerializer serializer, Map.Entry entry) {
        // Keys must be Strings; otherwise the cast throws ClassCastException, which is not
        // wrapped.
        writeEntry(serializer, (String)entry.getKey(), entry.getValue());
    }

    /**
     * Unlike readEntry, this requires the current tag to be map and returns only the contents,
     * ignoring any name attribute.
     */
    public static Map readMap(XmlPullParser parser) {
        try {
            parser.require(XmlPullParser.START_TAG, null, "map");
            return readMapBody(parser);
        }
        catch (XmlPullParserException e) {
            throw new ValueException(e);
        }
        catch (IOException e) {
            throw new ValueException(e, parser);
        }
    }

    /**
     * Same as readMap, but for a list element.
     */
    public static List readList(XmlPullParser parser) {
        try {
            parser.require(XmlPullParser.START_TAG, null, "list");
            return readListBody(parser);
        }
        catch (XmlPullParserException e) {
            throw new ValueException(e);
        }
        catch (IOException e) {
            throw new ValueException(e, parser);
        }
    }

    private static String readString(XmlPullParser parser) {
        // string body is optional, therefore handle special case separately
        try {
            String value;
            // Right after the start tag, text means there is a body, while an immediate end tag
            // means an empty string; for example, <string name="a"/> gives "".
            if (parser.next() == XmlPullParser.TEXT) {
                value = parser.getText();
                ScheduleBackup.nextNonWhitespace(parser);
                parser.require(XmlPullParser.END_TAG, null, "string");
                ScheduleBackup.nextNonWhitespace(parser);
            }
            else {
                parser.require(XmlPullParser.END_TAG, null, "string");
                ScheduleBackup.nextNonWhitespace(parser);
                value = "";
            }
            return value;
        }
        catch (XmlPullParserException e) {
            throw new ValueException(e, parser);
        } catch (IOException e) {
            throw new ValueException(e, parser);
        }
    }

    private static Map readMapBody(XmlPullParser parser) {
        // An empty map is returned as the shared immutable Collections.emptyMap(); a HashMap is
        // created only when the first entry arrives.
        Map result = Collections.emptyMap();
        try {
            ScheduleBackup.nextNonWhitespace(parser);
            // Loop until the end tag of this map. A nested map's end tag is consumed by its own
            // readMapBody, so it never stops this loop.
            while (parser.getEventType() != XmlPullParser.END_TAG ||
                    !parser.getName().equals("map")) {
                NamedValue e = readEntry(parser);
                if (result.isEmpty())
                    result = new HashMap();

                // A repeated name overwrites the earlier value.
                result.put(e.getName(), e.getValue());
            }

            // Step past </map> so the caller sees the next event, as readEntry promises.
            ScheduleBackup.nextNonWhitespace(parser);

            return result;
        }
        catch (XmlPullParserException e) {
            throw new ValueException(e, parser);
        } catch (IOException e) {
            throw new ValueException(e, parser);
        }
    }

    private static List readListBody(XmlPullParser parser) {
        // An empty list likewise stays the immutable Collections.emptyList(), and item names are
        // read but ignored.
        List result = Collections.emptyList();
        try {
            ScheduleBackup.nextNonWhitespace(parser);
            while (parser.getEventType() != XmlPullParser.END_TAG ||
                    !parser.getName().equals("list")) {
                NamedValue e = readEntry(parser);
                if (result.isEmpty())
                    result = new ArrayList();

                result.add(e.getValue());
            }

            ScheduleBackup.nextNonWhitespace(parser);

            return result;
        }
        catch (XmlPullParserException e) {
            throw new ValueException(e, parser);
        } catch (IOException e) {
            throw new ValueException(e, parser);
        }
    }
}
