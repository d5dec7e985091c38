/*
 * Robolectric test for the red packet history screen. Records are written straight into the
 * packet_record table. The list must show them newest first, or a single empty-state row when the
 * table is empty. Confirming the delete dialog must empty both the list and the store.
 */
package com.ixmefen.hongbaotixingtools.view.activity;

import static com.ixmefen.hongbaotixingtools.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.ixmefen.hongbaotixingtools.R;
import com.ixmefen.hongbaotixingtools.StubServerRule;
import com.ixmefen.hongbaotixingtools.data.db.PacketRepository;
import com.ixmefen.hongbaotixingtools.view.PacketList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PackageListActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /** A record as the packet watcher would store it, written with plain SQL. */
    private static void insert(String title, String content, long time) {
        // try-with-resources closes the helper and its database after the insert. The values are
        // bound as arguments in column order: title, content, time.
        try (PacketRepository.Helper helper = new PacketRepository.Helper(RuntimeEnvironment.getApplication())) {
            helper.getWritableDatabase().execSQL("INSERT INTO packet_record (title, content, time) VALUES (?, ?, ?)",
                    new Object[]{title, content, time});
        }
    }

    private static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void historyShowsTheStoreNewestFirstOrTheEmptyStateAndTheDeleteIconEmptiesIt() {
        ActivityController<PackageListActivity> none = Robolectric.buildActivity(PackageListActivity.class).setup();
        PacketList emptyList = none.get().findViewById(R.id.red_packet_list);
        // An empty table yields exactly one child, the empty-state text. That screen is destroyed
        // before records are inserted.
        await(() -> emptyList.getChildCount() == 1);
        assertEquals("还没有红包记录", text(emptyList.getChildAt(0)));
        none.pause().stop().destroy();

        // The record with time 2,000 is newer than the one with 1,000, so "同事群" must be the first
        // row.
        insert("家人群", "[微信红包]恭喜发财", 1_000L);
        insert("同事群", "[微信红包]大吉大利", 2_000L);
        PackageListActivity activity = Robolectric.buildActivity(PackageListActivity.class).setup().get();
        PacketList list = activity.findViewById(R.id.red_packet_list);
        await(() -> list.getChildCount() == 2);
        assertEquals("同事群", text(list.getChildAt(0).findViewById(R.id.packet_title)));
        assertEquals("[微信红包]恭喜发财", text(list.getChildAt(1).findViewById(R.id.packet_content)));

        activity.findViewById(R.id.delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_ok).performClick();
        // After confirming, the list again has a single child with no packet_title view, which is
        // the empty-state row rather than a record. The repository then returns an empty list as
        // well.
        await(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.packet_title) == null);
        assertEquals("还没有红包记录", text(list.getChildAt(0)));
        assertTrue(new PacketRepository(activity).getPacketList().isEmpty());
    }
}
