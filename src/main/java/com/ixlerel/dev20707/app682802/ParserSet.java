/*
 * Declares, for each feed format, a list of SAX element handlers keyed by namespace and local
 * name, each forwarding to a FeedWriter. Entry elements open and close entries, text elements set
 * columns, date elements set pubdate and url-style elements copy an attribute. Each format parser
 * fills its list in its constructor through the Parser helpers, and addParsers appends that list
 * to the caller's combined list, so several formats can be active together. Handlers that fire
 * outside an entry have no effect, because the writer ignores set calls then.
 */
package com.ixlerel.dev20707.app682802;

import com.xmlparser.feed.handler.ElementHandler;

import org.xml.sax.Attributes;

import java.util.ArrayList;
import java.util.List;

/**
 * The element handlers for each feed format, which hand what they read to a FeedWriter.
 */
public class ParserSet {

    static final String RSS_1 = "http://purl.org/rss/1.0/";
    static final String CONTENT = "http://purl.org/rss/1.0/modules/content/";
    static final String MEDIA = "http://search.yahoo.com/mrss/";
    static final String ATOM = "http://www.w3.org/2005/Atom";
    static final String DUBLIN_CORE = "http://purl.org/dc/elements/1.1/";

    /**
     * Adds the handlers of parser to handlers. The media flag is applied by the parsers and the
     * writer; the last flag (true when the format is sniffed, false for Flickr) has no effect.
     */
    public void addParsers(List<ElementHandler> handlers, Parser parser, boolean mediaSupport, boolean sniffed) {
        // The handler objects themselves are added, not copies, so the same Parser's handlers
        // appear once for every call.
        handlers.addAll(parser.handlers);
    }

    /** The handlers of one feed format. */
    public abstract static class Parser {
        /**
         * Filled only by subclass constructors through the helpers below, and package-private so
         * that addParsers can read it.
         */
        final List<ElementHandler<FeedWriter>> handlers = new ArrayList<ElementHandler<FeedWriter>>();

        /** Adds a handler that starts an entry at the element and writes it at its end. */
        void entry(String namespace, String name) {
            handlers.add(new ElementHandler<FeedWriter>(namespace, name) {
                @Override
                public void start(FeedWriter writer, Attributes attributes) {
                    // Starting an entry discards the fields of any entry still open.
                    writer.startEntry();
                }

                @Override
                public void end(FeedWriter writer, String text) {
                    // endEntry writes the collected row, and the element text is not used.
                    writer.endEntry();
                }
            });
        }

        /** Adds a handler that hands the element's text to the writer as column. */
        void text(String namespace, String name, final String column) {
            handlers.add(new ElementHandler<FeedWriter>(namespace, name) {
                @Override
                public void end(FeedWriter writer, String text) {
                    // Runs in end(), which receives the element's text. A later element for the
                    // same column overwrites the value.
                    writer.set(column, text);
                }
            });
        }

        /** Adds a handler that hands the element's text to the writer as the publication date. */
        void date(String namespace, String name) {
            handlers.add(new ElementHandler<FeedWriter>(namespace, name) {
                @Override
                public void end(FeedWriter writer, String text) {
                    // The writer skips unparseable dates, keeping any pubdate that was set before.
                    writer.setPubDate(text);
                }
            });
        }

        /** Adds a handler that hands the url attribute of the element to the writer as column. */
        void url(String namespace, String name, final String column) {
            handlers.add(new ElementHandler<FeedWriter>(namespace, name) {
                @Override
                public void start(FeedWriter writer, Attributes attributes) {
                    // Reads the attribute in start(), so a missing url attribute passes null to
                    // the writer.
                    writer.set(column, attributes.getValue("url"));
                }
            });
        }
    }

    /** RSS 2.0 items; with media support also media:content, image enclosures and media:thumbnail. */
    public static class RssParser extends Parser {
        public RssParser(boolean mediaSupport) {
            entry("", "item");
            text("", "title", "title");
            text("", "link", "link");
            text("", "description", "description");
            text(CONTENT, "encoded", "content");
            date("", "pubDate");
            if (mediaSupport) {
                // media:content and an image enclosure both write media_link, so whichever comes
                // later in an item wins.
                url(MEDIA, "content", "media_link");
                url(MEDIA, "thumbnail", "thumb");
                handlers.add(new ElementHandler<FeedWriter>("", "enclosure") {
                    @Override
                    public void start(FeedWriter writer, Attributes attributes) {
                        String type = attributes.getValue("type");
                        // Only enclosures whose type starts with image/, such as image/jpeg,
                        // count; audio or video enclosures are ignored.
                        if (type != null && type.startsWith("image/")) {
                            writer.set("media_link", attributes.getValue("url"));
                        }
                    }
                });
            }
        }
    }

    /** Atom entries: title, alternate link, summary, content, updated and published. */
    public static class AtomParser extends Parser {
        public AtomParser() {
            entry(ATOM, "entry");
            text(ATOM, "title", "title");
            text(ATOM, "summary", "summary");
            text(ATOM, "content", "content");
            // Both updated and published write pubdate, so whichever comes later in the entry is
            // kept.
            date(ATOM, "updated");
            date(ATOM, "published");
            handlers.add(new ElementHandler<FeedWriter>(ATOM, "link") {
                @Override
                public void start(FeedWriter writer, Attributes attributes) {
                    String rel = attributes.getValue("rel");
                    // A link with no rel, or with rel alternate, is taken as the entry's page, and
                    // other rels such as self or enclosure are skipped. Several matching links
                    // leave the last href.
                    if (rel == null || rel.equals("alternate")) {
                        writer.set("link", attributes.getValue("href"));
                    }
                }
            });
        }
    }

    /** RSS 1.0 (RDF) items: title, link and description. */
    public static class RdfParser extends Parser {
        public RdfParser() {
            entry(RSS_1, "item");
            text(RSS_1, "title", "title");
            text(RSS_1, "link", "link");
            text(RSS_1, "description", "description");
        }
    }

    /** Dublin Core dc:date and dc:description of the entries. */
    public static class DublinCoreParser extends Parser {
        public DublinCoreParser() {
            // This parser has no entry handler, so its fields are stored only when it is combined
            // with a format parser that opens entries.
            date(DUBLIN_CORE, "date");
            text(DUBLIN_CORE, "description", "description");
        }
    }
}
