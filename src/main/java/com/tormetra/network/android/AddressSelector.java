/*
 * Picks a server address for a type and servant name from the list ConfigStore holds, falling back
 * to a fixed per-type address when no stored entry matches or the chosen one has failed too often.
 * Failures are written back through ConfigStore, so later calls see the raised counts. An optional
 * listener is told each time the fallback is used.
 */
package com.tormetra.network.android;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;

import java.util.List;

final class AddressSelector
{
    private final ConfigStore mConfigStore;
    private final Context mContext;
    private final SparseArrayCompat<String> mFallbackAddresses;

    private OnNoBestAddressListener listener;

    public AddressSelector(Context context, ConfigStore configStore, SparseArrayCompat<String> fallbackAddresses)
    {
        mContext = context.getApplicationContext();
        mConfigStore = configStore;
        mFallbackAddresses = fallbackAddresses;
    }

    public String getBestAddress(int type, String servant)
    {
        ServerAddress best = null;
        int bestScore = 0;
        List<ServerAddress> addressList = mConfigStore.getAddressList(type);
        if (addressList != null && !addressList.isEmpty())
        {
            for (ServerAddress address : addressList)
            {
                // Score 2 means the servant is listed, 1 means the entry lists no servants and
                // serves any, 0 means no match.
                int score = address.matchScore(servant);
                if (score > 0)
                {
                    if (bestScore == 0 || score > bestScore)
                    {
                        bestScore = score;
                        best = address;
                    }
                    else if (score == bestScore && address.failedCount < best.failedCount)
                    {
                        bestScore = score;
                        best = address;
                    }
                }
            }
        }
        String bestAddress;
        // Only the top-scored entry is checked: at six or more failures the fallback is used even
        // if a lower-scored entry is healthy.
        if (best == null || best.failedCount > 5)
        {
            bestAddress = mFallbackAddresses.get(type);
            if (listener != null)
            {
                listener.onNoBestAddress();
            }
        }
        else
        {
            bestAddress = best.address;
        }
        return bestAddress;
    }

    public void setListener(OnNoBestAddressListener listener)
    {
        this.listener = listener;
    }

    public void reportFailure(int type, String address)
    {
        mConfigStore.addressFailed(type, address);
    }

    public interface OnNoBestAddressListener
    {
        void onNoBestAddress();
    }
}
