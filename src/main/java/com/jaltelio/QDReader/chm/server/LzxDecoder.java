package com.jaltelio.QDReader.chm.server;

import java.io.IOException;

/**
 * Decompresses the LZX stream of a CHM file's compressed section (Microsoft's LZX as CHM uses it:
 * 32 KB frames, the decoder state reset every resetInterval frames, the input realigned to 16
 * bits after each frame).
 */
final class LzxDecoder {
	static final int FRAME_SIZE = 0x8000;

	private static final int MIN_MATCH = 2;
	private static final int NUM_CHARS = 256;
	private static final int BLOCKTYPE_VERBATIM = 1;
	private static final int BLOCKTYPE_ALIGNED = 2;
	private static final int BLOCKTYPE_UNCOMPRESSED = 3;
	private static final int PRETREE_NUM_ELEMENTS = 20;
	private static final int ALIGNED_NUM_ELEMENTS = 8;
	private static final int NUM_PRIMARY_LENGTHS = 7;
	private static final int NUM_SECONDARY_LENGTHS = 249;
	private static final int MAINTREE_MAXSYMBOLS = NUM_CHARS + 50 * 8;
	private static final int TABLE_BITS = 16;

	private static final int[] EXTRA_BITS = new int[51];
	private static final int[] POSITION_BASE = new int[51];

	static {
		for (int i = 0, j = 0; i < 51; i += 2) {
			EXTRA_BITS[i] = j;
			if (i + 1 < 51) {
				EXTRA_BITS[i + 1] = j;
			}
			if (i != 0 && j < 17) {
				j++;
			}
		}
		for (int i = 0, j = 0; i < 51; i++) {
			POSITION_BASE[i] = j;
			j += 1 << EXTRA_BITS[i];
		}
	}

	private final byte[] input;
	private int inPos;
	private final int inEnd;
	private long bitBuffer;
	private int bitsLeft;

	private final byte[] window;
	private final int windowSize;
	private final int mainElements;
	private final int resetInterval;
	private int windowPosn;
	private int framePosn;
	private int frame;

	private int r0, r1, r2;
	private boolean headerRead;
	private int blockType;
	private int blockLength;
	private int blockRemaining;
	private boolean intelStarted;
	private int intelFileSize;
	private int intelCurPos;

	private final int[] pretreeLen = new int[PRETREE_NUM_ELEMENTS];
	private final int[] maintreeLen = new int[MAINTREE_MAXSYMBOLS];
	private final int[] lengthLen = new int[NUM_SECONDARY_LENGTHS + 1];
	private final int[] alignedLen = new int[ALIGNED_NUM_ELEMENTS];
	private final int[] pretreeTable = new int[1 << TABLE_BITS];
	private final int[] maintreeTable = new int[1 << TABLE_BITS];
	private final int[] lengthTable = new int[1 << TABLE_BITS];
	private final int[] alignedTable = new int[1 << TABLE_BITS];
	private boolean lengthTreeEmpty;

	/**
	 * input[start, end) is the compressed stream from a reset point; windowBits is 15 to 21;
	 * resetInterval is in frames; firstFrame is the number of the frame the stream starts at.
	 */
	LzxDecoder(byte[] input, int start, int end, int windowBits, int resetInterval, int firstFrame) throws IOException {
		if (windowBits < 15 || windowBits > 21) {
			throw new IOException("LZX window of 2^" + windowBits + " bytes");
		}
		this.input = input;
		this.inPos = start;
		this.inEnd = end;
		this.windowSize = 1 << windowBits;
		this.window = new byte[windowSize];
		int posnSlots = windowBits == 21 ? 50 : windowBits == 20 ? 42 : windowBits << 1;
		this.mainElements = NUM_CHARS + (posnSlots << 3);
		this.resetInterval = resetInterval;
		this.frame = firstFrame;
		this.intelCurPos = firstFrame * FRAME_SIZE;
		resetState();
	}

	private void resetState() {
		r0 = r1 = r2 = 1;
		headerRead = false;
		blockRemaining = 0;
		blockType = 0;
		java.util.Arrays.fill(maintreeLen, 0);
		java.util.Arrays.fill(lengthLen, 0);
	}

	// ----- bits: 16-bit little-endian words, read from the top bit down -----

	private void ensureBits(int n) {
		while (bitsLeft < n) {
			int b0 = inPos < inEnd ? input[inPos] & 0xFF : 0;
			int b1 = inPos + 1 < inEnd ? input[inPos + 1] & 0xFF : 0;
			inPos += 2;
			bitBuffer |= ((long) ((b1 << 8) | b0)) << (64 - 16 - bitsLeft);
			bitsLeft += 16;
		}
	}

	private int peekBits(int n) {
		return (int) (bitBuffer >>> (64 - n));
	}

	private void removeBits(int n) {
		bitBuffer <<= n;
		bitsLeft -= n;
	}

	private int readBits(int n) {
		if (n == 0) {
			return 0;
		}
		ensureBits(n);
		int v = peekBits(n);
		removeBits(n);
		return v;
	}

