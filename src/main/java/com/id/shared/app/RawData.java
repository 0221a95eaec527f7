/*
 * Holds a private copy of a byte array and converts it to and from an uppercase hex string, with
 * two characters per byte and the high nibble first. set copies its input, but get returns the
 * internal array itself, so a caller that writes to it changes the held bytes. main reads a hex
 * text file whole with readTextFile, decodes it with setAsString and writes the bytes with
 * writeByteArray. It needs two arguments, the input path and then the output path, and does
 * nothing with fewer.
 */
package com.id.shared.app;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class RawData {
	
	/**
	 * Starts empty in the no-argument constructor; every setter replaces it with a newly allocated
	 * array.
	 */
	private byte[] rawData;
	
	public RawData() {
		this.rawData = new byte[0];
	}
	
	public RawData(byte[] rawData) {
		set(rawData);
	}
	
	public void set(byte[] rawData) {
		// Copying element by element keeps later changes to the caller's array from reaching this
		// object; a null argument throws NullPointerException here.
		this.rawData = new byte[rawData.length];
		for (int i = 0; i < rawData.length; i++) {
			this.rawData[i] = rawData[i];
		}
	}
	
	public byte[] get() {
		return this.rawData;
	}
	
	public String toString() {
		// Two hex digits per byte, so 3 bytes give 6 chars and empty data gives an empty string.
		char[] hexChars = new char[this.rawData.length * 2];
		int curByte;
		boolean noMoreBits = false; 
		// Mit byte-Arrays ist es kompliziert mit Hexzahlen umzugehen, weil das Vorzeichen stoert:
		// byte ist signed.
		// Idee hier ist eine Zahl >= 0 zu haben und mit %16 und /16 zu zerlegen.
		for (int i = 0; i < this.rawData.length; i++) {
			curByte = this.rawData[i];
			if (curByte < 0) {
				// Maps the signed range -128..-1 onto 128..255, so byte -1 becomes 255 and prints
				// as FF.
				curByte = 256 + curByte; 
			}	
			// 			hoehere Hex-Ziffer - Wert ist immer >= 0
			switch (curByte / 16) {
				// curByte / 16 is the high nibble written at the even index: 171 / 16 = 10 gives
				// 'A'.
				case 0:  {hexChars[2 * i] = '0'; break;}
				case 1:  {hexChars[2 * i] = '1'; break;}
				case 2:  {hexChars[2 * i] = '2'; break;}
				case 3:  {hexChars[2 * i] = '3'; break;}
				case 4:  {hexChars[2 * i] = '4'; break;}
				case 5:  {hexChars[2 * i] = '5'; break;}
				case 6:  {hexChars[2 * i] = '6'; break;}
				case 7:  {hexChars[2 * i] = '7'; break;}
				case 8:  {hexChars[2 * i] = '8'; break;}
				case 9:  {hexChars[2 * i] = '9'; break;}
				case 10: {hexChars[2 * i] = 'A'; break;}
				case 11: {hexChars[2 * i] = 'B'; break;}
				case 12: {hexChars[2 * i] = 'C'; break;}
				case 13: {hexChars[2 * i] = 'D'; break;}
				case 14: {hexChars[2 * i] = 'E'; break;}
				case 15: {hexChars[2 * i] = 'F'; break;}
			}
			//			niedrigere Hex-Ziffer
			switch (curByte % 16) {
				// curByte % 16 is the low nibble written at the odd index: 171 % 16 = 11 gives
				// 'B'.
				case 0:  {hexChars[2 * i + 1] = '0'; break;}
				case 1:  {hexChars[2 * i + 1] = '1'; break;}
				case 2:  {hexChars[2 * i + 1] = '2'; break;}
				case 3:  {hexChars[2 * i + 1] = '3'; break;}
				case 4:  {hexChars[2 * i + 1] = '4'; break;}
				case 5:  {hexChars[2 * i + 1] = '5'; break;}
				case 6:  {hexChars[2 * i + 1] = '6'; break;}
				case 7:  {hexChars[2 * i + 1] = '7'; break;}
				case 8:  {hexChars[2 * i + 1] = '8'; break;}
				case 9:  {hexChars[2 * i + 1] = '9'; break;}
				case 10: {hexChars[2 * i + 1] = 'A'; break;}
				case 11: {hexChars[2 * i + 1] = 'B'; break;}
				case 12: {hexChars[2 * i + 1] = 'C'; break;}
				case 13: {hexChars[2 * i + 1] = 'D'; break;}
				case 14: {hexChars[2 * i + 1] = 'E'; break;}
				case 15: {hexChars[2 * i + 1] = 'F'; break;}
			}
		}
		return new String(hexChars);
	}

	public void setAsString(String inString) {
		int curByte = 0;
		// Half the length, rounded down, so an odd trailing character is ignored: "ABC" yields one
		// byte.
		this.rawData = new byte[inString.length() / 2];
		for (int i = 0; i < inString.length() / 2; i++) {
			//		hoehere Ziffer als oberes Halbbyte setzen
			switch (inString.charAt(i * 2)) {
				// Input must be uppercase hex; a character that matches no case leaves curByte at
				// the value from the previous pair.
				case '0':  {curByte = 0; break;}
				case '1':  {curByte = 16; break;}
				case '2':  {curByte = 32; break;}
				case '3':  {curByte = 48; break;}
				case '4':  {curByte = 64; break;}
				case '5':  {curByte = 80; break;}
				case '6':  {curByte = 96; break;}
				case '7':  {curByte = 112; break;}
				case '8':  {curByte = 128; break;}
				case '9':  {curByte = 144; break;}
				case 'A': {curByte = 160; break;}
				case 'B': {curByte = 176; break;}
				case 'C': {curByte = 192; break;}
				case 'D': {curByte = 208; break;}
				case 'E': {curByte = 224; break;}
				case 'F': {curByte = 240; break;}
			}
			//		Ziffer in byte dazu addieren
			switch (inString.charAt(i * 2 + 1)) {
				// Adds the low nibble, so "AB" gives 160 + 11 = 171.
				case '0':  {curByte += 0; break;}
				case '1':  {curByte += 1; break;}
				case '2':  {curByte += 2; break;}
				case '3':  {curByte += 3; break;}
				case '4':  {curByte += 4; break;}
				case '5':  {curByte += 5; break;}
				case '6':  {curByte += 6; break;}
				case '7':  {curByte += 7; break;}
				case '8':  {curByte += 8; break;}
				case '9':  {curByte += 9; break;}
				case 'A': {curByte += 10; break;}
				case 'B': {curByte += 11; break;}
				case 'C': {curByte += 12; break;}
				case 'D': {curByte += 13; break;}
				case 'E': {curByte += 14; break;}
				case 'F': {curByte += 15; break;}
			}
			//		jetzt noch auf den signed-Wertebereich von byte abbilden
			if (curByte > 127) {
				// 171 becomes 171 - 256 = -85, the same bit pattern 0xAB stored as a signed byte.
				curByte -= 256;
			}
			this.rawData[i] = (byte)curByte;
		}
	}

	public int getSize() {
		// Returns 0 for a null array as well as for an empty one.
		if (this.rawData == null) { return 0; }
		else { return this.rawData.length; }
	}
	
	public static String readTextFile(String filename) {
		String myString = "";
		// Reads in chunks of 1048576 chars and appends each chunk to the result.
		char[] inBuf = new char[1048576];
		int inLen;
		try (FileReader inFile = new FileReader(filename);
				BufferedReader bufIn = new BufferedReader(inFile)) {
			do {
				// The loop goes on only while a read fills the whole buffer; a shorter read ends
				// it.
				inLen = bufIn.read(inBuf, 0, 1048576);
				myString += new String(inBuf, 0, inLen);
			} while (inLen >= 1048576);
		} catch (Exception ex) { ex.printStackTrace(); }
		// Any exception, such as a missing file, is printed, and the text read so far, possibly
		// empty, is returned.
		return myString;
	}
	
	public static void writeByteArray(String filename, byte[] output) throws IOException {
		File outFile = new File(filename);
		// try-with-resources closes the stream even if write fails; an existing file is
		// overwritten, and IOException passes to the caller.
		try (FileOutputStream out = new FileOutputStream(outFile)) {
			out.write(output);
		}
	}

	public static void main(String[] args) throws IOException {
		if (args.length > 1) {
			String tmpString = readTextFile(args[0]);
			RawData tmpData = new RawData();
			tmpData.setAsString(tmpString);
			writeByteArray(args[1], tmpData.get());
		}
	}
}
