package com.id.shared.encryption.rsa;

import com.id.shared.encryption.numeric.NumberCoder;
import com.id.shared.encryption.numeric.NumberCoderException;

import java.math.BigInteger;
import java.text.ParseException;

public final class RSAKey 
{

	private static final char SEPARATOR = ':';
	private static final int FORMAT_BASE = 62;
	private BigInteger d = null;
	private BigInteger n = null;
	
	
	public RSAKey(String keyString)
		throws ParseException
	{
		String numberPair[] = keyString.split(":");
		if (numberPair.length != 2) {
			throw new ParseException("Illegal RSA key format", 0);
		}
		NumberCoder numberCoder;
		try {
			numberCoder = new NumberCoder(FORMAT_BASE);
			this.d = numberCoder.string2Number(numberPair[0]);
			this.n = numberCoder.string2Number(numberPair[1]);
		} catch (NumberCoderException e) {
			throw new ParseException("Illegal RSA key format", 0);
		}
		
	}
	
	RSAKey(BigInteger d, BigInteger n)
	{
		this.d = d;
		this.n = n;
	}

	BigInteger getD() 
	{
		return d;
	}

	BigInteger getN() 
	{
		return n;
	}

	@Override
	public String toString() 
	{
		StringBuffer strBuffer = new StringBuffer();
		
		try {

			NumberCoder numberCoder;
			numberCoder = new NumberCoder(FORMAT_BASE);
			strBuffer.append(numberCoder.number2String(this.d));
			strBuffer.append(SEPARATOR);
			strBuffer.append(numberCoder.number2String(this.n));
		} catch (NumberCoderException e) {
			e.printStackTrace();
		}
		
		return strBuffer.toString();
	}
	
	public int getBitLength() {
		return n.bitLength();
	}
	
	/**
	 * One encrypted block has blocksize + 1 bytes. 
	 * The standard block size ensures that a plain block 
	 * is always smaller than the modulus key.getN(), 
	 * so it can always be encrypted.
	 * 
	 * @return (bit length of the modulus key.getN() - 1) / 8, in bytes.
	 */
	public int getStandardBlockSize() {
		return (getBitLength() - 1) / 8;
	}
	
}
