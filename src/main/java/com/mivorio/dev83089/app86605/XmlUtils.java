/*
 * Small helpers for pull parsing: reading an element's text and looking up an attribute by a
 * case-insensitive name.
 */
package com.mivorio.dev83089.app86605;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class XmlUtils {
    public static String readText(final XmlPullParser parser) throws IOException, XmlPullParserException {
        final String result = parser.nextText();
        // nextText normally leaves the parser on the end tag; this extra step runs only otherwise.
        if (parser.getEventType() != XmlPullParser.END_TAG) {
            parser.nextTag();
        }
        return result;
    }

    public static String readAttribute(final XmlPullParser parser, final String name) {
        String result = "";
        // A null or empty name, or no matching attribute, gives an empty string; the first
        // case-insensitive match wins.
        if (name == null || "".equals(name)) {
            return result;
        }
        final int count = parser.getAttributeCount();
        for (int index = 0; index < count; ++index) {
            if (name.equalsIgnoreCase(parser.getAttributeName(index))) {
                return parser.getAttributeValue(index);
            }
        }
        return result;
    }
}