	private int readHuffSym(int[] table, int[] lens) throws IOException {
		ensureBits(TABLE_BITS);
		int sym = table[peekBits(TABLE_BITS)];
		if (sym < 0) {
			throw new IOException("bad LZX Huffman code");
		}
		removeBits(lens[sym]);
		return sym;
	}

	/** Builds a full 16-bit lookup table of the canonical code of lens; false when all are 0. */
	private static boolean makeTable(int symbols, int[] lens, int[] table) throws IOException {
		java.util.Arrays.fill(table, -1);
		int code = 0;
		boolean any = false;
		for (int len = 1; len <= TABLE_BITS; len++) {
			for (int sym = 0; sym < symbols; sym++) {
				if (lens[sym] != len) {
					continue;
				}
				any = true;
				int fill = 1 << (TABLE_BITS - len);
				int first = code << (TABLE_BITS - len);
				if (first + fill > table.length) {
					throw new IOException("overfull LZX Huffman table");
				}
				java.util.Arrays.fill(table, first, first + fill, sym);
				code++;
			}
			code <<= 1;
		}
		return any;
	}

	private void readLens(int[] lens, int first, int last) throws IOException {
		for (int x = 0; x < PRETREE_NUM_ELEMENTS; x++) {
			pretreeLen[x] = readBits(4);
		}
		makeTable(PRETREE_NUM_ELEMENTS, pretreeLen, pretreeTable);
		for (int x = first; x < last;) {
			int z = readHuffSym(pretreeTable, pretreeLen);
			if (z == 17) {
				int y = readBits(4) + 4;
				while (y-- > 0 && x < last) {
					lens[x++] = 0;
				}
			} else if (z == 18) {
				int y = readBits(5) + 20;
				while (y-- > 0 && x < last) {
					lens[x++] = 0;
				}
			} else if (z == 19) {
				int y = readBits(1) + 4;
				z = readHuffSym(pretreeTable, pretreeLen);
				z = lens[x] - z;
				if (z < 0) {
					z += 17;
				}
				while (y-- > 0 && x < last) {
					lens[x++] = z;
				}
			} else {
				z = lens[x] - z;
				if (z < 0) {
					z += 17;
				}
				lens[x++] = z;
			}
		}
	}

	private void readBlockHeader() throws IOException {
		if (blockType == BLOCKTYPE_UNCOMPRESSED) {
			// An uncompressed block of odd length is padded to a whole word.
			if ((blockLength & 1) != 0) {
				inPos++;
			}
			bitBuffer = 0;
			bitsLeft = 0;
		}
		blockType = readBits(3);
		int hi = readBits(16);
		int lo = readBits(8);
		blockRemaining = blockLength = (hi << 8) | lo;
		switch (blockType) {
		case BLOCKTYPE_ALIGNED:
			for (int i = 0; i < ALIGNED_NUM_ELEMENTS; i++) {
				alignedLen[i] = readBits(3);
			}
			makeTable(ALIGNED_NUM_ELEMENTS, alignedLen, alignedTable);
			readTrees();
			break;
		case BLOCKTYPE_VERBATIM:
			readTrees();
			break;
		case BLOCKTYPE_UNCOMPRESSED:
			intelStarted = true;
			// Back to whole bytes: 1 to 16 bits of padding.
			ensureBits(16);
			if (bitsLeft > 16) {
				inPos -= 2;
			}
			bitsLeft = 0;
			bitBuffer = 0;
			r0 = readInt32();
			r1 = readInt32();
			r2 = readInt32();
			break;
		default:
			throw new IOException("bad LZX block type " + blockType);
		}
	}

	private void readTrees() throws IOException {
		readLens(maintreeLen, 0, NUM_CHARS);
		readLens(maintreeLen, NUM_CHARS, mainElements);
		makeTable(mainElements, maintreeLen, maintreeTable);
		if (maintreeLen[0xE8] != 0) {
			intelStarted = true;
		}
		readLens(lengthLen, 0, NUM_SECONDARY_LENGTHS);
		lengthTreeEmpty = !makeTable(NUM_SECONDARY_LENGTHS + 1, lengthLen, lengthTable);
	}

	private int readInt32() throws IOException {
		if (inPos + 4 > inEnd) {
			throw new IOException("LZX stream ends early");
		}
		int v = (input[inPos] & 0xFF) | (input[inPos + 1] & 0xFF) << 8 | (input[inPos + 2] & 0xFF) << 16
				| (input[inPos + 3] & 0xFF) << 24;
		inPos += 4;
		return v;
	}

