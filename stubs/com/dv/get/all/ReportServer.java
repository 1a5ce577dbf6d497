// Stand-in for the crash-report server that ReportSender posts to: it listens on 127.0.0.1, keeps
// the body of every POST (and writes it to a folder when one is given) and answers 200 to every
// request. Point the app at it with the system property "report.url" (see ReportConfig.init).
// Run alone: java com.dv.get.all.ReportServer [port] [folder]
package com.dv.get.all;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReportServer extends Thread {

	/** The bodies of the POSTs received so far, in order. */
	public final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
	/** The request lines ("POST /errors/report.ashx HTTP/1.1") received so far, in order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	private final ServerSocket server;
	private final File folder;

	/** Port 0 takes a free port; folder may be null. */
	public ReportServer(int port, File folder) throws IOException {
		this.server = new ServerSocket(port, 16, InetAddress.getByName("127.0.0.1"));
		this.folder = folder;
		if (folder != null) folder.mkdirs();
		setDaemon(true);
		start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** The address to give to the system property "report.url". */
	public String getUrl() {
		return "http://127.0.0.1:" + getPort() + "/errors/report.ashx";
	}

	public void close() {
		try {
			server.close();
		} catch (IOException ignored) {
		}
	}

	@Override
	public void run() {
		while (!server.isClosed()) {
			try (Socket socket = server.accept()) {
				handle(socket);
			} catch (IOException ignored) {
			}
		}
	}

	private void handle(Socket socket) throws IOException {
		InputStream in = socket.getInputStream();
		String requestLine = readLine(in);
		int length = 0;
		for (String line = readLine(in); line.length() != 0; line = readLine(in)) {
			int colon = line.indexOf(':');
			if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Length"))
				length = Integer.parseInt(line.substring(colon + 1).trim());
		}
		byte[] body = new byte[length];
		int read = 0;
		while (read < length) {
			int n = in.read(body, read, length - read);
			if (n < 0) break;
			read += n;
		}
		String text = new String(body, 0, read, "UTF-8");
		requests.add(requestLine);
		if (requestLine.startsWith("POST")) {
			bodies.add(text);
			if (folder != null) {
				try (FileOutputStream out = new FileOutputStream(new File(folder, System.currentTimeMillis() + "-" + bodies.size() + ".post"))) {
					out.write(body, 0, read);
				}
			}
		}
		OutputStream out = socket.getOutputStream();
		out.write("HTTP/1.1 200 OK\r\nContent-Type: text/plain\r\nContent-Length: 2\r\nConnection: close\r\n\r\nOK".getBytes("UTF-8"));
		out.flush();
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int c = in.read(); c != -1 && c != '\n'; c = in.read())
			if (c != '\r') line.write(c);
		return line.toString("UTF-8");
	}

	public static void main(String[] args) throws Exception {
		ReportServer server = new ReportServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				args.length > 1 ? new File(args[1]) : new File("crash_reports_received"));
		System.out.println("Reports: " + server.getUrl());
		server.join();
	}
}
