/*
 * Inflates the answer page and the input bar, and links the input bar to the web view so input
 * reaches the page. It then loads the page with the stock's code and name in its query.
 * BiaogeWebClient is given this fragment, and onFirstPageFinished shows the input hint once the
 * page is there.
 */
package com.jaldelin.stock.biaoge;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldelin.stock.component.web.DtWebView;
import com.jaldelin.stock.component.web.WebUrlHelper;
import com.lorvario.R;

/**
 * The assistant's answer page with its input bar below. The page is told the stock the assistant
 * was opened for; what the user says or types goes to the page.
 */
public class BiaogeFragment extends Fragment {

    /** Guess: the assistant's page, beside the web component's other pages. */
    static final String PAGE = "https://h5.webapp.example/biaoge.html";

    DtWebView answerWebView;
    IntelligentAnswerInputLayout inputLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.biaoge_fragment, container, false);
        answerWebView = (DtWebView) view.findViewById(R.id.wvBiaogeAnswer);
        inputLayout = (IntelligentAnswerInputLayout) view.findViewById(R.id.biaogeInput);
        // Set right after inflation, so the input bar has the page before the user can type or
        // speak.
        inputLayout.answerWebView = answerWebView;
        WebUrlHelper.initWebView(answerWebView);
        answerWebView.setWebViewClient(new BiaogeWebClient(this));
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // Absent extras give a null code and name, which go into the query in whatever form
        // formatUrl renders them.
        answerWebView.loadUrl(WebUrlHelper.formatUrl(PAGE, "secCode=%s&secName=%s&dt_from=app",
                args.getString("secCode"), args.getString("secName")));
        return view;
    }

    /** Once the page is there, the input bar shows how to ask. */
    void onFirstPageFinished() {
        // Posted, so the hint is shown from the UI thread's queue after the work already queued
        // there.
        inputLayout.post(new ShowHintRunnable(inputLayout));
    }
}
