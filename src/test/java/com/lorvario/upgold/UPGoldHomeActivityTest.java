package com.lorvario.upgold;

import android.app.Dialog;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model.User;
import com.lorvario.util.config.UpGoldPrefs;
import com.velrodor.tradesdk.moudle.UPGoldBulletin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The gold home, opened as TradeFragment opens it (no extras); bulletins show once after a login. */
@RunWith(RobolectricTestRunner.class)
public class UPGoldHomeActivityTest {

    private static UPGoldBulletin bulletin(String title, String content) {
        UPGoldBulletin b = new UPGoldBulletin();
        b.title = title;
        b.content = content;
        b.pDate = "2017-03-01";
        return b;
    }

    @Test
    public void showsBulletinsAfterLoginOnly() {
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(new User(42L, "老王"));
        UPGoldHomeActivity a = Robolectric.buildActivity(UPGoldHomeActivity.class).setup().get();
        a.showBulletin(Arrays.asList(bulletin("休市通知", "%E4%BC%91%E5%B8%82"), bulletin("交易提示", "x")));
        assertNull(ShadowDialog.getLatestDialog());
        UpGoldPrefs.setQueryBull(a, true);
        a.showBulletin(new ArrayList<UPGoldBulletin>());
        assertNull(ShadowDialog.getLatestDialog());
        a.showBulletin(Arrays.asList(bulletin("休市通知", "%E4%BC%91%E5%B8%82"), bulletin("交易提示", "x")));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("1/2)", ((TextView) d.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("休市", ((TextView) d.findViewById(R.id.tvMessage)).getText().toString());
        d.dismiss();
        assertEquals(false, UpGoldPrefs.isQueryBull(a));
    }
}
