/*
 * Converts bytes to and from standard Base64 text, using the '+' and '/' alphabet and '=' padding.
 * encode packs each three bytes into a 24-bit number and emits four 6-bit symbols. decode runs the
 * text through decodeInto into an in-memory byte stream, and decodeInto uses decodeChar to map
 * each symbol back to its value.
 */
package com.cymemex.rec.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Coder {
	final private static char[] base64Alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	/**
	 * A '=' maps to 0 so that a padded group still forms a full 24-bit number, and any other
	 * symbol outside the alphabet throws a RuntimeException. For example, 'a' gives 97 - 97 + 26 =
	 * 26.
	 */
	static private int decodeChar(char charInThere) {
		int i;
		if (charInThere >= 'A' && charInThere <= 'Z')
			i = charInThere - 65;
		else if (charInThere >= 'a' && charInThere <= 'z')
			i = charInThere - 97 + 26;
		else if (charInThere >= '0' && charInThere <= '9')
			i = charInThere - 48 + 26 + 26;
		else {
			switch (charInThere) {
			case '+':
				i = 62;
				break;
			case '/':
				i = 63;
				break;
			case '=':
				i = 0;
				break;
			default:
				throw new RuntimeException("unexpected code: " + charInThere);
			}
		}
		return i;
	}

	static public String encode(byte byteArray[]) {
		int i = 0;
		int j = byteArray.length;

		StringBuffer tempStringBuffer = new StringBuffer((byteArray.length * 3) / 2);

		// The loop runs while at least three bytes remain (i <= length - 3), and k counts the
		// groups written since the last space.
		for (int m = j - 3, k = 0; i <= m;) {
			int n = ((byteArray[i] & 0xff) << 16 | (byteArray[(i + 1)] & 0xff) << 8 | byteArray[(i + 2)] & 0xff);
			tempStringBuffer.append(base64Alphabet[(n >> 18 & 0x3F)]);
			tempStringBuffer.append(base64Alphabet[(n >> 12 & 0x3F)]);
			tempStringBuffer.append(base64Alphabet[(n >> 6 & 0x3F)]);
			tempStringBuffer.append(base64Alphabet[(n & 0x3F)]);
			i += 3;
			// a space after every 15 groups
			if (k++ >= 14) {
				k = 0;
				tempStringBuffer.append(" ");
			}
		}
		// Two leftover bytes (for example 5 bytes, where i = 3 = j - 2) give 16 bits, which become
		// three symbols and one '='.
		if (i == 0 + j - 2) {
			int n = ((byteArray[i] & 0xff) << 16 | (byteArray[(i + 1)] & 0xff) << 8);

			tempStringBuffer.append(base64Alphabet[(n >> 18 & 0x3F)]);
			tempStringBuffer.append(base64Alphabet[(n >> 12 & 0x3F)]);
			tempStringBuffer.append(base64Alphabet[(n >> 6 & 0x3F)]);
			tempStringBuffer.append("=");
		} else if (i == 0 + j - 1) {
			int n = (byteArray[i] & 0xff) << 16;
			tempStringBuffer.append(base64Alphabet[(n >> 18 & 0x3F)]);
			tempStringBuffer.append(base64Alphabet[(n >> 12 & 0x3F)]);

			tempStringBuffer.append("==");
		}

		return tempStringBuffer.toString();
	}

	static private void decodeInto(String base64Data, OutputStream decodedOutput) throws IOException {
		int length = base64Data.length();
		int i = 0;
		while (true) {
			// Characters at or below a space, such as the spaces that encode inserts, are skipped
			// only before a group starts. After that, the group's four characters must follow one
			// another with no gap.
			if ((i < length) && (base64Data.charAt(i) <= ' ')) {
				i++;
				continue;
			}
			if (i == length)
				return;
			int characterNum = (decodeChar(base64Data.charAt(i)) << 18)
					+ (decodeChar(base64Data.charAt(i + 1)) << 12)
					+ (decodeChar(base64Data.charAt(i + 2)) << 6)
					+ decodeChar(base64Data.charAt(i + 3));
			int b1 = characterNum >> 16 & 0xFF;
			int b2 = characterNum >> 8 & 0xFF;
			int b3 = characterNum & 0xFF;
			decodedOutput.write(b1);
			// A '=' in the third position means the group holds a single real byte. Decoding stops
			// after the first padded group, and any text after it is ignored.
			if (base64Data.charAt(i + 2) == '=') {
				return;
			}

			decodedOutput.write(b2);
			if (base64Data.charAt(i + 3) == '=') {
				return;
			}

			decodedOutput.write(b3);
			i += 4;
		}
	}

	/**
	 * An IOException becomes an unchecked RuntimeException. An empty or all-whitespace string
	 * gives an empty array.
	 */
	static public byte[] decode(String base64Data) {
		ByteArrayOutputStream decodedData = new ByteArrayOutputStream();
		try {
			decodeInto(base64Data, decodedData);
		} catch (IOException ioexception) {
			throw new RuntimeException();
		}
		byte result[] = decodedData.toByteArray();
		try {
			decodedData.close();
		} catch (IOException ioexception) {
			System.err.println("Error while decoding BASE64: " + ioexception.toString());
		}
		return result;
	}
}
