package com.id.shared.encryption.rsa;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;

public class RSAKeyGen {

    private RSAKey privateKey = null;
	private RSAKey publicKey = null;
    private int bitLength = 0;
    
            
    /**
     * In order to generate an n bit key the two prime numbers 
     * p and q should be half the bitlength of n.
     * 
     * @param n the requested bit length of the modulus
     */
    public void generate(int n) 
    {
        
        
        Random r = new SecureRandom();
        BigInteger p=null;
        BigInteger q=null;
        BigInteger n1 = null;
        BigInteger phi = null;
        //Find large probable primes
        n++;
         do	{	
             p = BigInteger.probablePrime(n/2 + 1, r);
             q = BigInteger.probablePrime(n/2 + 1, r);
             n1  = (p.multiply(q));
         } while ( n1.bitLength() < n );
        
        
        //Compute /phi(n) = (p-1)(q-1)
        phi=(p.subtract(new BigInteger("1"))).multiply(q.subtract(new BigInteger("1")));
                
        /* Find e such that gcd(e,/phi(n))=1 */ 
        BigInteger e = BigInteger.probablePrime(n,r);
        while ( !( (e.gcd (phi)).equals(BigInteger.ONE) ) 
        ) {
            e = e.subtract(BigInteger.ONE);
        }

        BigInteger d = e.modInverse(phi);
        privateKey = new RSAKey(d, n1);
        publicKey = new RSAKey(e, n1);
        bitLength = n1.bitLength();
        
    }
    
    public int getBitLength() {
		return bitLength;
	}    

	public RSAKey getPrivateKey() {
		return privateKey;
	}

	public RSAKey getPublicKey() {
		return publicKey;
	}

    

}
