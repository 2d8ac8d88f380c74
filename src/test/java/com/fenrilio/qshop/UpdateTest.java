package com.fenrilio.qshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The update prompt at the main screen's start, by the version the replacement knows as latest. */
public class UpdateTest extends JobTest {

    /** Starts the main screen; the prompt's dialog, or null when none shows. */
    private static AlertDialog startAndPrompt() {
        mainScreen();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), "有新版本更新") != null ? dialog : null;
    }

    private static void tapIn(AlertDialog dialog, String text) {
        tap(find(dialog.getWindow().getDecorView(), text));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void newerVersionIsOfferedInTheMarket() {
        tapIn(startAndPrompt(), "确定");
        Intent market = started();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.fenrilio.nfjc", market.getDataString());

        tapIn(startAndPrompt(), "取消");
        assertNull(started());
    }

    @Test
    public void sameVersionGetsNoPrompt() throws Exception {
        server.store.version("1.0");
        assertNull(startAndPrompt());
    }
}
