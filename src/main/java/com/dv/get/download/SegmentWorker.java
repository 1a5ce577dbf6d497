/*
 * Downloads one byte range (a Segment) of a DownloadItem2 over a raw socket, writing an HTTP/1.0
 * GET request by hand and parsing the response head itself. run() loops while the segment state is
 * 1 or 5. Each pass rebuilds the request from the current URL, connects, reads up to the blank
 * line after the headers, and then redirects, retries or fails according to the status. The first
 * segment (type 0) also learns the total size and a file name, and may start further SegmentWorker
 * threads for later ranges. Body bytes go to DownloadThread.writeSegment, and the segment is
 * finally handed back through task.segmentList.handleStateChange; all workers share the task's
 * fields and the static SSLContext.
 */
package com.dv.get.download;

import android.content.Intent;
import android.util.Base64;

import com.dv.adm2.R;
import com.dv.get.ANote;
import com.dv.get.AppUtils;
import com.dv.get.Back;
import com.dv.get.Pref;
import com.dv.get.Web;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

/**
 * One thread per segment; extra segments are served by new instances sharing the same task and
 * writer, created either by the type-0 worker below or through segmentList.dispatch.
 */
public class SegmentWorker extends Thread
{
	private DownloadItem2 task;
	private DownloadThread writer;
	/**
	 * The byte range this worker owns; its state is re-checked after every blocking call, and
	 * state 0 ends the worker without a message.
	 */
	private Segment chunk;

	/**
	 * Replaced on every pass of the retry loop and always nulled by closeSocket, so a second close
	 * is a no-op.
	 */
	private Socket socket;

	public SegmentWorker(DownloadItem2 task, DownloadThread writer, Segment chunk)
	{
		this.task = task;
		this.writer = writer;
		this.chunk = chunk;
	}

	/**
	 * Swallows any close error so it can run on every exit path and in every catch block, even
	 * twice.
	 */
	private void closeSocket()
	{
		if(socket != null)
		{
			try{ socket.close();}
			catch(Throwable e){}
		}
		socket = null;
	}

	/**
	 * Created lazily by the first worker to reach run(); volatile so other workers see only a
	 * fully initialized context. If init fails it stays null, and the connect step then creates a
	 * plain Socket for every URL.
	 */
	private static volatile SSLContext sslContext;