	/**
	 * Decodes the next frame into out at outOffset; frameSize is FRAME_SIZE but for the short last
	 * frame of the stream.
	 */
	void decodeFrame(byte[] out, int outOffset, int frameSize) throws IOException {
		if (resetInterval > 0 && frame % resetInterval == 0) {
			if (blockRemaining != 0) {
				throw new IOException("LZX block runs over a reset point");
			}
			resetState();
		}
		if (!headerRead) {
			if (readBits(1) != 0) {
				int hi = readBits(16);
				int lo = readBits(16);
				intelFileSize = (hi << 16) | lo;
			} else {
				intelFileSize = 0;
			}
			headerRead = true;
		}

		boolean lastFrame = frameSize < FRAME_SIZE;
		int bytesTodo = framePosn + frameSize - windowPosn;
		while (bytesTodo > 0) {
			if (blockRemaining == 0) {
				readBlockHeader();
			}
			int thisRun = Math.min(blockRemaining, bytesTodo);
			bytesTodo -= thisRun;
			blockRemaining -= thisRun;
			if (blockType == BLOCKTYPE_UNCOMPRESSED) {
				if (inPos + thisRun > inEnd) {
					throw new IOException("LZX stream ends early");
				}
				System.arraycopy(input, inPos, window, windowPosn, thisRun);
				inPos += thisRun;
				windowPosn += thisRun;
				continue;
			}
			boolean aligned = blockType == BLOCKTYPE_ALIGNED;
			while (thisRun > 0) {
				int mainElement = readHuffSym(maintreeTable, maintreeLen);
				if (mainElement < NUM_CHARS) {
					window[windowPosn++] = (byte) mainElement;
					thisRun--;
					continue;
				}
				mainElement -= NUM_CHARS;
				int matchLength = mainElement & NUM_PRIMARY_LENGTHS;
				if (matchLength == NUM_PRIMARY_LENGTHS) {
					if (lengthTreeEmpty) {
						throw new IOException("LZX length tree is empty");
					}
					matchLength += readHuffSym(lengthTable, lengthLen);
				}
				matchLength += MIN_MATCH;
				int matchOffset = mainElement >>> 3;
				if (matchOffset > 2) {
					int extra = matchOffset >= 36 ? 17 : EXTRA_BITS[matchOffset];
					if (!aligned) {
						if (matchOffset != 3) {
							matchOffset = POSITION_BASE[matchOffset] - 2 + readBits(extra);
						} else {
							matchOffset = 1;
						}
					} else {
						matchOffset = POSITION_BASE[matchOffset] - 2;
						if (extra > 3) {
							matchOffset += readBits(extra - 3) << 3;
							matchOffset += readHuffSym(alignedTable, alignedLen);
						} else if (extra == 3) {
							matchOffset += readHuffSym(alignedTable, alignedLen);
						} else if (extra > 0) {
							matchOffset += readBits(extra);
						} else {
							matchOffset = 1;
						}
					}
					r2 = r1;
					r1 = r0;
					r0 = matchOffset;
				} else if (matchOffset == 0) {
					matchOffset = r0;
				} else if (matchOffset == 1) {
					matchOffset = r1;
					r1 = r0;
					r0 = matchOffset;
				} else {
					matchOffset = r2;
					r2 = r0;
					r0 = matchOffset;
				}
				if (windowPosn + matchLength > windowSize) {
					throw new IOException("LZX match runs past the window");
				}
				int mask = windowSize - 1;
				int src = (windowPosn - matchOffset) & mask;
				for (int i = 0; i < matchLength; i++) {
					window[windowPosn++] = window[src];
					src = (src + 1) & mask;
				}
				thisRun -= matchLength;
			}
			if (thisRun < 0) {
				// Only the stream's short last frame may end inside a match: its compressor can
				// code past the end of the data.
				if (!lastFrame) {
					throw new IOException("LZX match runs past its block");
				}
				blockRemaining = Math.max(0, blockRemaining + thisRun);
			}
		}
		if (windowPosn - framePosn != frameSize && !(lastFrame && windowPosn - framePosn > frameSize)) {
			throw new IOException("LZX frame decoded to the wrong size");
		}

		System.arraycopy(window, framePosn, out, outOffset, frameSize);
		if (intelStarted && intelFileSize != 0 && frame < 32768 && frameSize > 10) {
			undoE8(out, outOffset, frameSize);
		}
		intelCurPos += frameSize;

		framePosn += frameSize;
		if (framePosn == windowSize) {
			framePosn = 0;
		}
		if (windowPosn == windowSize) {
			windowPosn = 0;
		}
		frame++;
		// Frames end on a 16-bit boundary of the input.
		if (bitsLeft > 0) {
			ensureBits(16);
		}
		if ((bitsLeft & 15) != 0) {
			removeBits(bitsLeft & 15);
		}
	}

	/** Turns the relative CALL targets of the x86 E8 filter back into absolute ones. */
	private void undoE8(byte[] data, int offset, int size) {
		int curPos = intelCurPos;
		int end = offset + size - 10;
		int i = offset;
		while (i < end) {
			if ((data[i++] & 0xFF) != 0xE8) {
				curPos++;
				continue;
			}
			int absOff = (data[i] & 0xFF) | (data[i + 1] & 0xFF) << 8 | (data[i + 2] & 0xFF) << 16
					| (data[i + 3] & 0xFF) << 24;
			if (absOff >= -curPos && absOff < intelFileSize) {
				int relOff = absOff >= 0 ? absOff - curPos : absOff + intelFileSize;
				data[i] = (byte) relOff;
				data[i + 1] = (byte) (relOff >>> 8);
				data[i + 2] = (byte) (relOff >>> 16);
				data[i + 3] = (byte) (relOff >>> 24);
			}
			i += 4;
			curPos += 5;
		}
	}
}
