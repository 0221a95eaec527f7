/*
 * Encrypts and decrypts byte arrays and strings block by block with modular exponentiation under
 * one RSAKey, and writes the cipher numbers as fixed-width base-62 text. On encryption the source
 * bytes are followed by random padding, a 16-byte MD5 digest and a 4-byte length. The result is
 * cut into blockSize-byte plain blocks, and each is raised to key.getD() modulo key.getN() and
 * stored in blockSize + 1 bytes. Decryption runs these steps backwards, then checks the stored
 * length and digest against the recovered bytes. The string methods wrap the byte methods with
 * UTF-8 and the base-62 text layer.
 */
package com.id.shared.encryption.rsa;

import com.id.shared.encryption.numeric.NumberCoder;
import com.id.shared.encryption.numeric.NumberCoderException;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RSAEncoder {

	private static final Logger log = LoggerFactory.getLogger(RSAEncoder.class);
	/**
	 * Radix of the text form, used both to format each cipher block and to compute the fixed block
	 * width in getEncryptedNumberSize.
	 */
	private static final int BASE = 62;
	/**
	 * The last 4 bytes of the padded plain data hold the source length, and the 16 bytes before
	 * them hold its MD5 digest; decryption reads both from the end of the joined buffer.
	 */
	private static final int ORIGINAL_LENGTH_BYTE_COUNT = 4;
	private static final int ORIGINAL_HASH_VALUE_BYTE_COUNT = 16;
	private static final int RANDOM_PADDING_BYTE_COUNT = 8; //at least this many random bytes before length and hash
	/**
	 * Shared by all instances and used only to fill the random padding.
	 */
	private static final SecureRandom random = new SecureRandom();
	private int blockSize; //number of bytes encrypted in one block 
	private RSAKey key; //internal used operation key for encryptions
	/**
	 * Cached width, in base-62 characters, of one encoded cipher block; -1 means it has not been
	 * computed yet.
	 */
	private int encryptedNumberSize = -1;
	
/**
 * @param key	the largest encrypted number has the value: key.getN() - 1 
 *				This value determines the block size of the encryption. 
 *				N.B. The block size in bytes is smaller than the length of the modulo! 
 * 				key.d determines the exponent which is used for encryption. 
 * @throws RSAException if the key is null
 */
	public RSAEncoder(RSAKey key)
			throws RSAException {
			
		if (key == null) {
			throw new RSAException();
		}
		// Both byte methods derive their block widths from this value; for example, a 1024-bit
		// modulus gives 127 plain bytes and 128 cipher bytes per block.
		this.blockSize = key.getStandardBlockSize();
		this.key = key;
	}
	
	public int getBlockSize() {
		return blockSize;
	}
	
	/**
	 * Encrypts the given number. 
	 * The result of this method has the property of:
	 * a.apply(b.apply(x)) = b.apply(a.apply(x)) = x
	 * 
	 * @throws RSAException if the value is negative or greater than the modulus
	 */
	public BigInteger apply(BigInteger value)
			throws RSAException {
			
		if ((value.compareTo(key.getN()) > 0) ||
			(value.compareTo(BigInteger.ZERO) < 0)) 
		{
			throw new RSAException();
		}
		
		return value.modPow(key.getD(), key.getN());
	}
	
	/**
	 * Cuts srList into srcBlockSize-byte chunks, reads each as a number and runs apply on it,
	 * returning one number per chunk in order; a length that is not a multiple of srcBlockSize is
	 * rejected, and an empty array gives an empty result.
	 */
	private BigInteger[] applyIntern(byte[] srList, int srcBlockSize)
		throws RSAException {
		
		if (srList.length % srcBlockSize != 0) {
			throw new RSAException();
		}
		int destCount = srList.length / srcBlockSize;
		BigInteger[] destList = new BigInteger[destCount];
		BigInteger srcBlock;
		
		for (int i = 0; i < destCount; i++) {
			srcBlock = NumberCoder.bytesToBigInt(copyFromByteArray(srList, i * srcBlockSize, srcBlockSize));
			destList[i] = apply(srcBlock);
		}
		
		return destList;
	}
	
	//***************************	public methods   ****************************
	
	
	public String encrypt(String str)
			throws RSAException 
	
	{
		// Both string methods use UTF-8, so text encrypted here decodes back through
		// decrypt(String).
		byte[] encryptedBytes = encrypt(str.getBytes(StandardCharsets.UTF_8));
		String encrypted;
		try {
			encrypted = encodeBytes(encryptedBytes);
		} catch (RSAException e) {
			throw e;
		} catch (NumberCoderException e) {
			throw new RSAException(e.getMessage());
		}
		return encrypted;
	}
	
	public String decrypt(String str) 
			throws RSAException 
	{
		// decodeBytes turns the base-62 text back into blockSize + 1 byte cipher blocks before the
		// byte-level decrypt runs.
		byte[] plainBytes = decrypt(decodeBytes(str));
		return new String(plainBytes, StandardCharsets.UTF_8);
	}
	
	
	public byte[] encrypt(byte[] sourceBytes)
			throws RSAException	
	{
		
		// After padding, the length is a whole multiple of blockSize, so applyIntern does not
		// reject it here; for example, 100 source bytes with blockSize 127 become 254 bytes, or
		// two blocks.
		sourceBytes = fillArrayWithLength(sourceBytes);

		BigInteger[] encryptedBlocks = applyIntern(sourceBytes, blockSize);
		
		
		int count = encryptedBlocks.length;
		BigInteger encryptedNumber;
		byte[] encryptedBlock;
		// A result of apply can be any value below N, and N has more bits than blockSize bytes
		// hold, so each cipher block gets one byte more than a plain block.
		byte[] encryptedBytes = new byte[(blockSize + 1) * count];
		
		for (int index = 0; index < count; index++) {
			
			encryptedNumber = encryptedBlocks[index];
			try {
				encryptedBlock = NumberCoder.bigIntToBytes(encryptedNumber, blockSize + 1);
				// Converting back and comparing catches a number that does not survive the
				// fixed-width byte form; any mismatch aborts the whole encryption.
				BigInteger checkNumber = NumberCoder.bytesToBigInt(encryptedBlock);
				if (checkNumber.compareTo(encryptedNumber) != 0) {
					throw new RSAException();
				}
			} catch (NumberCoderException e) {
				throw new RSAException(e.getMessage());
			}
				
			//encryptedBlock needs one byte more than authorized to avoid problems 
			//if the high bit is used
			if (encryptedBlock.length != (blockSize + 1)) {
				throw new RSAException();
			}
			copyToByteArray(encryptedBytes, encryptedBlock, index * (blockSize + 1));
		}
		
		return encryptedBytes;
	}


	/** 
	 * Decrypts a quantity of blocks into one block. 
	 * Checks the original length and the hash value stored in the last bytes. 
	 * 
	 * @param srcBlocks A list of encrypted blocks.
	 * @return A new block with the decrypted content 
	 * @throws RSAException
	 */
	public byte[] decrypt(byte[] srcBlocks) 
			throws RSAException 
	{
		// Cipher blocks are read at blockSize + 1 bytes, and each decrypted number is written back
		// at blockSize bytes, undoing the widths used by encrypt.
		int encryptedBlockSize = blockSize + 1;
		byte[] decryptedBlock;
		BigInteger bigInt;
		BigInteger[] decryptedBlocks = applyIntern(srcBlocks, encryptedBlockSize);
		int blockCount = decryptedBlocks.length;
		byte[] decryptedBlocksWithOriginalLength = new byte[blockSize * blockCount];
	   
		for (int index = 0; index < blockCount; index++) {
			
			bigInt = decryptedBlocks[index];
			try {
				decryptedBlock = NumberCoder.bigIntToBytes(bigInt, blockSize);
			} catch (NumberCoderException e) {
				throw new RSAException(e.getMessage());
			}
			if (decryptedBlock.length != blockSize) {
				throw new RSAException();
			}
			copyToByteArray(decryptedBlocksWithOriginalLength, decryptedBlock, index * blockSize);
		}
		// The trailer sits only at the end of the last block, so the blocks are joined first and
		// checked as one buffer.
		byte[] orig = getOriginalBytes(decryptedBlocksWithOriginalLength);
		
		return orig;

	}


	
	
	
	
	//******************************* private methods ***************************************
	
	private byte[] getOriginalBytes(byte[] decryptedBlocks) 
		throws RSAException
	{
		
		int blockLength = decryptedBlocks.length;
		// Fewer than 20 bytes cannot hold the length and digest trailer; this also rejects empty
		// input, since applyIntern then returns no blocks.
		if (blockLength < ORIGINAL_LENGTH_BYTE_COUNT + ORIGINAL_HASH_VALUE_BYTE_COUNT) {
			throw new RSAException("No encrypted blocks");
		}
		byte[] originalLengthBytes = copyFromByteArray(decryptedBlocks, 
				blockLength - ORIGINAL_LENGTH_BYTE_COUNT,
				ORIGINAL_LENGTH_BYTE_COUNT);
		BigInteger bigInt = NumberCoder.bytesToBigInt(originalLengthBytes);
		int originalLength = bigInt.intValue();
		// The stored length must leave room for the 20-byte trailer. For example, a 127-byte
		// buffer built from 10 source bytes has the length 10 at offsets 123..126 and the digest
		// at 107..122; bytes 0..9 are returned, and the random padding at 10..106 is dropped.
		if (originalLength < 0 || originalLength > blockLength - ORIGINAL_LENGTH_BYTE_COUNT - ORIGINAL_HASH_VALUE_BYTE_COUNT) {
			throw new RSAException("Corrupted original length bytes");
		}
		
		byte[] definedHashValueBytes = copyFromByteArray(decryptedBlocks, 
				blockLength - ORIGINAL_LENGTH_BYTE_COUNT - ORIGINAL_HASH_VALUE_BYTE_COUNT,
				ORIGINAL_HASH_VALUE_BYTE_COUNT);
		
		byte[] origBytes = copyFromByteArray(decryptedBlocks, 0, originalLength);
		
		// The prefix selected by the stored length must hash to the stored digest, so either a
		// wrong length or wrong bytes ends in RSAException.
		checkHashValue(origBytes, definedHashValueBytes);

		
		return origBytes;
		
	}
	
	private byte[] fillArray(byte[] srcBytes) {
		
		int srcBytesLength = srcBytes.length;
		int destBytesLength;
		if (srcBytesLength % blockSize == 0) {
			return srcBytes;
		} 
		destBytesLength = (srcBytesLength / blockSize + 1) * blockSize;
		byte[] destBytes = new byte[destBytesLength];
		for (int i = 0; i < destBytesLength; i++) {
			if (i < srcBytesLength) {
				destBytes[i] = srcBytes[i];
			} else {
				destBytes[i] = 0;
			}
			
		}
		return destBytes;
		
	}
	
	private byte[] fillArrayWithLength(byte[] srcBytes) 
		throws RSAException 
	{
		
		int srcBytesLength = srcBytes.length;
		int destBytesLength = (srcBytesLength / blockSize) * blockSize;
		// Grows the target in whole blocks until, after the source, there is room for at least 8
		// random bytes plus the 20-byte trailer. The start value, floor(src/blockSize)*blockSize,
		// is never above the source length. With blockSize 127, 10 source bytes give 127 (117
		// spare), while 100 source bytes need 254, since 127 leaves only 27 spare, below 28.
		while ((destBytesLength - srcBytesLength) < (RANDOM_PADDING_BYTE_COUNT + ORIGINAL_LENGTH_BYTE_COUNT + ORIGINAL_HASH_VALUE_BYTE_COUNT)) {
			destBytesLength += blockSize;
		}
		
		byte[] destBytes = new byte[destBytesLength];
		// Covers every byte before the 20-byte trailer, so each position past the source bytes
		// gets a random value.
		for (int i = 0; i < destBytesLength - ORIGINAL_LENGTH_BYTE_COUNT - ORIGINAL_HASH_VALUE_BYTE_COUNT; i++) {
			if (i < srcBytesLength) {
				destBytes[i] = srcBytes[i];
			} else {
				destBytes[i] = (byte) random.nextInt(256); //random padding: equal texts give different blocks
			}
			
		}
		
		//write original array length to the end
		BigInteger bigInt = BigInteger.valueOf(srcBytesLength);
		byte[] byteArray;
		try {
			byteArray = NumberCoder.bigIntToBytes(bigInt, ORIGINAL_LENGTH_BYTE_COUNT);
		} catch (NumberCoderException e) {
			throw new RSAException(e.getMessage());
		}
		if (byteArray.length != ORIGINAL_LENGTH_BYTE_COUNT) {
			throw new RSAException();
		}
		copyToByteArray(destBytes, byteArray, destBytesLength - ORIGINAL_LENGTH_BYTE_COUNT);
		//write hash value
		byte[] md5ByteArray;
		int hashByteCount;
		try {
			// The digest covers only the source bytes and not the padding, which is why
			// getOriginalBytes can recompute it from the prefix alone.
			md5ByteArray = calcHashValue(srcBytes);
			hashByteCount = md5ByteArray.length;
			if (hashByteCount != ORIGINAL_HASH_VALUE_BYTE_COUNT) {
				throw new RSAException("MD5 hash value has length of " + hashByteCount + " bytes. " +
						"Expected length is " + ORIGINAL_HASH_VALUE_BYTE_COUNT);
			}
			copyToByteArray(destBytes, md5ByteArray, 
					destBytesLength - ORIGINAL_LENGTH_BYTE_COUNT - ORIGINAL_HASH_VALUE_BYTE_COUNT);
		} catch (NoSuchAlgorithmException e) {
			throw new RSAException(e.getMessage());
		}
		
		return destBytes;
		
	}
	
	private byte[] calcHashValue(byte[] srcBytes) 
			throws NoSuchAlgorithmException {
		
		// MD5 yields 16 bytes, the size that fillArrayWithLength checks against
		// ORIGINAL_HASH_VALUE_BYTE_COUNT.
		MessageDigest md5Digest = MessageDigest.getInstance("MD5");
		md5Digest.update(srcBytes);
		byte[] byteArray = md5Digest.digest();
		return byteArray;
		
	}
	
	private void checkHashValue(byte[] srcBytes, byte[] originalDigestBytes)
			throws	RSAException {
		
		try {
			byte[] recalculatedDigestBytes = calcHashValue(srcBytes);
			// Arrays.equals compares the content byte by byte; the method returns normally only on
			// a full match.
			if (Arrays.equals(originalDigestBytes, recalculatedDigestBytes)) {
				}
			else {
				throw new RSAException("Hash values are not equal");
			}
		} catch (NoSuchAlgorithmException e) {
			throw new RSAException(e.getMessage());
			
		} catch (RSAException rsaE) {
			throw rsaE;		
		}
		
		
	}
	
	private byte[] removeEndingZeroBytes(byte[] bytes)
	{
		int oldLength = bytes.length;
		int newLength = oldLength;
		for (int i = oldLength - 1; i >= 0; i--) {
			if (bytes[i] != (byte)0) {
				newLength = i + 1;
				break;
			}
		}
		if (newLength < oldLength) {
			byte[] newBytes = new byte[newLength];
			for (int i = 0; i < newLength; i++) {
				newBytes[i] = bytes[i];
			}
			return newBytes;
		}
		return bytes;
	}
	
	/**
	 * Computed on first use from N - 1, the largest possible cipher number, so its base-62 length
	 * is the widest any block can need. If NumberCoder fails, the error is logged and the value
	 * stays -1, so the next call tries again.
	 */
	private int getEncryptedNumberSize() {
		if (encryptedNumberSize == -1) {
			NumberCoder numberCoder;
			try {
				numberCoder = new NumberCoder(BASE);
				BigInteger encryptedNumber = key.getN().subtract(BigInteger.ONE);
				encryptedNumberSize = numberCoder.number2String(encryptedNumber).length();
			} catch (NumberCoderException e) {
				log.error("Fehler in RSAEncoder.getEncryptedNumberSize():", e);
			}
		}
		return encryptedNumberSize;
	}
	
	
	
	
	private String encodeBytes(byte[] bytes) 
			throws RSAException, NumberCoderException 
	{
		StringBuffer encryptedStringBuffer = new StringBuffer();
		BigInteger encryptedNumber;

		int encryptedBlockSize = blockSize + 1;
		int blockCount = bytes.length / encryptedBlockSize; 
		if (bytes.length % encryptedBlockSize != 0) {
			throw new RSAException("encrypt(String): encryptedBytes.length % encryptedBlockSize != 0");
		}
		// Every block is written at this same width, which lets decodeBytes split the text by
		// position without separators.
		int encNumSize = getEncryptedNumberSize();
		NumberCoder numberCoder = new NumberCoder(BASE);
		for (int index = 0; index < blockCount; index++) {
			encryptedNumber = NumberCoder.bytesToBigInt(copyFromByteArray(bytes, index * encryptedBlockSize, encryptedBlockSize));
			// A block at or above N cannot have come from apply, so it is rejected before
			// formatting.
			if (encryptedNumber.compareTo(key.getN()) >= 0) {
				throw new RSAException("encodeBytes(byte[]): big >= key.getN()\n" +
						"big        = " + encryptedNumber + "\n" +
						"key.getN() = " + key.getN());
			}
		
			String byteString = numberCoder.number2String(encryptedNumber, encNumSize);
			if (byteString.length() != encNumSize) {
				throw new RSAException("encodeBytes(byte[]): chunkString.length()=" + byteString.length() 
						+ ", encryptedNumberSize() = " + encNumSize);
			}
			encryptedStringBuffer.append(byteString);
		}
		String finalString = encryptedStringBuffer.toString();
		return finalString;
	}
	
	private byte[] decodeBytes(String str) 
			throws RSAException  
	{
		// This local blockSize is the character width of one text block and hides the field;
		// this.blockSize + 1 below is the byte width of one cipher block.
		int blockSize = getEncryptedNumberSize();
		
		// Text whose length is not a multiple of the width cannot be a sequence of whole blocks.
		if (str.length() % blockSize != 0) {
			throw new RSAException();
		}
		int blockCount = str.length() / blockSize;
		int numberBytesLength = this.blockSize + 1;
		byte[] numberBytes = new byte[blockCount * numberBytesLength];
		byte[] numberBytesBlock;
		
		try {
			
			NumberCoder numberCoder = new NumberCoder(BASE);
			for (int i = 0; i < blockCount; i++) {
				String blockString = str.substring(i * blockSize, (i + 1) * blockSize);
				BigInteger encryptedNumber = numberCoder.string2Number(blockString);
				numberBytesBlock = NumberCoder.bigIntToBytes(encryptedNumber, numberBytesLength);
				if (numberBytesBlock.length != numberBytesLength) {
					throw new RSAException();
				}
				copyToByteArray(numberBytes, numberBytesBlock, i * numberBytesLength);
				
			}
			
		} catch (NumberCoderException e) {
			throw new RSAException(e.getMessage());
		}
	
		return numberBytes;
	}
	
	
	/**
	 * Writes all of srcArr into destArr starting at offset; the caller must make sure it fits, or
	 * Java throws ArrayIndexOutOfBoundsException.
	 */
	private static void copyToByteArray(byte[] destArr, byte[] srcArr, int offset) 
	{
		int srcArrLength = srcArr.length;
		for (int i = 0; i < srcArrLength; i++) {
			destArr[offset + i] = srcArr[i];
		}
	}
	
	/**
	 * Returns a new array holding length bytes of src from offset onward, under the same bounds
	 * rule.
	 */
	private static byte[] copyFromByteArray(byte[] src, int offset, int length) 
	{
		byte[] destArr = new byte[length];
		for (int i = 0 ; i < length ; i++) {
			destArr[i] = src[offset+i];
		}
		return destArr;
	}
	

	
public static void main(String[] args) 
	{
		
		
	}
	
	
	
	
	
}