	/**
	 * Checks the TLS peer against the requested host with the platform's default HostnameVerifier;
	 * plain sockets pass unchecked, and a mismatch throws SSLPeerUnverifiedException, an
	 * SSLException that run() counts as a TLS error.
	 */
	private static void verifyHost(Socket s, String host) throws SSLException
	{
		if(!(s instanceof SSLSocket)) return;
		// getSession starts the handshake if it has not run yet.
		SSLSession session = ((SSLSocket) s).getSession();
		if(!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session))
			throw new SSLPeerUnverifiedException(host);
	}

	/**
	 * countError rises on every pass and again on most retry paths; once it reaches
	 * Pref.getMaxErrors the segment ends in state 4 with a message in task.checksum. Failure paths
	 * set state 4 and leave the loop; retry paths close the socket and continue.
	 */
	@Override
	public void run()
	{
		byte[] mainBuffer;
		byte[] headBuffer;
		String headerText = "";
		String bodyText = "";

		int countError = 0;

		int c = 0; // bytes read at a time
		int errorCode = 0;
		int bufLen = 0; // length of bytes data

		String statusCode = "";
		String statusClass = "";

		// Check for null object
		if(chunk == null) return;

		// Staggers start-up: segment type k waits k*100 ms, e.g. type 3 waits 300 ms, while type 0
		// starts at once.
		AppUtils.sleep(chunk.type * 100L);

		// task.description tracks the URL being fetched: it starts as task.url, is overwritten on
		// each redirect, and file-name detection reads it later.
		task.description = task.url.substring(0);
		String httpURL = task.description.substring(0);

		if(sslContext == null) try
		{
			// published only once initialized, for the other workers that read it
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, null, null);
			sslContext = context;
		}
		catch(Throwable ignore){}

		// Set Timeout time
		int timeout = Pref.getTimeout() * 1000;
		// A zero or negative preference becomes 500 ms, because a Socket timeout of 0 would mean
		// waiting forever.
		if(timeout <= 0) timeout = 500;

		// True for http, false for https; it picks the default port, the socket type and the
		// scheme given to protocol-relative redirects, and a URL without a scheme keeps the
		// previous value.
		boolean httpMode = true;

		// noRange leaves the Range header open-ended (bytes=N-); reRange is set after the first
		// 403, and a segment still at position 0 then sends no Range header.
		boolean noRange = false;
		boolean reRange = false;

		// Per-host tweaks by URL substring: one host gets open-ended ranges, two get
		// task.errorCode = 1 so every request carries a Referer, and one is limited to a single
		// connection, which drops the Range header and prevents splitting.
		if(task.url.contains("tohax.com")) noRange = true;

		if(task.url.contains("mail.ru") || task.url.contains("twrp.me")) task.errorCode = 1;

		if(task.url.contains("webshare.cz")) task.connections = 1;

		// host outlives a pass: a relative path in httpURL (one starting with '/') keeps the
		// previous host.
		String host = "";

		mainLoop: while(chunk.state == 1 || chunk.state == 5)
		{
			if(!Back.running)
			{
				closeSocket();
				return;
			}

			// While the task is queued, the worker idles one second per check without spending an
			// attempt.
			if(task.queuePosition != 0)
			{
				AppUtils.sleep(1000L);
				continue;
			}

			// With getMaxErrors = 5, the fifth pass stops the segment and the message reports 4
			// failed attempts, plus the text of the last error if one was recorded.
			countError++;
			if(countError >= Pref.getMaxErrors())
			{
				task.checksum = AppUtils.getString(R.string.s062)
					+ " (" + (countError - 1) + ")"
					+ (errorCode != 0 ? AppUtils.getString(errorCode) : "");
				chunk.state = 4;
				break mainLoop;
			}

			String httpURLlc = httpURL.toLowerCase();
			boolean noScheme = false;
			if(httpURLlc.startsWith("http://"))
				{ httpURL = httpURL.substring(7);
				httpMode = true; }
			else if(httpURLlc.startsWith("https://"))
				{ httpURL = httpURL.substring(8);
				httpMode = false; }
			else noScheme = true;

			int idx = httpURL.indexOf("://");
			if(noScheme && idx != -1 && idx < 9)
			{
				task.checksum = AppUtils.getString(R.string.s051) + " (" + httpURL.substring(0, idx + 3) + ")";
				chunk.state = 4;
				break mainLoop;
			}

			// The path starts at the first '/' or, failing that, at '?'; e.g. 'host:8080/a/b?x'
			// gives host 'host:8080' and file '/a/b?x', and the port is split off below.
			int dir = httpURL.indexOf("/");
			if(dir == -1) dir = httpURL.indexOf("?");
			String file = "/";

			if(dir != -1)
			{
				file = httpURL.substring(dir);
				if(dir != 0) host = httpURL.substring(0, dir);
			}
			else host = httpURL.substring(0);

			if(AppUtils.isBlockedHost(host))
			{
				task.checksum = AppUtils.getString(R.string.s078);
				chunk.state = 4;
				break mainLoop;
			}

			int port = httpMode ? 80 : 443;

			// Split the host address to hosts : port if port is available
			int hostPortIndex = host.indexOf(":");
			if( hostPortIndex != -1 )
			{
				// An unparsable port is ignored and the scheme default kept; an empty one, as in
				// 'host:', is ignored likewise.
				try
				{
					String portStr = host.substring(hostPortIndex+1);
					if(portStr.length() != 0) port = Integer.parseInt(portStr);
				}
				catch(Throwable portEx){}
				host = host.substring(0, hostPortIndex);
			}

			// Stored credentials for the host
			DownloadEntry mAuth = DownloadStore.findItemByPrefix(host);
			if(httpURL.contains("streambox.in")) port = 8081;

			String hostname = "Host: " + host + "\r\n";

			// HTTP/1.0 without keep-alive; the body loop treats end of stream as the end of the
			// data.
			String request = "GET " + file + " HTTP/1.0\r\n" + hostname;
			request += "Pragma: no-cache\r\n";
			request += "Cache-Control: no-cache\r\n";
			request += "User-Agent: " + DownloadStore.getUserAgent(task) + "\r\n";
			request += "Accept: */*" + "\r\n";
			// Authorization precedence: a raw value in task.tag is sent as is; otherwise stored
			// credentials for the host become Basic auth, Base64 of 'note:checksum' without line
			// wraps; otherwise nothing is sent.
			String basic = task.tag.length() != 0 ? "Authorization: " + task.tag + "\r\n"
				: mAuth == null ? ""
				: "Authorization: Basic " + Base64.encodeToString((mAuth.note + ":" + mAuth.checksum).getBytes(), Base64.NO_WRAP) + "\r\n";
			request += basic;

			// Referer
			String referer = task.group.length() != 0 ? "Referer: " + task.group + "\r\n"
				: task.errorCode == 0 ? ""
				: "Referer: " + ((task.errorMessage.length() < 7) ? task.url : task.errorMessage) + "\r\n";
			// Referer precedence: task.group if set; else, only when task.errorCode is non-zero,
			// task.errorMessage, or task.url when errorMessage has fewer than 7 characters.
			request += referer;

			// Range header
			String range = (task.connections == 1 || (reRange && chunk.position == 0)) ? ""
				: "Range: bytes=" + ((reRange && chunk.position == 0) ? 1L : chunk.position) + "-"
				+ ((chunk.end != -1 && !noRange) ? chunk.end : "") + "\r\n";
			// Otherwise the header is 'bytes=position-end', with the end left open when unknown
			// (-1) or when noRange is set; e.g. position 1000 and end 1999 give 'Range:
			// bytes=1000-1999'.
			request += range;

			// Cookies header
			String cookie_header = task.redirectUrl.length() != 0
				? "Cookie: "+ task.redirectUrl + "\r\n" : "";
			// task.redirectUrl carries the cookie string and is refreshed from Set-Cookie below,
			// so later passes resend it.
			request += cookie_header;

			// Custom headers
			if(task.note.length() != 0)
			{
				// Header names in task.note and values in task.owner are parallel
				// newline-separated lists; if their counts differ, none of them is sent.
				String header[] = task.note.split("\n");
				String header_value[] = task.owner.split("\n");
				if(header.length == header_value.length)
					for(int h=0 ; h < header.length ; h++)
						request += header[h] + ": " + header_value[h] + "\r\n";
			}
			// The blank line ends the header block.
			request += "\r\n";

			// Buffer size and speed limit
			int size = DownloadStore.getMaxSpeed(task);
			int num = DownloadStore.getConnectionCount(task);

			// Per-worker buffer of 128*maxSpeed/connections, clamped to 9-16 KB; e.g. a speed
			// value of 100 with 4 connections gives 3200, which is raised to 9216.
			chunk.bufferSize = 128 * size / num;
			if(chunk.bufferSize < 9 * 1024) chunk.bufferSize = 9 * 1024;
			if(chunk.bufferSize > 16 * 1024) chunk.bufferSize = 16 * 1024;

			try
			{
				// headBuffer collects raw header bytes together with any body bytes that arrive
				// with them; mainBuffer receives only the body part handed to the writer.
				mainBuffer = new byte[chunk.bufferSize];
				headBuffer = new byte[chunk.bufferSize];
			}
			catch(Throwable e)
			{
				task.checksum = AppUtils.getString(R.string.s063);
				chunk.state = 4;
				break mainLoop;
			}
			// Sleep in ms before each body read, used to limit speed; a size value of 961 disables
			// it. E.g. bufferSize 16384, num 2 and speedFor returning 32768 give 1000 ms.
			chunk.sizeLimit = (size == 961 ? 0 : 1000 * chunk.bufferSize * num / AppUtils.speedFor(size));

			// Connect the url to download
			try
			{
				// The same timeout bounds the connect and every later read.
				socket = (!httpMode && sslContext != null)
					? sslContext.getSocketFactory().createSocket()
					: (new Socket());
				socket.setSoTimeout(timeout);
				socket.connect(new InetSocketAddress(host, port), timeout);

				// Ends quietly if the service stopped or the segment was set to state 0 while
				// connecting.
				if(Back.running && chunk.state != 0)
				{
					try
					{
						// Verification comes before the request is written, so headers,
						// credentials and cookies reach only a peer that passed it.
						verifyHost(socket, host);
						InputStream in = socket.getInputStream();
						socket.getOutputStream().write(request.getBytes());

						if(!Back.running || chunk.state == 0)
						{
							closeSocket();
							return;
						}

						AppUtils.sleep(100);

						// Header bytes arrive in reads of up to 768 bytes; satisfy marks a
						// complete header, and overflow marks that headBuffer may not fit another
						// read.
						byte[] tmpBuffer = new byte[768];
						bufLen = 0;
						headerText = "";
						bodyText = "";
						boolean satisfy = false;
						boolean overflow = false;

						// Read until the end of the response header
						while(chunk.state == 1 || chunk.state == 5)
						{
							c = in.read(tmpBuffer);

							if(!Back.running || chunk.state == 0)
							{
								closeSocket();
								return;
							}

							// At end of stream: nothing received ends the attempt; data that is
							// not an HTTP response is passed on as body; a header missing its
							// blank line is closed off artificially so that the end search below
							// finds it.
							if(c == -1)
							{
								if(bufLen == 0) break;

								if(!headerText.startsWith("HTTP/"))
								{
									System.arraycopy(headBuffer, 0, mainBuffer, 0, bufLen);
									break;
								}
								headerText += "\r\n" + "\r\n"; bodyText += "\r\n" + "\r\n";
								c = 0;
							}

							// Each read is appended three ways: raw bytes to headBuffer, UTF-8
							// text to bodyText for file-name parsing, and one char per byte to
							// headerText, so that offsets in headerText match byte offsets in
							// headBuffer.
							if(c != 0)
							{
								System.arraycopy(tmpBuffer, 0, headBuffer, bufLen, c);
								bufLen += c;

								// With a 9216-byte buffer this turns true once bufLen exceeds
								// 8448.
								overflow = headBuffer.length < tmpBuffer.length + bufLen;

								byte[] inputData = new byte[c];
								System.arraycopy(tmpBuffer, 0, inputData, 0, c);
								bodyText += new String(inputData, "UTF-8");

								StringBuilder sb = new StringBuilder();
								for(int i=0; i < c; i++) sb.append((char) tmpBuffer[i]);
								headerText += sb.toString();
							}

							// The header ends at the first CRLFCRLF; bare LF separators are
							// accepted only for responses starting with HTTP/.
							int headerEndIndex = headerText.indexOf("\r\n" + "\r\n");
							String sp = "\r\n";

							if(headerEndIndex == -1)
							{
								if(headerText.startsWith("HTTP/"))
								{
									headerEndIndex = headerText.indexOf("\n" + "\n");
									sp = "\n";
								}
								else sp = "\r\n";
							}

							// Bytes after the separator move to the front of mainBuffer; e.g. a
							// CRLF header ending at 200 gives endHeaderLen 204, so a 768-byte read
							// leaves 564 body bytes.
							if(headerEndIndex > 0)
							{
								satisfy = true;
								int endHeaderLen = (sp + sp).length() + headerEndIndex;
								bufLen = bufLen - endHeaderLen;
								System.arraycopy(headBuffer, endHeaderLen, mainBuffer, 0, bufLen);

								// Cuts bodyText down to the header plus its separator, a UTF-8
								// view later searched for file names.
								String bodyTail = sp + sp;
								int bodyTailIndex = bodyText.indexOf(bodyTail);
								bodyText = bodyText.substring(0, bodyTailIndex + bodyTail.length());

								// Line breaks become spaces, so the header is handled below as a
								// single space-separated token list.
								headerText = headerText.substring(0, headerEndIndex).replaceAll("\r\n"," ").replaceAll("\n"," ");
								break;
							}
							if(overflow)
							{
								System.arraycopy(headBuffer, 0, mainBuffer, 0, bufLen);
								break;
							}
						}

						// Only a complete header is interpreted; otherwise the bytes read so far
						// go to the writer as body.
						if(satisfy)
						{
							// Headers are tokens, not name/value pairs: a value is the token after
							// its 'name:' token and ends at its first space; e.g. 'Content-Length:
							// 1234' gives the tokens 'Content-Length:' and '1234'.
							ArrayList<String> headers = new ArrayList<String>();
							ArrayList<String> headers_lc = new ArrayList<String>();
							for(String h : Arrays.asList(headerText.split(" ")))
								if(h.length() != 0 && h.compareTo(" ") != 0)
								{
									headers.add(h);
									headers_lc.add(h.toLowerCase());
								}

							// Status code
							try
							{
								// The second token is the status; 'HTTP/1.1 206 Partial Content'
								// gives statusCode '206' and statusClass '2'. A response with
								// fewer tokens fails the segment.
								statusCode = headers.get(1).substring(0,3);
								statusClass = statusCode.substring(0,1);
							}
							catch(Throwable e)
							{
								task.checksum = AppUtils.getString(R.string.s039);
								chunk.state = 4;
								closeSocket();
								break mainLoop;
							}

							// Only the first Set-Cookie is kept, and only its first token, e.g.
							// 'a=1;'.
							int indexOfCookie = headers_lc.indexOf("set-cookie:");
							if(indexOfCookie != -1 && indexOfCookie != headers.size() - 1)
								task.redirectUrl = headers.get(indexOfCookie + 1);

							// enable to run in Web
							if(Pref.browserAuto)
							if(chunk.state == 5 && headerText.contains("text/html") && !AppUtils.isBadLink(host) && !AppUtils.isNotDownloadable(headers_lc))
							{
								// Reached only with browserAuto, for a probe (state 5) answered
								// with HTML from a host not flagged by isBadLink or
								// isNotDownloadable. A first non-301 redirect sets task.errorCode,
								// so the request gains a Referer, and retries the same URL at the
								// cost of two attempts.
								if(task.errorCode == 0 && statusClass.compareTo("3") == 0 && statusCode.compareTo("301") != 0 && !task.url.contains("sibnet.ru"))
								{
									// allow redirect
									task.errorCode = 1;
									errorCode = R.string.s054;
									closeSocket(); countError++; continue mainLoop;
								}
								// Replies that may still be a file (a first 403, any redirect, or
								// a file name in the header) go on; other HTML opens the URL in
								// Web once, if the task is not ready and in state 1, and ends the
								// segment.
								if((statusCode.compareTo("403") == 0 && !reRange) || statusClass.compareTo("3") == 0 || headerText.contains("filename=") || headerText.contains("filename*")
									|| headerText.contains("filename =") || headerText.contains("filename: ") || headerText.contains(" name="))
									{}
								else
								{
									if(!task.isReady && task.state == 1)
										AppUtils.startIntent(new Intent(AppUtils.appContext, Web.class).putExtra(Intent.EXTRA_TEXT, task.url).putExtra("ModeEdit", 1));
									task.isReady = true;
									task.isFinished = true;
									task.checksum = AppUtils.getString(R.string.s054);
									chunk.state = 4;
									closeSocket();
									break mainLoop;
								}
							}

							// Offset of the file name value after its key
							int nameOffset = 9;
							// Set for 416 (range not satisfiable)
							boolean requestRange = false;

							// Error Handling
							if( statusClass.compareTo("3") == 0 )
							{
								// The index is found in the lower-case tokens, but the value is
								// read from the original tokens so the URL keeps its case.
								int locIndex = headers_lc.indexOf("location:");

								// 305 fails at once; a redirect without a Location value falls
								// through and is handled like an ordinary reply.
								if(statusCode.compareTo("305") == 0)
								{
									task.checksum = AppUtils.getString(R.string.s037) + " (" + AppUtils.getString(R.string.s040) + ")";
									chunk.state = 4; closeSocket(); break mainLoop;
								}
								if(locIndex != -1 && locIndex != headers.size() - 1)
								{
									String redirectLocation = headers.get(locIndex + 1).trim();

									// Protocol-relative locations get the current scheme.
									if(redirectLocation.startsWith("//"))
										redirectLocation = (httpMode ? "http:" : "https:") + redirectLocation;

									// Relative locations are resolved by hand: one containing '/'
									// is placed after the host (plus the port if the URL named
									// one); one without '/' replaces the last path part, e.g.
									// httpURL 'h/a/b.zip' and 'c.zip' give 'h/a/c.zip'.
									if(!AppUtils.isAbsoluteUrl(redirectLocation))
									{
										int locIndex_2 = redirectLocation.indexOf("://");
										if(locIndex_2 == -1 || locIndex_2 >= 9)
										{
											int locIndex_3 = redirectLocation.indexOf("/");
											if(locIndex_3 != -1)
												redirectLocation = host + (hostPortIndex != -1 ? ":" + port : "") + ((locIndex_3 == 0) ? "" : "/" ) + redirectLocation;
											else
											{
												int lastIndex = httpURL.lastIndexOf("/");
												if(lastIndex == -1) lastIndex = httpURL.length();
												redirectLocation = httpURL.substring(0, lastIndex) + "/" + redirectLocation;
											}
										}
									}

									// SET URL
									httpURL = redirectLocation;
									// The new URL may lack a scheme, and the next pass then keeps
									// the current httpMode; each redirect uses two of the attempts
									// allowed by getMaxErrors.
									task.description = httpURL.substring(0);
									closeSocket();
									errorCode = R.string.s037;
									countError++;
									continue mainLoop;
								}
							}
							// Client error
							else if( statusClass.compareTo("4") == 0 )
							{
								// Each client error gets a code-specific text; 416 (range not
								// satisfiable) is the only 4xx that continues, with requestRange
								// set.
								task.checksum = AppUtils.getString(R.string.s038) + " (";
								if( statusCode.compareTo("400") == 0 )
									{ task.checksum += AppUtils.getString(R.string.s041); }
								else if( statusCode.compareTo("401") == 0 )
									{ task.checksum += AppUtils.getString(R.string.s042); }
								else if( statusCode.compareTo("403") == 0 )
								{
									// retry once with a changed range
									if(!reRange)
									{
										// The first 403 retries with reRange set, which drops the
										// Range header for a segment still at position 0.
										closeSocket(); reRange = true; errorCode = R.string.s043; countError++; continue mainLoop;
									}
									task.checksum += AppUtils.getString(R.string.s043);
								}
								else if( statusCode.compareTo("404") == 0 )
									{ task.checksum += AppUtils.getString(R.string.s044); }
								else if( statusCode.compareTo("410") == 0 )
									{ task.checksum += AppUtils.getString(R.string.s045); }
								else task.checksum += "HTTP " + statusCode;
								task.checksum += ")";

								// Hosts flagged by isBadLink get their own message and show a
								// note.
								if(AppUtils.isBadLink(host))
								{
									task.checksum = AppUtils.getString(R.string.s080);
									ANote.showNote("NOTE_BADLINK");
								}
								closeSocket();
								if(statusCode.compareTo("416") != 0)
								{ chunk.state = 4; break mainLoop; }
								requestRange = true;
							}
							// Server Error
							else if( statusClass.compareTo("5") == 0 )
							{
								// Every 5xx ends the segment, with a code-specific text in the
								// message.
								task.checksum = AppUtils.getString(R.string.s039) + " (";
								if( statusCode.compareTo("500") == 0 )
									{ task.checksum += AppUtils.getString(R.string.s046); }
								else if( statusCode.compareTo("502") == 0 )
									{ task.checksum += AppUtils.getString(R.string.s047); }
								else if( statusCode.compareTo("503") == 0 )
									{ task.checksum += AppUtils.getString(R.string.s048); }
								else if( statusCode.compareTo("504") == 0 )
									{ task.checksum += AppUtils.getString(R.string.s049); }
								else task.checksum += "HTTP " + statusCode;
								task.checksum += ")";
								chunk.state = 4;
								closeSocket();
								break mainLoop;
							}

							// Only the first segment parses Content-Range; later segments use only
							// whether it is present.
							int indexOfContentRange = headers_lc.indexOf("content-range:");

							// Get the total size and calculate chunk start position
							if(chunk.type == 0)
							{
								long oldSize = task.totalSize;

								if( indexOfContentRange != -1 && indexOfContentRange != headers.size() - 1)
								{
									boolean parsed = false;
									try
									{
										int offset = (headers_lc.get(indexOfContentRange + 1).compareTo("bytes") != 0 ) ? 1 : 2;
										String contentRangeValue = headers.get(indexOfContentRange + offset).replace(";","");
										String[] valueRange = contentRangeValue.split("/");
										if(valueRange.length > 1)
											if(!valueRange[1].startsWith("*"))
											{
												task.totalSize = Long.parseLong(valueRange[1].replace("{", "").replace("}","").replace("&quot;", ""));
												parsed = true;
											}
											else
											{
												String[] readed = valueRange[0].split("-");
												if(readed.length > 1)
												{
													task.totalSize = Long.parseLong(readed[1]) + 1;
													parsed = true;
												}
											}
									}
									catch(Throwable t){}
									// An unreadable Content-Range is treated as absent.
									if(!parsed) indexOfContentRange = -1;
								}

								// After a 416, an existing size equal to the total means the file
								// is complete; a larger one with an HTML reply is an error and the
								// old total is restored; otherwise a task with connections 0
								// retries once as a single connection (no Range), and in all other
								// cases the segment fails.
								if(requestRange)
								{
									if(task.existingSize == task.totalSize)
									{
										task.checksum = AppUtils.getString(R.string.s065);
										// finished as writeSegment finishes a segment: position on its last byte
										chunk.position = chunk.end = task.totalSize - 1;
										chunk.state = 2;
									}
									else if(task.totalSize > 0 && task.existingSize > task.totalSize && headerText.contains("text/html"))
									{
										task.checksum = AppUtils.getString(R.string.s055);
										chunk.state = 4;
										task.totalSize = oldSize;
									}
									else
									{
										if(task.connections == 0)
										{
											task.connections = 1;
											closeSocket();
											errorCode = R.string.s041;
											countError++;
											continue mainLoop;
										}
										chunk.state = 4;
									}
									closeSocket();
									break mainLoop;
								}

								// Without a usable Content-Range, HTML for a normal segment (state
								// 1) fails; a reply other than 206 restarts from byte 0, and the
								// size comes from Content-Length, staying 0 when none is given.
								if( indexOfContentRange == -1 )
								{
									if(chunk.state == 1 && headerText.contains("text/html"))
									{
										task.checksum = AppUtils.getString(R.string.s055);
										chunk.state = 4; closeSocket(); break mainLoop;
									}
									if( statusCode.compareTo("206") != 0 )
									{
										// no partial content: start from the beginning
										chunk.position = 0;
										task.existingSize = 0;
										// With split algorithm 0 the restart is announced once per
										// task, and retryCount = 1 also blocks the splitting
										// below.
										if(task.retryCount == 0 && DownloadStore.getSplitAlgorithm(task) == 0)
										{
											task.retryCount = 1;
											if(!task.isReady) AppUtils.showToast(AppUtils.getString(R.string.s050) + " " + task.fileName, true);
										}
									}
									// Get content length
									task.totalSize = 0;
									int indexOfContentLength = headers_lc.indexOf("content-length:");

									if( indexOfContentLength != -1 && indexOfContentLength != headers.size() - 1 )
									{
										try
										{
											// A Content-Length value containing 'array' is
											// skipped, leaving the size at 0.
											if(!headers_lc.get(indexOfContentLength + 1).contains("array"))
											{
												task.totalSize = Long.parseLong(headers.get(indexOfContentLength + 1).replace(";","").replace("&quot;", ""));
											}
										}
										catch(Throwable t){}
									}
								}

								// File name from the response header or the url
								try
								{
									// The URL-decoded header is searched for 'filename=', then
									// 'filename*' (value after its first quote), 'filename =',
									// 'filename: ' and ' name='; nameOffset is how far the value
									// starts past the match, e.g. 9 for 'filename='.
									String decodedHeader = AppUtils.decodeUrl(bodyText);
									String decodedHeaderLc = decodedHeader.toLowerCase();
									int nameIndex = decodedHeaderLc.indexOf("filename=");
									if(nameIndex == -1)
									{
										nameIndex = decodedHeaderLc.indexOf("filename*");
										if(nameIndex != -1)
										{
											int quoteIndex = decodedHeaderLc.indexOf("'", nameIndex);
											if(quoteIndex != -1)
											{
												nameOffset = 1;
												nameIndex = quoteIndex;
											}
										}
									}
									if(nameIndex == -1)
									{
										nameOffset = 10;
										nameIndex = decodedHeaderLc.indexOf("filename =");
									}
									if(nameIndex == -1)
									{
										nameOffset = 10;
										nameIndex = decodedHeaderLc.indexOf("filename: ");
									}
									if(nameIndex == -1)
									{
										nameOffset = 6;
										nameIndex = decodedHeaderLc.indexOf(" name=");
									}
									if(nameIndex != -1)
									{
										// The value runs to the end of its line, and a ';' or '?'
										// after the third character cuts it; e.g. 'a.zip; size=10'
										// gives 'a.zip'.
										int lineEnd = decodedHeaderLc.indexOf("\r", nameIndex);
										if(lineEnd == -1) lineEnd = decodedHeaderLc.indexOf("\n", nameIndex);
										if(lineEnd == -1) lineEnd = decodedHeaderLc.length();
										task.serverFileName = decodedHeader.substring(nameIndex + nameOffset, lineEnd).trim();
										if(task.serverFileName.length() != 0)
										{
											int semicolonIndex = task.serverFileName.indexOf(";");
											if(semicolonIndex > 2) task.serverFileName = task.serverFileName.substring(0, semicolonIndex);
											int queryIndex = task.serverFileName.indexOf("?");
											if(queryIndex > 2) task.serverFileName = task.serverFileName.substring(0, queryIndex);
											task.serverFileName = AppUtils.cleanFileName(task.serverFileName);
										}
									}
									// Fallbacks when the URL is longer than 32 characters: the
									// last path part of a redirected URL, then the query
									// parameters listed in fileNameParams.
									if(task.serverFileName.length() == 0 && task.description.length() > 32 && !task.url.endsWith(task.description))
									{
										String pathName = AppUtils.getFileNameFromPath(task.description);
										if(AppUtils.isValidFileName(pathName)) task.serverFileName = pathName;
									}
									if(task.serverFileName.length() == 0 && task.description.length() > 32)
									{
										String decodedUrl = AppUtils.decodeUrl(task.description);
										String decodedUrlLc = decodedUrl.toLowerCase();
										for(String param : AppUtils.fileNameParams)
										{
											int paramIndex = decodedUrlLc.indexOf(param);
											if(paramIndex != -1)
											{
												int valueStart = paramIndex + param.length();
												int valueEnd = decodedUrl.indexOf("&", valueStart);
												if(valueEnd == -1) valueEnd = decodedUrl.length();
												// Values of two characters or fewer are skipped.
												if(valueStart < valueEnd - 2)
												{
													String value = decodedUrl.substring(valueStart, valueEnd).trim();
													if(AppUtils.isValidFileName(value))
													{
														task.serverFileName = value.contains("/") ? AppUtils.getFileNameFromPath(value)
															: AppUtils.cleanFileName(value);
														break;
													}
												}
											}
										}
									}
									// Last resort when no name is found and fileType is 0: the
									// Content-Type is looked up in Pref.mimeExtensions and the
									// extension appended to the current name, e.g. 'video/mp4'
									// mapped to mp4 gives fileName + '.mp4'.
									if(task.fileType == 0 && task.serverFileName.length() == 0)
									{
										int indexOfContentType = headers_lc.indexOf("content-type:");
										if(indexOfContentType != -1 && indexOfContentType != headers.size() - 1)
										{
											try
											{
												Map<String, String> mimeExtensions = Pref.mimeExtensions;
												String ext = mimeExtensions.get(headers_lc.get(indexOfContentType + 1).split(";")[0]);
												if(ext != null) task.serverFileName = task.fileName + "." + ext;
											}
											catch(Throwable t){}
										}
									}
									// The server name replaces the task's name only if the
									// preference allows it, no type was known yet, and the new
									// name has a recognized type.
									if(Pref.useServerFileName && task.fileType == 0 && task.serverFileName.length() != 0
										&& AppUtils.getFileType(task.serverFileName) != 0)
									{
										task.fileName = task.serverFileName;
										task.fileType = AppUtils.getFileType(task.fileName);
									}
								}
								catch(Throwable t)
								{
									// A failure while naming leaves no server name, but the
									// download continues.
									task.serverFileName = "";
								}
							} // chunk.type == 0
							else if( indexOfContentRange == -1 && DownloadStore.getSplitAlgorithm(task) == 1 && chunk.start != 0 && chunk.state == 1 && statusCode.compareTo("206") != 0)
							{
								// For later segments under split algorithm 1, a reply that ignored
								// the Range (no Content-Range and not 206) is retried once with an
								// open-ended range, then fails.
								if(!noRange && !requestRange)
								{
									errorCode = R.string.s041;
									countError++;
									noRange = true;
									closeSocket();
									continue mainLoop;
								}
								else
								{
									chunk.state = 4;
								}
							}
							else if( (indexOfContentRange == -1 || requestRange) && chunk.state == 1)
							{
								// Under split algorithm 0, a segment that has received nothing yet
								// is dropped from the list; otherwise an HTML reply fails it.
								if(DownloadStore.getSplitAlgorithm(task) == 0 && chunk.start == chunk.position)
									{ chunk.state = 4; task.segmentList.removeSegment(chunk); }
								else if(headerText.contains("text/html"))
									{ task.checksum = AppUtils.getString(R.string.s055); chunk.state = 4; }
							}
						}

						// Totals of 2^32 bytes (4 GiB) or more trigger a note.
						if(task.totalSize >= 0x100000000L)
						{
							ANote.showNote("NOTE_BIGSIZE");
						}

						// Only state 1 goes on to download; a probe in state 5 stops here as state
						// 0, and any failure set above leaves the loop.
						if(chunk.state != 1)
						{
							if(chunk.state == 5) chunk.state = 0;
							closeSocket();
							break mainLoop;
						}

						if(task.retryCount == 1 && DownloadStore.getSplitAlgorithm(task) == 0) ANote.showNote("NOTE_SMARTDL");

						// Split the download into segments handled by further workers
						if(task.totalSize != 0 && task.existingSize == 0 && task.retryCount == 0 && task.connections == 0)
						{
							// Splitting happens once, on a fresh task (nothing stored, no restart,
							// connections 0) of known size: algorithm 1 hands it to dispatch,
							// otherwise a lone type-0 segment creates the others.
							if(DownloadStore.getSplitAlgorithm(task) == 1)
								try{ task.segmentList.dispatch(writer); }catch(Throwable tt){}
							else

							if(DownloadStore.getConnectionCount(task) > 1 && chunk.type == 0 && task.segmentList.size() == 1)
							{
								// Parts are equal, with a minimum of getMinSize KB, and fewer
								// parts are made when the minimum applies; e.g. 11 MiB, 8
								// connections and a 2048 KB minimum give 2 MiB parts, so
								// connections = 5 + 1 = 6, with segments starting at 2, 4, 6, 8
								// and 10 MiB.
								long segLen = (task.totalSize / DownloadStore.getConnectionCount(task));
								if(segLen < Pref.getMinSize() * 1024) segLen = Pref.getMinSize() * 1024;

								long connections = DownloadStore.getConnectionCount(task);
								if(segLen * connections > task.totalSize) connections = task.totalSize / segLen + 1;

								// Segment k starts at k*segLen and has no end yet (-1); segment 0
								// keeps running in this worker from its own position.
								for(int k = 1; k < connections ; k++)
								{
									try
									{
										Segment tmp = new Segment();
										tmp.state = 1;
										tmp.type = k;
										tmp.start = segLen * k;
										tmp.position = tmp.start;
										tmp.end = -1;
										task.segmentList.appendSegment(tmp);

										new SegmentWorker(task, writer, tmp).start();
									}
									catch(Throwable tt)
									{
										// A failed thread start puts this segment in state 3.
										chunk.state = 3;
									}
								}
							}
						}

						// An unknown end becomes the file's last byte; with a size of 0 it stays
						// -1, which the end-of-stream check below treats as a download of unknown
						// length.
						if(chunk.end == -1) chunk.end = task.totalSize - 1;
						chunk.lastTime = System.currentTimeMillis();

						// The first write uses the body bytes that came with the header (bufLen
						// may be 0). The loop stops when writeSegment returns false, the state
						// leaves 1, the task is queued, the stream ends or any error occurs; the
						// outer loop then retries while the state is still 1.
						while(true)
						{
							try
							{
								if(!writer.writeSegment(chunk, mainBuffer, bufLen)) break;
								if(chunk.state != 1) break;
								if(task.queuePosition != 0) break;

								AppUtils.sleep(chunk.sizeLimit);
								// bufferSize is recomputed on each pass of the outer loop, so the
								// buffer can change size.
								if(mainBuffer.length != chunk.bufferSize)
									mainBuffer = new byte[chunk.bufferSize];
								bufLen = in.read(mainBuffer);

								if(!Back.running) { closeSocket(); return; }

								// End of stream with an unknown end counts as completion; with a
								// known end the outer loop reconnects and resumes from
								// chunk.position.
								if(bufLen == -1)
								{
									if(chunk.end == -1)
									{
										task.checksum = AppUtils.getString(R.string.s058);
										chunk.state = 2;
									}
									break;
								}
							}
							catch(Throwable t)
							{
								break;
							}
						}
						closeSocket();
					}
					catch(SSLException e)
					{
						// Each TLS failure costs two counts, and past 8 the segment fails with its
						// own message. Timeouts retry after 100 ms, other I/O errors after the
						// full timeout, and unexpected errors during connect raise the timeout to
						// 16 s for later passes.
						closeSocket();
						AppUtils.sleep(100);
						countError++;
						if(countError > 8)
						{
							task.checksum = AppUtils.getText(R.string.s720);
							chunk.state = 4;
							break mainLoop;
						}
					}
					catch(SocketTimeoutException e){ closeSocket(); AppUtils.sleep(100); errorCode = R.string.s048; countError++; }
					catch(IOException e){ closeSocket(); AppUtils.sleep(timeout); errorCode = R.string.s046; countError++; }
					catch(Throwable e){ closeSocket(); AppUtils.sleep(100); errorCode = R.string.s063; countError++; }
				}
				else
				{
					closeSocket();
					return;
				}
			}
			catch(UnknownHostException e)
			{
				// An unresolvable host fails at once, without retrying.
				task.checksum = AppUtils.getString(R.string.s036);
				chunk.state = 4;
				closeSocket();
				break mainLoop;
			}
			catch(SocketTimeoutException e){ closeSocket(); AppUtils.sleep(100); errorCode = R.string.s048; countError++; }
			catch(IOException e){ closeSocket(); AppUtils.sleep(timeout); errorCode = R.string.s046; countError++; }
			catch(Throwable e){ closeSocket(); countError++; errorCode = R.string.s063; timeout = 16000; }
		}

		// Hand the segment back to the segment list
		task.segmentList.handleStateChange(writer, chunk);

		// A later segment that failed under split algorithm 0 shows the note.
		if(chunk.type >= 1 && chunk.state == 4)
		{
			if(DownloadStore.getSplitAlgorithm(task) == 0) ANote.showNote("NOTE_SMARTDL");
		}
	}
}
