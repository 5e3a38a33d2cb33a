#!/bin/sh
# Stand-in for the feed web sites: serves the feed files of stubs/feeds (rss.xml, atom.xml,
# rdf.xml) at http://localhost:8585/<name>; the query string of the app's feed URLs is ignored.
cd "$(dirname "$0")/feeds" && exec python3 -m http.server 8585
