package app.dialog;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.google.android.gms.common.Feature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * FeatureCreator reads back a Feature that Play services wrote: name, old version and no version.
 */
@RunWith(RobolectricTestRunner.class)
public class FeatureCreatorTest {
    @Test
    public void readsTheFieldsFeatureWrites() {
        Parcel parcel = Parcel.obtain();
        new Feature("sign_in", 7, -1L).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Feature feature = (Feature) new FeatureCreator().createFromParcel(parcel);
        assertEquals("sign_in", feature.getName());
        assertEquals(7, feature.getVersion());
    }
}
