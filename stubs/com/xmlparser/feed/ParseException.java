/*
 * Stand-in for the exception of the outside feed-parsing library that RssService calls
 * (com.xmlparser.feed); no registry serves that library. A small working replacement.
 */
package com.xmlparser.feed;

/**
 * Thrown by FeedParser.parse when the document is not well-formed XML.
 */
public class ParseException extends Exception {

    public ParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
