package com.jaltelio.QDReader.chm.server;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Maps the local server's paths onto the pages of one CHM book: a path such as "/html/ch1.htm"
 * is the book's entry of that name. It also knows the book's home page (homeUrl) and its table of
 * contents, whose entries, taken in reading order, are the book's chapters.
 */
public final class UrlResolver {
	/** #SYSTEM record codes: the contents file and the default topic. */
	private static final int SYSTEM_CONTENTS_FILE = 0;
	private static final int SYSTEM_DEFAULT_TOPIC = 2;
	private static final Pattern TAG = Pattern.compile("<\\s*(/?)\\s*([a-zA-Z]+)([^>]*)>");
	private static final Pattern ATTRIBUTE = Pattern.compile("([a-zA-Z]+)\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]+)");

	private final ChmArchive archive;
	/** The page the book opens on, as a server path. */
	public final String homeUrl;
	private final String contentsFile;
	private TocNode toc;
	private ArrayList<TocNode> chapters;

	/**
	 * Opens the CHM file at chmPath. workDir is a directory where the decompressed part of the
	 * book is kept between openings.
	 */
	public UrlResolver(String chmPath, String workDir) throws IOException {
		File file = new File(chmPath);
		File dir = new File(workDir);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot make " + dir);
		}
		String cacheName = "chm_" + Integer.toHexString(file.getAbsolutePath().hashCode()) + "_" + file.length()
				+ "_" + file.lastModified() + ".cache";
		this.archive = new ChmArchive(file, new File(dir, cacheName));

