package com.fenrilio.qshop;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.fenrilio.qshop.activity.CityActivity;
import com.fenrilio.qshop.activity.GuideActivity;
import com.fenrilio.qshop.activity.NavigationActivity;

import org.junit.Test;

/** The start: the guide on the first start only, then the main screen with the home tab filled. */
public class StartTest extends JobTest {

    static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void firstStartShowsTheGuideThenHomeListsGoods() {
        GuideActivity guide = start(GuideActivity.class, launcher());
        tap(guide, "立即体验");
        assertTrue(guide.isFinishing());
        NavigationActivity navigation = next(NavigationActivity.class);
        // No city is saved yet, so the home tab asks for one first.
        tap(next(CityActivity.class), "北京");
        settle();
        ListView home = homeList(navigation);
        home.setSelection(home.getHeaderViewsCount());
        settle();
        assertNotNull(find(home, "有机菠菜"));
        assertNotNull(find(navigation.getWindow().getDecorView(), "北京"));

        GuideActivity second = start(GuideActivity.class, launcher());
        assertTrue(second.isFinishing());
        assertNotNull(next(NavigationActivity.class));
    }
}
