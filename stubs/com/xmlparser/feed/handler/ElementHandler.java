/*
 * Stand-in for the element handler type of the outside feed-parsing library that RssService
 * calls (com.xmlparser.feed); no registry serves that library. A small working replacement.
 */
package com.xmlparser.feed.handler;

import org.xml.sax.Attributes;

/**
 * Handles every element with the given namespace URI and local name: start() at its start tag,
 * end() at its end tag with the text the element holds.
 */
public abstract class ElementHandler<T> {

    public final String namespace;
    public final String name;

    protected ElementHandler(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /** Called at the element's start tag. */
    public void start(T target, Attributes attributes) {
    }

    /** Called at the element's end tag with its text. */
    public void end(T target, String text) {
    }
}
