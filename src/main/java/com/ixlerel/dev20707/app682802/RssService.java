/*
 * Fetches one feed per intent on the IntentService worker thread and stores its entries for a
 * channel through a FeedWriter. onHandleIntent broadcasts a starting action, records the refresh
 * time, downloads the URL with HttpClient (unzipping gzip bodies), then runs a FeedParser built
 * from ParserSet handlers over the stream into the writer. The Flickr branch uses only RSS
 * handlers, while the other branch peeks at the first bytes to choose RDF, RSS and Atom handlers.
 * The static currentParser lets onDestroy stop a parse in progress, and the static activeFeedCount
 * decides when the final processed broadcast is sent.
 */
package com.ixlerel.dev20707.app682802;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.lang.ref.WeakReference;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

import com.xmlparser.feed.FeedParser;
import com.xmlparser.feed.ParseException;
import com.xmlparser.feed.handler.ElementHandler;

public class RssService extends IntentService {

	/**
	 * Channel key from the CHANNEL_ID extra; it is the preference key for the refresh time, is
	 * given to FeedWriter and is used in the delete selection.
	 */
	private long channelId = -1;

	/**
	 * Raised before the download and lowered after the writer finishes; FEED_PROCESSED is
	 * broadcast only when it is back to zero.
	 */
	private static int activeFeedCount;
	private String feedUrl = "";
	private Handler toastHandler = null;
	private WeakReference<Handler> handlerRef = null;
	private FeedWriter feedWriter = null;
	private ParserSet parserSet = new ParserSet();
	/**
	 * Static so that onDestroy can reach the parser the worker thread is running; it is set just
	 * before each parse and cleared at the end of each intent.
	 */
	private static FeedParser<FeedWriter> currentParser;

	public RssService() {
		super("RssService");
	}

	final class ToastRunnable implements Runnable {
		String message;

		public ToastRunnable(String msg) {
			message = msg;
		}

