/*
 * Builds a bare Robolectric activity, calls a Navigator route, and reads back the intent
 * Robolectric recorded instead of starting a screen. Each test checks the target class name and
 * the extras the route put on that intent.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dorlera.automobile.entity.FilterComeFrom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Routes start the screen their name says, with the extras that screen reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavigatorTest {

    @Test
    public void productListCarriesItsFilters() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Positional arguments: 77 is expected back as carTypeId and "Audi A4" as carTypeName; the
        // zeros and nulls fill the rest.
        Navigator.toSearchResult(activity, 0, 0, 77, 0, FilterComeFrom.CarType, "Audi A4", null, null, null);

        // Returns the next intent recorded by the activity's shadow and removes it; no activity is
        // actually launched.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dorlera.automobile.activity.ProductListActivity", intent.getComponent().getClassName());
        assertEquals(77, intent.getIntExtra("carTypeId", 0));
        // comeFrom travels as the enum's int value. The -1 default makes a missing extra fail,
        // rather than match a value of 0.
        assertEquals(FilterComeFrom.CarType.value, intent.getIntExtra("comeFrom", -1));
        assertEquals("Audi A4", intent.getStringExtra("carTypeName"));
    }

    @Test
    public void cancelRequireOrderAnswersToTheRequestCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Expected mapping: 5 goes to wishListId, 9 to offerListId, and 12 becomes the request
        // code.
        Navigator.toCancelRequireOrder(activity, 5, 9, 12, null);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.dorlera.automobile.activity.RequireOrderCancelActivity",
                started.intent.getComponent().getClassName());
        assertEquals(12, started.requestCode);
        assertEquals(5, started.intent.getIntExtra("wishListId", 0));
        assertEquals(9, started.intent.getIntExtra("offerListId", 0));
    }
}
