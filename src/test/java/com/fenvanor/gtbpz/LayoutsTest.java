/*
 * Inflates every layout in the app's R.layout under the app theme, so a missing theme attribute,
 * custom view or include fails the test with the name of the layout.
 */
package com.fenvanor.gtbpz;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /** Each layout R.java names inflates under the app theme (its custom views and includes resolve). */
    @Test
    public void everyLayoutInflatesUnderTheAppTheme() throws Exception {
        ContextThemeWrapper themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.ThemeMuYu);
        LayoutInflater inflater = LayoutInflater.from(themed);
        // getFields lists each public constant in R.layout, one per layout. Each layout gets a new
        // parent, so the child count reflects only that layout.
        for (Field field : R.layout.class.getFields()) {
            FrameLayout parent = new FrameLayout(themed);
            // The layout is attached to the parent, which lets layouts with a merge root inflate
            // too. The assertion message is the field name, so a failure says which layout broke.
            inflater.inflate(field.getInt(null), parent, true);
            assertTrue(field.getName(), parent.getChildCount() > 0);
        }
    }
}
