package com.quararex.location.util;

public class Base64 {

	   public static byte[] decode(String s) {
	        byte[] bytes = s.getBytes();
	        int len = bytes.length;

	        // at most 3 output bytes for every 4 input bytes
	        Decoder decoder = new Decoder(new byte[len * 3 / 4]);

	        // The buffer is sized 3 bytes per 4 input bytes; with padding or skipped characters
	        // fewer are written.
	        if (!decoder.decode(bytes, len)) {
	            throw new IllegalArgumentException("bad base-64");
	        }

	        // Trims to the bytes actually written, reusing the buffer when it is exactly full.
	        byte[] result;
	        if (decoder.outputLength == decoder.output.length) {
	            result = decoder.output;
	        } else {
	            result = new byte[decoder.outputLength];
	            System.arraycopy(decoder.output, 0, result, 0, decoder.outputLength);
	        }
	        return result;
	    }
	    
	    /**
	     * Encodes a byte array into Base64 notation.
	     * @param source The data to convert
	     */
	    public static byte[] encode(byte[] source) {
	        int len = source.length;

	        Encoder encoder = new Encoder();

	        // Main 4:3
	        int outputLen = len / 3 * 4;

	        // Account for padding
	        if (encoder.doPadding) {
	            // With padding, 10 bytes give 10/3*4 = 12 plus 4 = 16. Without padding they give
	            // 12 + 2 = 14.
	            if (len % 3 > 0) {
	                outputLen += 4;
	            }
	        } else {
	            switch (len % 3) {
	                case 1:
	                    outputLen += 2;
	                    break;
	                case 2:
	                    outputLen += 3;
	                    break;
	                default:
	                    break;
	            }
	        }

	        // Account for new lines, one per 57 input bytes
	        if (encoder.doNewline && len > 0) {
	            // For 58 input bytes, (58-1)/57+1 = 2 lines. Empty input adds no line break.
	            int lines = (len - 1) / 57 + 1;
	            outputLen += (encoder.doCr ? 2 : 1) * lines;
	        }

	        encoder.output = new byte[outputLen];
	        encoder.encode(source, len);

	        // Checked only when assertions are enabled.
	        assert encoder.outputLength == outputLen;

	        return encoder.output;
	    }
	    
	    /**  Don't allow anyone to instantiate this class */
	    private Base64(){}

}
