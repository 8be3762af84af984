package com.jaltelio.QDReader.chm.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.Locale;

/**
 * The CHM reader's web server on 127.0.0.1: it answers each GET with the book page that the
 * UrlResolver finds for the path, so the reader's WebView can show the book and follow its links.
 * It listens from construction until stop.
 */
public final class LocalHttpServer implements Runnable {
	private final ServerSocket serverSocket;
	private final UrlResolver resolver;
	private final Thread acceptThread;

	public LocalHttpServer(String port, UrlResolver resolver) throws IOException {
		this.resolver = resolver;
		this.serverSocket = new ServerSocket();
		this.serverSocket.setReuseAddress(true);
		this.serverSocket.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), Integer.parseInt(port)));
		this.acceptThread = new Thread(this, "ChmHttpServer");
		this.acceptThread.setDaemon(true);
		this.acceptThread.start();
	}

	@Override
	public void run() {
		while (!serverSocket.isClosed()) {
			final Socket socket;
			try {
				socket = serverSocket.accept();
			} catch (IOException e) {
				// Closed by stop.
				return;
			}
			Thread worker = new Thread(new Runnable() {
				@Override
				public void run() {
					serve(socket);
				}
			}, "ChmHttpRequest");
			worker.setDaemon(true);
			worker.start();
		}
	}

	final void serve(Socket socket) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
			String requestLine = reader.readLine();
			// The headers are read and ignored.
			String header = reader.readLine();
			while (header != null && header.length() > 0) {
				header = reader.readLine();
			}
			OutputStream out = socket.getOutputStream();
			if (requestLine == null) {
				return;
			}
			String[] parts = requestLine.split(" ");
			if (parts.length < 2 || !(parts[0].equals("GET") || parts[0].equals("HEAD"))) {
				respond(out, "405 Method Not Allowed", "text/plain", "Method not allowed".getBytes("UTF-8"), true);
				return;
			}
			String path = parts[1];
			int cut = path.indexOf('?');
			if (cut >= 0) {
				path = path.substring(0, cut);
			}
			cut = path.indexOf('#');
			if (cut >= 0) {
				path = path.substring(0, cut);
			}
			path = URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
			byte[] body = resolver.readPage(path);
			if (body == null) {
				respond(out, "404 Not Found", "text/html", ("<html><body>" + path + " not found</body></html>").getBytes("UTF-8"),
						!parts[0].equals("HEAD"));
			} else {
				respond(out, "200 OK", mimeType(path), body, !parts[0].equals("HEAD"));
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static void respond(OutputStream out, String status, String type, byte[] body, boolean withBody)
			throws IOException {
		String head = "HTTP/1.0 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes("ISO-8859-1"));
		if (withBody) {
			out.write(body);
		}
		out.flush();
	}

	static String mimeType(String path) {
		String p = path.toLowerCase(Locale.US);
		if (p.endsWith(".htm") || p.endsWith(".html") || p.equals("/")) {
			return "text/html";
		} else if (p.endsWith(".css")) {
			return "text/css";
		} else if (p.endsWith(".js")) {
			return "application/javascript";
		} else if (p.endsWith(".gif")) {
			return "image/gif";
		} else if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
			return "image/jpeg";
		} else if (p.endsWith(".png")) {
			return "image/png";
		} else if (p.endsWith(".txt")) {
			return "text/plain";
		}
		return "application/octet-stream";
	}

	/** Stops listening; requests already taken are still answered. */
	public void stop() {
		try {
			serverSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
