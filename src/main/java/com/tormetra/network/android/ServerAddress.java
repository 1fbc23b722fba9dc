/*
 * One stored server address with its type, database id, the servant names it serves and a failure
 * count that ConfigStore raises in place.
 */
package com.tormetra.network.android;

import android.text.TextUtils;

final class ServerAddress
{
    public final int type;
    public final int id;
    public final String address;
    public final String[] servants;
    public int failedCount;

    public ServerAddress(int id, int type, String address, String[] servants, int failedCount)
    {
        this.id = id;
        this.type = type;
        this.address = address;
        this.servants = servants;
        this.failedCount = failedCount;
    }

    /**
     * Scores 1 for an entry with no servants, 2 when servant equals a listed name ignoring case,
     * else 0; an empty servant matches only servant-less entries.
     */
    public int matchScore(String servant)
    {
        int result = 0;
        if (servants == null || servants.length == 0)
        {
            result = 1;
        }
        else if (!TextUtils.isEmpty(servant))
        {
            for (int i = 0; i < servants.length; i++)
            {
                if (servants[i] != null
                    && servants[i].compareToIgnoreCase(servant) == 0)
                {
                    result = 2;
                    break;
                }
            }
        }
        return result;
    }
}