		String defaultTopic = null;
		String hhc = null;
		byte[] system = archive.read("/#SYSTEM");
		if (system != null) {
			// A version number, then records of code, length and data.
			for (int pos = 4; pos + 4 <= system.length;) {
				int code = (system[pos] & 0xFF) | (system[pos + 1] & 0xFF) << 8;
				int length = (system[pos + 2] & 0xFF) | (system[pos + 3] & 0xFF) << 8;
				pos += 4;
				if (pos + length > system.length) {
					break;
				}
				if (code == SYSTEM_DEFAULT_TOPIC) {
					defaultTopic = cString(system, pos, length);
				} else if (code == SYSTEM_CONTENTS_FILE) {
					hhc = cString(system, pos, length);
				}
				pos += length;
			}
		}
		if (hhc == null || archive.entries.get(absolute(hhc)) == null) {
			hhc = firstNameEndingWith(".hhc");
		}
		this.contentsFile = hhc == null ? null : absolute(hhc);
		if (defaultTopic == null || archive.entries.get(stripFragment(absolute(defaultTopic))) == null) {
			defaultTopic = firstNameEndingWith(".htm");
			if (defaultTopic == null) {
				defaultTopic = firstNameEndingWith(".html");
			}
		}
		this.homeUrl = defaultTopic == null ? "/" : absolute(defaultTopic);
	}

	private String firstNameEndingWith(String suffix) {
		for (String name : archive.entries.keySet()) {
			if (name.startsWith("/") && !name.startsWith("/#") && !name.startsWith("/$")
					&& name.toLowerCase(Locale.US).endsWith(suffix)) {
				return name;
			}
		}
		return null;
	}

	private static String cString(byte[] b, int off, int length) throws UnsupportedEncodingException {
		int end = off;
		while (end < off + length && b[end] != 0) {
			end++;
		}
		return new String(b, off, end - off, "GBK");
	}

	private static String absolute(String name) {
		return name.startsWith("/") ? name : "/" + name;
	}

	private static String stripFragment(String url) {
		int hash = url.indexOf('#');
		return hash >= 0 ? url.substring(0, hash) : url;
	}

	/**
	 * The bytes of the page at a server path ("/" is the home page), or null when the book has no
	 * such entry.
	 */
	public byte[] readPage(String path) throws IOException {
		if (path.length() == 0 || path.equals("/")) {
			path = stripFragment(homeUrl);
		}
		return archive.read(path);
	}

	/** The book's table of contents; a root without children when it has none. */
	public synchronized TocNode getToc() {
		if (toc == null) {
			toc = new TocNode();
			if (contentsFile != null) {
				try {
					byte[] data = archive.read(contentsFile);
					if (data != null) {
						parseSitemap(new String(data, "GBK"), toc, directoryOf(contentsFile));
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return toc;
	}

	private static String directoryOf(String path) {
		return path.substring(0, path.lastIndexOf('/') + 1);
	}

	/** Reads the sitemap objects of a .hhc file into root, nested as its lists nest. */
	private static void parseSitemap(String html, TocNode root, String baseDir) {
		ArrayList<TocNode> parents = new ArrayList<TocNode>();
		TocNode last = null;
		TocNode current = null;
		Matcher tag = TAG.matcher(html);
		while (tag.find()) {
			boolean closing = tag.group(1).length() > 0;
			String name = tag.group(2).toLowerCase(Locale.US);
			String attributes = tag.group(3);
			if (name.equals("ul")) {
				if (!closing) {
					parents.add(parents.isEmpty() ? root : last != null ? last : parents.get(parents.size() - 1));
					last = null;
				} else if (!parents.isEmpty()) {
					last = parents.remove(parents.size() - 1);
				}
			} else if (name.equals("object") && !closing) {
				current = attributes.toLowerCase(Locale.US).contains("text/sitemap") ? new TocNode() : null;
			} else if (name.equals("param") && current != null) {
				String paramName = null;
				String value = null;
				Matcher attribute = ATTRIBUTE.matcher(attributes);
				while (attribute.find()) {
					String key = attribute.group(1).toLowerCase(Locale.US);
					String v = unquote(attribute.group(2));
					if (key.equals("name")) {
						paramName = v.toLowerCase(Locale.US);
					} else if (key.equals("value")) {
						value = decodeEntities(v);
					}
				}
				if ("name".equals(paramName) && value != null) {
					current.title = value;
				} else if ("local".equals(paramName) && value != null) {
					current.url = value.startsWith("/") ? value : baseDir + value;
				}
			} else if (name.equals("object") && closing && current != null) {
				TocNode parent = parents.isEmpty() ? root : parents.get(parents.size() - 1);
				parent.children.add(current);
				last = current;
				current = null;
			}
		}
	}

	private static String unquote(String v) {
		if (v.length() >= 2 && (v.charAt(0) == '"' || v.charAt(0) == '\'')) {
			return v.substring(1, v.length() - 1);
		}
		return v;
	}

	private static String decodeEntities(String s) {
		if (s.indexOf('&') < 0) {
			return s;
		}
		StringBuilder out = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			int semi = c == '&' ? s.indexOf(';', i) : -1;
			if (semi < 0 || semi - i > 10) {
				out.append(c);
				continue;
			}
			String entity = s.substring(i + 1, semi);
			String replacement = null;
			if (entity.equals("amp")) {
				replacement = "&";
			} else if (entity.equals("lt")) {
				replacement = "<";
			} else if (entity.equals("gt")) {
				replacement = ">";
			} else if (entity.equals("quot")) {
				replacement = "\"";
			} else if (entity.equals("nbsp")) {
				replacement = " ";
			} else if (entity.startsWith("#")) {
				try {
					int code = entity.startsWith("#x") || entity.startsWith("#X")
							? Integer.parseInt(entity.substring(2), 16) : Integer.parseInt(entity.substring(1));
					replacement = new String(Character.toChars(code));
				} catch (IllegalArgumentException e) {
					replacement = null;
				}
			}
			if (replacement == null) {
				out.append(c);
			} else {
				out.append(replacement);
				i = semi;
			}
		}
		return out.toString();
	}

	/** The contents entries in reading order: each entry, then the entries under it. */
	private synchronized ArrayList<TocNode> chapters() {
		if (chapters == null) {
			chapters = new ArrayList<TocNode>();
			collect(getToc(), chapters);
		}
		return chapters;
	}

	private static void collect(TocNode node, ArrayList<TocNode> out) {
		for (TocNode child : node.children) {
			out.add(child);
			collect(child, out);
		}
	}

	/** The page of chapter index; the home page for an index outside the chapters or a heading. */
	public String getChapterUrl(int index) {
		ArrayList<TocNode> list = chapters();
		if (index < 0 || index >= list.size() || list.get(index).url.length() == 0) {
			return homeUrl;
		}
		return list.get(index).url;
	}

	/** The chapter whose page is url (without its fragment), or -1. */
	public int getChapterIndex(String url) {
		String page = stripFragment(url);
		ArrayList<TocNode> list = chapters();
		for (int i = 0; i < list.size(); i++) {
			if (stripFragment(list.get(i).url).equalsIgnoreCase(page)) {
				return i;
			}
		}
		return -1;
	}
}
