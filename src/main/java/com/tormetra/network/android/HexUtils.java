/*
 * Two string helpers: lowercase hex encoding of bytes, and a case-insensitive prefix test.
 */
package com.tormetra.network.android;

class HexUtils
{
    public static String toHexString(byte[] data)
    {
        String hexString = null;
        if (data != null && data.length != 0)
        {
            StringBuilder stringBuilder = new StringBuilder(data.length * 2);
            for (int i = 0; i < data.length; i++)
            {
                // Pads bytes below 0x10 to two digits, so 0x0A gives "0a" and -1 (0xFF) gives
                // "ff"; null or empty input returns null.
                if ((data[i] & 0xFF) < 0x10)
                {
                    stringBuilder.append("0");
                }
                stringBuilder.append(Long.toString(data[i] & 0xFF, 0x10));
            }
            hexString = stringBuilder.toString();
        }
        return hexString;
    }

    public static boolean startsWithIgnoreCase(String localString, String header)
    {
        boolean result = false;
        if (localString == null || header == null)
        {
            // Two nulls count as a match and one null does not; a longer header never matches.
            result = (localString == null && header == null);
        }
        else if (header.length() <= localString.length())
        {
            result = localString.regionMatches(true, 0, header, 0, header.length());
        }
        return result;
    }
}