		@Override
		public final void run() {
			Toast.makeText(RssService.this, message, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The toast is posted to the handler created in onCreate, so it is not shown from the worker
	 * thread. The service keeps the handler itself, so the weak reference lasts as long as it.
	 */
	private void showToast(String message) {
		if (handlerRef != null) {
			Handler handler = handlerRef.get();
			if (handler != null) {
				handler.post(new ToastRunnable(message));
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		toastHandler = new Handler();
		handlerRef = new WeakReference<Handler>(toastHandler);
	}

	@Override
	public void onDestroy() {

		// Clearing running asks the parser in progress to stop; because fetched is read from that
		// flag, a run stopped this way deletes no old entries.
		if (currentParser != null) {
			currentParser.running = false;
			currentParser = null;
		}

		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Without extras the intent is ignored: no broadcast is sent and activeFeedCount is
		// unchanged.
		Bundle extras = intent.getExtras();
		feedUrl = "";
		if (extras == null)
			return;

		// Bundle.getLong returns 0 when CHANNEL_ID is missing, so 0 then becomes the channel key.
		channelId = extras.getLong("CHANNEL_ID");
		feedUrl = extras.getString("URL");
		boolean mediaSupport = extras.getBoolean("MEDIA_SUPPORT");
		boolean isFlickr = extras.getBoolean("FLICKR_ACTIVITY", false);

		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("com.ixlerel.dev20707.app682802.intent.action.FEED_STARTING");
		broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
		broadcastIntent.putExtra("URL", feedUrl);
		broadcastIntent.putExtra("STARTING", true);
		sendBroadcast(broadcastIntent);

		activeFeedCount++;
		final String currentDateString = TimeUtils.now();
		// The run's start time is stored per channel, keyed by the channel id as text; the same
		// string later bounds the delete of stale entries.
		SharedPreferences refreshDates = getSharedPreferences("com.ixlerel.dev20707.app682802.RssRefreshDates", MODE_PRIVATE);
		if (refreshDates != null) {
			SharedPreferences.Editor editor = refreshDates.edit();
			if (editor != null) {
				editor.putString(String.valueOf(channelId), currentDateString);
				editor.commit();
			}
		}

		// Set only when the whole feed was parsed, so a failed fetch removes no entries.
		boolean fetched = false;
		if (!isFlickr) {

			feedWriter = new FeedWriter(getContentResolver(), this.channelId, mediaSupport,
					this.feedUrl != null && !this.feedUrl.equals("")
							&& this.feedUrl.contains("www.pinterest.com"));
			feedWriter.start();

			// This sets a process-wide system property; the same agent string is also set directly
			// on this client's params below.
			System.setProperty("httpclient.useragent", "Mozilla/5.0 (com.ixlerel.dev20707.app682802)");
			HttpClient httpClient = new DefaultHttpClient();
			HttpParams params = httpClient.getParams();

			try {

				HttpGet get = new HttpGet(feedUrl);

				// Socket timeout of 10000 ms; redirects are followed in this branch but turned off
				// in the Flickr branch.
				params.setParameter("http.socket.timeout", 10000);
				params.setParameter("http.useragent", "Mozilla/5.0 (com.ixlerel.dev20707.app682802)");
				HttpClientParams.setRedirecting(params, true);

				HttpResponse response = httpClient.execute(get);
				HttpEntity entity = response.getEntity();

				InputStream responseStream = entity.getContent();

				Header contentEncoding = response
						.getFirstHeader("Content-Encoding");
				if (contentEncoding != null
						&& contentEncoding.getValue().equalsIgnoreCase("gzip")) {
					responseStream = new GZIPInputStream(responseStream);
				}


				PushbackInputStream pis = null;
				try {

					// SkippingInputStream makes skip keep going until all requested bytes are
					// skipped; the pushback buffer is 1024 bytes, the same as the peek buffer, so
					// every peeked byte can be unread.
					pis = new PushbackInputStream(new SkippingInputStream(responseStream), 1024);
					// peek at the start of the document to pick the matching parsers
					byte[] peekBytes = new byte[1024];
					// One read may return fewer than 1024 bytes, or -1 on an empty body; the
					// marker tests look at the whole buffer, and only the peekCount bytes actually
					// read are pushed back.
					int peekCount = pis.read(peekBytes);
					String beginning = new String(peekBytes);
					boolean isRdf = beginning.contains("<rdf:RDF");
					boolean isAtom = beginning.contains("<feed");
					boolean isRss = beginning.contains("<rss");
					if (peekCount > 0) {
						pis.unread(peekBytes, 0, peekCount);
					}
					// When no marker is found both RSS and Atom handlers are added. For example, a
					// body starting with <?xml version="1.0"?><rss version="2.0"> sets only isRss,
					// while one starting with <html> gets both RSS and Atom.
					if (!(isRdf || isAtom || isRss)) {
						isRss = true;
						isAtom = true;
					}

					List<ElementHandler> handlerList = new ArrayList<ElementHandler>();

					if (isRdf) {
						parserSet.addParsers(handlerList, new ParserSet.RdfParser(), mediaSupport, true);
						parserSet.addParsers(handlerList, new ParserSet.DublinCoreParser(), mediaSupport, true);
					}
					if (isRss) {
						parserSet.addParsers(handlerList, new ParserSet.RssParser(mediaSupport), mediaSupport, true);
					}
					if (isAtom) {
						parserSet.addParsers(handlerList, new ParserSet.AtomParser(), mediaSupport, true);
					}

					// Handlers keep the order they were added: RDF and Dublin Core first, then
					// RSS, then Atom.
					FeedParser<FeedWriter> fp = new FeedParser<FeedWriter>(
							handlerList.toArray(new ElementHandler[handlerList
									.size()]));
					currentParser = fp;
					// Any exception from the parse shows a toast and the run still goes on to
					// feedWriter.finish and the broadcasts.
					fp.parse(pis, feedWriter);
					// fetched copies the running flag after parse returns, so it is false when
					// onDestroy cleared that flag during the parse.
					fetched = fp.running;

				} catch (ParseException e) {
					showToast(getString(R.string.error_parsing_xml));
				} catch (Exception e) {
					showToast(getString(R.string.error_parsing_xml));
				} finally {
					if (pis != null) {
						pis.close();
					}
				}

				responseStream.close();

			} catch (UnknownHostException e) {
				showToast(getString(R.string.unable_to_resolve_host));
			} catch (IOException e) {
				showToast(e.getMessage());
			} catch (IllegalArgumentException e) {
				showToast(e.getMessage());
			} catch (IllegalStateException e) {
				showToast(getString(R.string.invalid_url_unable_to_process_data));
			} finally {
				httpClient.getConnectionManager().shutdown();
			}

		} else {
			// The Flickr branch passes media support as true whatever the MEDIA_SUPPORT extra
			// says, and false for the Pinterest argument.
			feedWriter = new FeedWriter(getContentResolver(), this.channelId, true, false);
			feedWriter.start();

			System.setProperty("httpclient.useragent", "com.ixlerel.dev20707.app682802");
			HttpClient httpClient = new DefaultHttpClient();
			HttpParams params = httpClient.getParams();

			try {

				HttpGet get = new HttpGet(feedUrl);

				params.setParameter("http.socket.timeout", 10000);
				HttpClientParams.setRedirecting(params, false);

				HttpResponse response = httpClient.execute(get);

				HttpEntity entity = response.getEntity();

				InputStream responseStream = entity.getContent();

				Header contentEncoding = response
						.getFirstHeader("Content-Encoding");
				if (contentEncoding != null
						&& contentEncoding.getValue().equalsIgnoreCase("gzip")) {
					responseStream = new GZIPInputStream(responseStream);
				}

				PushbackInputStream pis = null;
				try {

					// No peek and no SkippingInputStream here: the body goes straight into the
					// pushback stream and only RSS handlers are added.
					pis = new PushbackInputStream(responseStream, 1024);

					List<ElementHandler> handlerList = new ArrayList<ElementHandler>();

					parserSet.addParsers(handlerList, new ParserSet.RssParser(true), true, false);

					FeedParser<FeedWriter> fp = new FeedParser<FeedWriter>(
							handlerList.toArray(new ElementHandler[handlerList
									.size()]));
					currentParser = fp;
					fp.parse(pis, feedWriter);
					fetched = fp.running;

				} catch (ParseException e) {
					showToast(getString(R.string.error_parsing_xml));

				} catch (Exception e) {
					showToast(getString(R.string.error_parsing_xml));
				} finally {
					if (pis != null) {
						pis.close();
					}
				}

				responseStream.close();

			} catch (UnknownHostException e) {
				showToast(getString(R.string.unable_to_resolve_host));
			} catch (IOException e) {
				showToast(e.getMessage());
			} catch (IllegalArgumentException e) {
				showToast(e.getMessage());
			} catch (IllegalStateException e) {
				showToast(getString(R.string.invalid_url_unable_to_process_data));
			} finally {
				httpClient.getConnectionManager().shutdown();
			}

		}

		// Reached after either branch, including after caught errors, so the writer started above
		// is finished for the handled intent.
		feedWriter.finish();

		activeFeedCount--;

		// The delete runs only when the extra asks for it and the parse ended with running still
		// set.
		boolean removeItemsNotInFeed = extras.getBoolean("REMOVE_ITEMS_NOT_IN_FEED", false);
		if (removeItemsNotInFeed && fetched) {
			ContentResolver cr = getContentResolver();
			// After a complete parse, this deletes the channel's entries whose last_update is
			// earlier than the start of this run.
			cr.delete(FeedContract.EntriesTable.entriesUri, "channel_id= ? AND last_update < ?", new String[]{String.valueOf(channelId), currentDateString});
		}

		// The processed broadcast carries this run's URL and STARTING false, the opposite of the
		// starting broadcast.
		if (activeFeedCount == 0) {
			Intent processedIntent = new Intent();
			processedIntent.setAction("com.ixlerel.dev20707.app682802.intent.action.FEED_PROCESSED");
			processedIntent.addCategory(Intent.CATEGORY_DEFAULT);
			processedIntent.putExtra("URL", feedUrl);
			processedIntent.putExtra("STARTING", false);
			sendBroadcast(processedIntent);
		}

		// Cleared so a later onDestroy does not touch a parser that has already finished.
		currentParser = null;
	}

	/**
	 * skip loops until n bytes are skipped or end of stream is reached and returns the count
	 * actually skipped; an n of zero or less returns 0.
	 */
	final static class SkippingInputStream extends FilterInputStream {

		public SkippingInputStream(InputStream inputStream) {
			super(inputStream);
		}

		@Override
		public final long skip(long n) throws IOException {
			long total = 0L;
			while (total < n) {
				long skipped = in.skip(n - total);
				// When the underlying skip makes no progress, one byte is read to tell end of
				// stream from a stall. For example, with n=10, skips of 4 and then 0, plus one
				// byte read, give total=5 and the loop continues.
				if (skipped == 0L) {
					if (read() < 0) {
						break;
					}
					skipped = 1;
				}
				total += skipped;
			}
			return total;
		}
	}
}
