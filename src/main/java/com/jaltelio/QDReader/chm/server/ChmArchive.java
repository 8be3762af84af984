package com.jaltelio.QDReader.chm.server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.TreeMap;

/**
 * Reads a CHM file (Microsoft's compiled HTML help): its directory of named entries, the entries
 * stored plainly (section 0) and those in the LZX-compressed section 1. Section 1 is decompressed
 * once into a cache file in the work directory and read from there.
 */
final class ChmArchive {
	/** One directory entry: which section holds it, where and how long. */
	static final class Entry {
		final String name;
		final int section;
		final long offset;
		final long length;

		Entry(String name, int section, long offset, long length) {
			this.name = name;
			this.section = section;
			this.offset = offset;
			this.length = length;
		}
	}

	static final String CONTENT = "::DataSpace/Storage/MSCompressed/Content";
	static final String CONTROL_DATA = "::DataSpace/Storage/MSCompressed/ControlData";
	static final String RESET_TABLE = "::DataSpace/Storage/MSCompressed/Transform/"
			+ "{7FC28940-9D31-11D0-9B27-00A0C91E9C7C}/InstanceData/ResetTable";

	private final File file;
	private final File cacheFile;
	private final long contentOffset;
	/** Entry names compare without case, as CHM names do. */
	final TreeMap<String, Entry> entries = new TreeMap<String, Entry>(String.CASE_INSENSITIVE_ORDER);

	ChmArchive(File file, File cacheFile) throws IOException {
		this.file = file;
		this.cacheFile = cacheFile;
		RandomAccessFile in = new RandomAccessFile(file, "r");
		try {
			byte[] header = new byte[0x60];
			in.readFully(header, 0, 0x58);
			if (header[0] != 'I' || header[1] != 'T' || header[2] != 'S' || header[3] != 'F') {
				throw new IOException(file + " is not a CHM file");
			}
			int version = le32(header, 4);
			long dirOffset = le64(header, 0x48);
			long dirLength = le64(header, 0x50);
			if (version >= 3) {
				in.readFully(header, 0x58, 8);
				contentOffset = le64(header, 0x58);
			} else {
				contentOffset = dirOffset + dirLength;
			}
			readDirectory(in, dirOffset);
		} finally {
			in.close();
		}
	}

	private void readDirectory(RandomAccessFile in, long dirOffset) throws IOException {
		byte[] itsp = new byte[0x54];
		in.seek(dirOffset);
		in.readFully(itsp);
		if (itsp[0] != 'I' || itsp[1] != 'T' || itsp[2] != 'S' || itsp[3] != 'P') {
			throw new IOException("CHM directory header missing");
		}
		int headerLength = le32(itsp, 8);
		int chunkSize = le32(itsp, 0x10);
		int firstPmgl = le32(itsp, 0x20);
		int chunkCount = le32(itsp, 0x2C);
		byte[] chunk = new byte[chunkSize];
		int chunkNo = firstPmgl;
		int visited = 0;
		// PMGL chunks are listing chunks chained by their next-chunk numbers.
		while (chunkNo >= 0 && chunkNo < chunkCount && visited++ < chunkCount) {
			in.seek(dirOffset + headerLength + (long) chunkNo * chunkSize);
			in.readFully(chunk);
			if (chunk[0] != 'P' || chunk[1] != 'M' || chunk[2] != 'G' || chunk[3] != 'L') {
				break;
			}
			int freeSpace = le32(chunk, 4);
			int end = chunkSize - freeSpace;
			int[] pos = { 0x14 };
			while (pos[0] < end) {
				int nameLength = (int) encint(chunk, pos);
				String name = new String(chunk, pos[0], nameLength, "UTF-8");
				pos[0] += nameLength;
				int section = (int) encint(chunk, pos);
				long offset = encint(chunk, pos);
				long length = encint(chunk, pos);
				entries.put(name, new Entry(name, section, offset, length));
			}
			chunkNo = le32(chunk, 0x10);
		}
	}

	/** The bytes of the entry named name, or null when there is none. */
	byte[] read(String name) throws IOException {
		Entry entry = entries.get(name);
		if (entry == null) {
			return null;
		}
		return read(entry);
	}

	byte[] read(Entry entry) throws IOException {
		byte[] data = new byte[(int) entry.length];
		RandomAccessFile in;
		long position;
		if (entry.section == 0) {
			in = new RandomAccessFile(file, "r");
			position = contentOffset + entry.offset;
		} else {
			ensureSectionOneCache();
			in = new RandomAccessFile(cacheFile, "r");
			position = entry.offset;
		}
		try {
			in.seek(position);
			in.readFully(data);
		} finally {
			in.close();
		}
		return data;
	}

	/** Decompresses section 1 into the cache file unless a complete one is there. */
	private synchronized void ensureSectionOneCache() throws IOException {
		byte[] resetTable = read(RESET_TABLE);
		byte[] control = read(CONTROL_DATA);
		Entry content = entries.get(CONTENT);
		if (resetTable == null || control == null || content == null) {
			throw new IOException("CHM file has no compressed section");
		}
		long uncompressedLength = le64(resetTable, 0x10);
		if (cacheFile.length() == uncompressedLength) {
			return;
		}
		if (control[4] != 'L' || control[5] != 'Z' || control[6] != 'X' || control[7] != 'C') {
			throw new IOException("CHM compressed section is not LZX");
		}
		int controlVersion = le32(control, 8);
		long resetInterval = le32(control, 0x0C) & 0xFFFFFFFFL;
		long windowSize = le32(control, 0x10) & 0xFFFFFFFFL;
		if (controlVersion == 2) {
			resetInterval *= LzxDecoder.FRAME_SIZE;
			windowSize *= LzxDecoder.FRAME_SIZE;
		}
		int windowBits = Long.numberOfTrailingZeros(windowSize);
		byte[] compressed = read(content);
		LzxDecoder decoder = new LzxDecoder(compressed, 0, compressed.length, windowBits,
				(int) (resetInterval / LzxDecoder.FRAME_SIZE), 0);
		File partial = new File(cacheFile.getPath() + ".part");
		FileOutputStream out = new FileOutputStream(partial);
		try {
			byte[] frame = new byte[LzxDecoder.FRAME_SIZE];
			for (long done = 0; done < uncompressedLength;) {
				int size = (int) Math.min(LzxDecoder.FRAME_SIZE, uncompressedLength - done);
				decoder.decodeFrame(frame, 0, size);
				out.write(frame, 0, size);
				done += size;
			}
		} finally {
			out.close();
		}
		if (!partial.renameTo(cacheFile)) {
			throw new IOException("cannot write " + cacheFile);
		}
	}

	/** A CHM variable-length number: 7 bits a byte, high bit set on all but the last byte. */
	private static long encint(byte[] b, int[] pos) {
		long value = 0;
		int x;
		do {
			x = b[pos[0]++] & 0xFF;
			value = (value << 7) | (x & 0x7F);
		} while ((x & 0x80) != 0);
		return value;
	}

	static int le32(byte[] b, int off) {
		return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8 | (b[off + 2] & 0xFF) << 16 | (b[off + 3] & 0xFF) << 24;
	}

	static long le64(byte[] b, int off) {
		return (le32(b, off) & 0xFFFFFFFFL) | ((long) le32(b, off + 4)) << 32;
	}
}
