/*
 * Opens the fragment's linkUrl in CommonWebViewActivity under the bundle key urls, reaching the
 * fragment through the held LoadPmiGamesTask.
 */
package com.lorvario.circle.fragment;

import android.os.Bundle;
import android.view.View;

import com.lorvario.util.IntentUtil;
import com.lorvario.web.CommonWebViewActivity;

class PmiGameLinkClickListener implements android.view.View.OnClickListener {
    final com.lorvario.circle.fragment.CirclePmiGameFragment.LoadPmiGamesTask holder;

    PmiGameLinkClickListener(com.lorvario.circle.fragment.CirclePmiGameFragment.LoadPmiGamesTask loadpmigamestask) {
        holder = loadpmigamestask;
    }

    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("urls", holder.fragment.linkUrl);
        // Sets the fragment's reloadOnResume flag before the web view starts, on every click.
        holder.fragment.reloadOnResume = true;
        IntentUtil.startActivity(holder.fragment.getActivity(), CommonWebViewActivity.class, bundle);
    }
}
