/*
 * Unchecked exception that carries parse, number-format and I/O failures of the XML value codec;
 * the constructor that takes a parser puts the parser's position description in the message.
 */
package com.alretix.ringschedulerbase.backup;

import org.xmlpull.v1.XmlPullParser;

public final class ValueException extends RuntimeException {
    public ValueException() {
    }

    public ValueException(String message) {
        super(message);
    }

    public ValueException(Throwable e, XmlPullParser parser) {
        super(parser.getPositionDescription(), e);
    }


    public ValueException(Throwable cause) {
        super(cause);
    }
}
