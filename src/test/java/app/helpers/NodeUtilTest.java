/*
 * Checks the node helpers under Robolectric. A fake root answers view-id searches from a list the
 * test grows, so updateTabTitle and updateTabTitleFlag are tested both before and after a
 * tab-title node exists. Once that node exists, the title text must be stored in the app's shared
 * preferences under the tab-title key. A second test checks containsSameNode against lists that do
 * and do not hold the node.
 */
package app.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.accessibility.AccessibilityNodeInfo;

import com.ixmefen.hongbaotixingtools.RpApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.constants.AppConstants;
import app.wechat.WechatViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NodeUtilTest {

    /**
     * Builds a node with only a view id and text set, since the fake root's search matches on the
     * id and the stored title comes from the text.
     */
    private static AccessibilityNodeInfo node(String viewId, String text) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setViewIdResourceName(viewId);
        node.setText(text);
        return node;
    }

    @Test
    public void tabTitleIsStoredWhenWechatsTitleNodeIsThere() {
        // Shared with the anonymous root below, so nodes added later in the test are seen by its
        // later searches.
        List<AccessibilityNodeInfo> children = new ArrayList<>();
        // plays the accessibility framework's search of WeChat's window
        AccessibilityNodeInfo root = new AccessibilityNodeInfo() {
            // Returns every child whose resource name equals the requested id, in insertion order,
            // or an empty list when none match.
            @Override
            public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByViewId(String viewId) {
                List<AccessibilityNodeInfo> found = new ArrayList<>();
                for (AccessibilityNodeInfo child : children) {
                    if (viewId.equals(child.getViewIdResourceName())) {
                        found.add(child);
                    }
                }
                return found;
            }
        };
        // With only an unrelated id present, updateTabTitle reports false and updateTabTitleFlag
        // reports true.
        children.add(node("com.tencent.mm:id/other", "x"));
        assertFalse(NodeUtil.updateTabTitle(root));
        assertTrue(NodeUtil.updateTabTitleFlag(root));

        // Once a node with the tab-title id is present, both results flip, and that node's text is
        // the value written to preferences.
        children.add(node(WechatViewIds.INSTANCE.tabTitleId(), "微信(3)"));
        assertTrue(NodeUtil.updateTabTitle(root));
        assertFalse(NodeUtil.updateTabTitleFlag(root));
        assertEquals("微信(3)", RpApplication.sp().getString(AppConstants.getTabTitleKey(), ""));
    }

    @Test
    public void containsSameNodeFindsAnEqualNode() {
        AccessibilityNodeInfo a = node("a", "x");
        AccessibilityNodeInfo b = node("b", "y");
        // b is found in the list [a, b] but not in [a], so a match needs the node to be among the
        // list's members.
        assertTrue(NodeUtil.containsSameNode(b, new ArrayList<>(Arrays.asList(a, b))));
        assertFalse(NodeUtil.containsSameNode(b, new ArrayList<>(Arrays.asList(a))));
    }
}
