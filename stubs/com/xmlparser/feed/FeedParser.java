/*
 * Stand-in for the parser of the outside feed-parsing library that RssService calls
 * (com.xmlparser.feed); no registry serves that library. A small working replacement on the
 * namespace-aware SAX parser of javax.xml.
 */
package com.xmlparser.feed;

import com.xmlparser.feed.handler.ElementHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses an XML document and calls the handlers whose namespace and local name match each
 * element.
 */
public class FeedParser<T> {

    /** Clearing this stops a parse in progress at the next element or text. */
    public volatile boolean running = true;

    private final ElementHandler<T>[] handlers;

    public FeedParser(ElementHandler<T>[] handlers) {
        this.handlers = handlers;
    }

    /** Thrown inside the SAX callbacks to end a parse whose running flag was cleared. */
    private static final class Stopped extends SAXException {
    }

    /**
     * Parses the stream, calling the matching handlers with target. Returns early when running
     * is cleared.
     */
    public void parse(InputStream in, final T target) throws ParseException, IOException {
        DefaultHandler saxHandler = new DefaultHandler() {
            // One text buffer for each open element.
            private final Deque<StringBuilder> texts = new ArrayDeque<StringBuilder>();

            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes)
                    throws SAXException {
                if (!running) {
                    throw new Stopped();
                }
                texts.push(new StringBuilder());
                for (ElementHandler<T> handler : handlers) {
                    if (handler.namespace.equals(uri) && handler.name.equals(localName)) {
                        handler.start(target, attributes);
                    }
                }
            }

            @Override
            public void characters(char[] ch, int start, int length) throws SAXException {
                if (!running) {
                    throw new Stopped();
                }
                if (!texts.isEmpty()) {
                    texts.peek().append(ch, start, length);
                }
            }

            @Override
            public void endElement(String uri, String localName, String qName) {
                String text = texts.pop().toString().trim();
                for (ElementHandler<T> handler : handlers) {
                    if (handler.namespace.equals(uri) && handler.name.equals(localName)) {
                        handler.end(target, text);
                    }
                }
            }
        };
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(new InputSource(in), saxHandler);
        } catch (Stopped e) {
            // The running flag was cleared: the parse ends quietly.
        } catch (SAXException e) {
            throw new ParseException(e.getMessage(), e);
        } catch (ParserConfigurationException e) {
            throw new ParseException(e.getMessage(), e);
        }
    }
}
