/*
 * Builds ViewPagerPhotoViewActivity from extras in three forms chosen by pageType: 1 for a list of
 * imageUrls with defaultPos, 0 for a user's head picture, 2 for a post's pictures as JSON under
 * "max". Its title is the current page, counted from 1, over the page count. Also opens
 * ShareActivity with and without a share type, checking the sheet it shows and the result it
 * returns.
 */
package com.lorvario.hotnews;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.hotnews.entity.ShareTypeEnum;
import com.lorvario.http.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An article's pictures in the photo pager, and the share sheet the share screens open. */
@RunWith(RobolectricTestRunner.class)
public class HotNewsPagesTest {

    /**
     * Builds and sets up the photo screen from an intent carrying only the given extras.
     */
    private static ViewPagerPhotoViewActivity photos(Bundle extras) {
        return Robolectric.buildActivity(ViewPagerPhotoViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ViewPagerPhotoViewActivity.class).putExtras(extras))
                .setup().get();
    }

    @Test
    public void articlePicturesOpenAtTheTappedOne() {
        // As the article page's script bridge opens them.
        Bundle extras = new Bundle();
        extras.putInt("pageType", 1);
        // defaultPos 1 is the second of the three pictures, and imgSrc names the same one, so the
        // title reads 2/3.
        extras.putInt("defaultPos", 1);
        extras.putStringArrayList("imageUrls", new ArrayList<String>(Arrays.asList(
                "http://img.example/a.jpg", "http://img.example/b.jpg", "http://img.example/c.jpg")));
        extras.putString("imgSrc", "http://img.example/b.jpg");
        ViewPagerPhotoViewActivity a = photos(extras);
        ViewPager pager = (ViewPager) a.findViewById(R.id.vpPhotos);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", a.getTitle().toString());
        // Moving to the third page changes the title to 3/3, so the title follows page changes,
        // not only the opening page.
        pager.setCurrentItem(2);
        assertEquals("3/3", a.getTitle().toString());
    }

    @Test
    public void oneHeadPictureOrAPostsPictures() {
        // A user's head picture, as the friend page opens it.
        User user = new User();
        user.setHeadurl("http://img.example/head.png");
        Bundle head = new Bundle();
        head.putInt("pageType", 0);
        // The user goes in as a Parcelable; its one head picture gives a single page and 1/1.
        head.putParcelable("user_info", user);
        assertEquals("1/1", photos(head).getTitle().toString());

        // The pictures of a post, as the square lists them.
        Bundle post = new Bundle();
        post.putInt("pageType", 2);
        // The two urls under "max" give two pages, opening on the first as 1/2.
        post.putString("picString", "{\"max\":[\"http://img.example/1.jpg\",\"http://img.example/2.jpg\"]}");
        ViewPagerPhotoViewActivity a = photos(post);
        assertEquals(2, ((ViewPager) a.findViewById(R.id.vpPhotos)).getAdapter().getCount());
        assertEquals("1/2", a.getTitle().toString());
    }

    @Test
    public void shareSheetHandsBackTheChosenTarget() {
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                        .putExtra("type", ShareTypeEnum.NEWSPAPER.type())).setup().get();
        assertEquals("报纸分享", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
        GridView grid = (GridView) a.findViewById(R.id.gvShare);
        assertEquals(7, grid.getAdapter().getCount());
        // Grid items are maps whose "text" key holds the target's label; seven targets are
        // offered, 圈子 first.
        assertEquals("圈子", ((Map<?, ?>) grid.getAdapter().getItem(0)).get("text"));
        // A null view is enough because the click is handled by position; position 3 comes back as
        // type 3 with result code 1929, and the sheet finishes.
        grid.performItemClick(null, 3, 3);
        assertEquals(1929, shadowOf(a).getResultCode());
        assertEquals(3, shadowOf(a).getResultIntent().getIntExtra("type", -1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void shareSheetWithoutATypeCloses() {
        // Without a type extra the sheet shows 参数错误 and finishes at once.
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)).setup().get();
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
