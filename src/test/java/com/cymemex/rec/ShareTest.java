/*
 * Checks Welcome's share button in both states, with the text supplied by the local server from
 * Robo.server(). Before the share text has been fetched, a click shows the no-network toast. Once
 * a background fetcher has stored the text in DbManager, a click starts a chooser around an
 * ACTION_SEND intent carrying that text.
 */
package com.cymemex.rec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.cymemex.rec.database.DbManager;
import com.renmelix.five.AdHelper;
import com.renmelix.five.R;
import com.renmelix.five.Robo;
import com.renmelix.five.Welcome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 19: share from Welcome. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void shareSendsTheServersTextAndWithoutItToasts() throws Exception {
        Robo.reset();
        Robo.server();
        AdHelper.appChannel = "official";
        Application app = RuntimeEnvironment.getApplication();
        DbManager db = DbManager.getInstance(app);
        db.saveAbcdValue("f", "100"); // Welcome then always offers share, not the app wall
        Welcome welcome;
        View share;
        // The fetcher needs the db monitor, so it stays blocked until this block ends and the
        // first click always finds no text.
        synchronized (db) { // keeps the text fetcher waiting: no text yet
            welcome = Robolectric.buildActivity(Welcome.class).setup().get();
            share = welcome.findViewById(R.id.share);
            share.performClick();
        }
        assertEquals(app.getString(R.string.rec_no_network), ShadowToast.getTextOfLatestToast());

        // Waits up to 5 s for key "a" of the efgh table, where the fetched text lands.
        Robo.waitFor(() -> db.getEfghValue("a") != null, 5000);
        share.performClick();
        Intent chooser = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("我在玩五子棋，一起来下一盘吧！", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
