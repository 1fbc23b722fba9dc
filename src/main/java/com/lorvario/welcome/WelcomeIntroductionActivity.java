/*
 * Welcome introduction screen: a four-page ViewPager with a dot indicator, a button that opens
 * login, and an error dialog raised from intent extras. onCreate builds the views, connects
 * IntroPagerAdapter to the pager and IntroPageChangeListener to the indicator, and then checks the
 * code extra. The listener reads and writes pageIndex, movedBack and movedForward and fetches
 * fragments through the adapter's getPageFragment.
 */
package com.lorvario.welcome;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lorvario.R;
import com.lorvario.http.common.HttpManager;
import com.lorvario.http.util.UserPreferences;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.indicator.CirclePageIndicator;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.welcome.fragment.BaseWelComeFragment;
import com.lorvario.welcome.fragment.WelcomeFragment;
import com.lorvario.welcome.fragment.WelcomeContentFragment;

/*
 * 欢迎介绍页面
 */
public class WelcomeIntroductionActivity extends TJRBaseActionBarActivity implements View.OnClickListener {
  private Button nextButton;
  private CirclePageIndicator indicator;
  private SharedPreferences prefs;
  /**
   * The three arrays are parallel and indexed by page position. Their index 0 entries are never
   * read, because page 0 is built without them.
   */
  private String[] tabNames = {"", "\u5708\u5b50", "K\u7ebf\u89d2\u6597\u573a", "\u7ec4\u4ef6\u5e02\u573a"};
  private String[] tabDescriptions = {"", "\u8ba4\u8bc6\u8eab\u8fb9\u7684\u6295\u8d44\u8005",
      "\u6700\u706b\u7206\u7684\u7092\u80a1\u6e38\u620f", "\u8ba9\u7092\u80a1\u53d8\u5f97\u66f4\u6709\u8da3"};
  private int[] pageImages = {R.drawable.ic_welcome_show, R.drawable.ic_welcome_show_1, R.drawable.ic_welcome_show_2, R.drawable.ic_welcome_show_3};

  BaseDialog errorDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    HttpManager.getInstance().setUserInfo(getApp().getCurrentUser());
    HttpManager.getInstance().setCallback(null);

    actionBar.hide();
    prefs = UserPreferences.getLocalPreferences(this);

    setContentView(R.layout.welcome_introduction_last);

    nextButton = (Button) findViewById(R.id.btnNext);
    nextButton.setOnClickListener(new LoginClickListener(this));

    pager = (ViewPager) findViewById(R.id.pager);
    IntroPagerAdapter adapter = new IntroPagerAdapter(getSupportFragmentManager());
    // The adapter must be set before the indicator is bound, because the indicator reads the
    // pager's adapter.
    pager.setAdapter(adapter);

    indicator = (CirclePageIndicator) findViewById(R.id.indicator);
    indicator.setPageColor(0xFFDDDDDD);
    indicator.setFillColor(0xFF58C0EB);

    indicator.setViewPager(pager);

    // The indicator takes the pager's page-change slot for itself and forwards events, so the
    // listener is attached here rather than on the pager.
    indicator.setOnPageChangeListener(new IntroPageChangeListener(this, adapter));

    String msg = getIntent().getStringExtra("msg");
    // A missing code yields 0, which shows no dialog; only 40008 and 40009 do.
    int code = getIntent().getIntExtra("code", 0);
    if (code == 40008 || code == 40009) {
      showErrorDialog(msg);
    }
  }

  ViewPager pager;

  /**
   * The last selected page starts at 0, like the pager; the two flags are set and cleared within
   * each onPageSelected call.
   */
  int pageIndex;
  boolean movedBack;
  boolean movedForward;

  /**
   * One fragment per position is kept in the FragmentManager. instantiateItem goes through
   * getPageFragment, so the listener gets the same instance the pager shows.
   */
  class IntroPagerAdapter extends FragmentPagerAdapter {
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      return getPageFragment(container, position);
    }

    public IntroPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    /**
     * Returns the fragment already added for this position, or one built by getItem. The cast
     * holds because getItem only returns BaseWelComeFragment.
     */
    public BaseWelComeFragment getPageFragment(ViewGroup container, int position) {
      return (BaseWelComeFragment) super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
      BaseWelComeFragment result;
      switch (position) {
        case 0:
          result = WelcomeFragment.newInstance();
          break;

        default:
          // Example: position 2 builds a content page from tabNames[2], tabDescriptions[2] and
          // pageImages[2]. Each array must be at least as long as tabNames.
          result = WelcomeContentFragment.newInstance(tabNames[position], tabDescriptions[position], pageImages[position]);
          break;
      }

      return result;
    }

    @Override
    public int getCount() {
      return tabNames.length;
    }
  }

  private void showErrorDialog(String msg) {
    // The dialog is built only once, so its message comes from the first call; later calls only
    // show it again.
    if (errorDialog == null) {
      errorDialog = new IntroErrorDialog(this, this);
      errorDialog.setTitleText("\u9519\u8bef\u63d0\u793a");
      errorDialog.setMessageText(msg);
      errorDialog.setCancelable(false);
      errorDialog.setCancelVisibility(View.GONE);
      errorDialog.setConfirmText("\u786e\u5b9a");
    }
    // Skips showing while the activity is finishing, when its window may be gone, and never shows
    // the dialog twice at once.
    if (!isFinishing() && !errorDialog.isShowing()) {
      errorDialog.show();
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
