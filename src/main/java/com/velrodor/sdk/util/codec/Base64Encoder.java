/*
 * Converts a byte array to standard Base64 text, using the + and / alphabet and = padding. The
 * static block fills ENCODE_TABLE with the 64 output characters and DECODE_TABLE with the reverse
 * mapping, where -1 marks characters outside the alphabet. encodeBase64 turns each full three-byte
 * group into four characters, then encodes a one- or two-byte tail with padding.
 */
package com.velrodor.sdk.util.codec;

/**
 * Encodes raw bytes to the Base64 encoding form 
 */
public final class Base64Encoder
{
  private static char PAD_CHAR = '=';

  private static byte[] DECODE_TABLE = new byte[128];
  private static char[] ENCODE_TABLE = new char[64];

  static
  {
    for ( int i = 0; i < 128; i++ )
    {
      DECODE_TABLE[i] = (byte)-1;
    }
    for ( int i = 'Z'; i >= 'A'; i-- )
    {
      DECODE_TABLE[i] = (byte)(i - 'A');
    }
    for ( int i = 'z'; i >= 'a'; i-- )
    {
      DECODE_TABLE[i] = (byte)(i - 'a' + 26);
    }
    for ( int i = '9'; i >= '0'; i-- )
    {
      DECODE_TABLE[i] = (byte)(i - '0' + 52);
    }
    DECODE_TABLE['+'] = (byte)62;
    DECODE_TABLE['/'] = (byte)63;

    for ( int i = 0; i <= 25; i++ )
      ENCODE_TABLE[i] = (char)('A' + i);
    for ( int i = 26, j = 0; i <= 51; i++, j++ )
      ENCODE_TABLE[i] = (char)('a' + j);
    for ( int i = 52, j = 0; i <= 61; i++, j++ )
      ENCODE_TABLE[i] = (char)('0' + j);
      
    ENCODE_TABLE[62] = '+';
    ENCODE_TABLE[63] = '/';
  }

  public static String encodeBase64(byte[] bs)
  {
    // A null input returns null, and an empty array returns an empty string.
    if(bs==null){
      return null;
    }
    
  	int bitnum = bs.length * 8;
  	if(bitnum==0){
  		return "";
  	}
  	// leng is the leftover bit count: 0, 8 or 16. For example, 4 bytes give 32 bits, byteNum 1 and
  	// leng 8, so the output holds 8 characters.
  	int leng = bitnum % 24;
  	int byteNum = bitnum / 24;
  	char[] code = new char[leng==0?byteNum*4:(byteNum+1)*4];
  	
  	byte first;
  	byte second;
  	byte third;
  	int idx = 0;
  	int codeIdx = 0;
  	// each full group of three bytes becomes four characters
  	int group = 0;
  	while(group < byteNum){
  		first = bs[idx++];
  		second = bs[idx++];
  		third = bs[idx++];
  		byte secondLow = (byte)(second & 15);
    	byte firstLow = (byte)(first & 3);
    	// Java bytes are signed and >> copies the sign bit, so for negative bytes the XOR clears
    	// the copied high bits. For 0xFF, -1 >> 2 is -1, and -1 ^ 192 cast to byte is 63.
    	byte firstHigh = (first & -128) == 0 ? (byte)(first >> 2) : (byte)(first >> 2 ^ 192);
    	byte secondHigh = (second & -128) == 0 ? (byte)(second >> 4) : (byte)(second >> 4 ^ 240);
    	byte thirdHigh = (third & -128) == 0 ? (byte)(third >> 6) : (byte)(third >> 6 ^ 252);
    	// For the bytes 0x4D 0x61 0x6E, this group yields the indexes 19, 22, 5 and 46, which
    	// spell TWFu.
    	code[codeIdx++] = ENCODE_TABLE[firstHigh];
    	code[codeIdx++] = ENCODE_TABLE[secondHigh | firstLow << 4];
    	code[codeIdx++] = ENCODE_TABLE[thirdHigh | secondLow << 2];
    	code[codeIdx++] = ENCODE_TABLE[third & 63];
    	group++;
  	}
  	
  	// One leftover byte yields two characters plus two pads; two leftover bytes yield three
  	// characters plus one pad.
  	if(leng == 8){
  		first = bs[idx];
  		byte firstLow = (byte)(first & 3);
  		byte firstHigh = (first & -128) == 0 ? (byte)(first >> 2) : (byte)(first >> 2 ^ 192);
  		code[codeIdx++] = ENCODE_TABLE[firstHigh];
  		code[codeIdx++] = ENCODE_TABLE[firstLow << 4];
  		code[codeIdx++] = PAD_CHAR;
  		code[codeIdx++] = PAD_CHAR;
  	} else if (leng == 16){
  		first = bs[idx++];
  		second = bs[idx];
  		byte secondLow = (byte)(second & 15);
    	byte firstLow = (byte)(first & 3);
    	byte firstHigh = (first & -128) == 0 ? (byte)(first >> 2) : (byte)(first >> 2 ^ 192);
    	byte secondHigh = (second & -128) == 0 ? (byte)(second >> 4) : (byte)(second >> 4 ^ 240);
    	code[codeIdx++] = ENCODE_TABLE[firstHigh];
    	code[codeIdx++] = ENCODE_TABLE[secondHigh | firstLow << 4];
    	code[codeIdx++] = ENCODE_TABLE[secondLow << 2];
    	code[codeIdx++] = PAD_CHAR;
  	} 
  	
  	return new String(code);

  }

}
