/*
 * Runs RoundCornerTransformation on a solid red 200×200 bitmap with native graphics enabled. The
 * returned bitmap must have fully transparent corner pixels and an unchanged centre pixel, and
 * transform must have recycled the source.
 */
package app.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundCornerTransformationTest {

    @Test
    public void cornersBecomeTransparentAndSourceIsRecycled() {
        Bitmap source = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        Bitmap result = new RoundCornerTransformation(RuntimeEnvironment.getApplication()).transform(source);
        // The top-left and bottom-right pixels are checked for alpha 0, while the centre at
        // (100,100) must come through as exactly the source colour.
        assertEquals(0, Color.alpha(result.getPixel(0, 0)));
        assertEquals(0, Color.alpha(result.getPixel(199, 199)));
        assertEquals(Color.RED, result.getPixel(100, 100));
        assertTrue(source.isRecycled());
    }
}
