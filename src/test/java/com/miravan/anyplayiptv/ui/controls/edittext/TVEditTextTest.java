/*
 * Checks under Robolectric that TVEditText hands BACK, SEARCH, ENTER and DPAD_DOWN to its listener
 * and types other keys. A recording listener logs each callback in order.
 */
package com.miravan.anyplayiptv.ui.controls.edittext;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.KeyEvent;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TVEditTextTest {

    @Test
    public void handsBackSearchEnterAndDownToTheListenerAndTypesOtherKeys() {
        TVEditText searchEt = new TVEditText(ApplicationProvider.getApplicationContext(), null);
        List<String> calls = new ArrayList<>();
        searchEt.setListener(new TVEditText.TVEditTextListener() {
            @Override
            public void onBackKey() {
                calls.add("back");
            }

            @Override
            public void onSearchKey() {
                calls.add("search");
            }

            @Override
            public void onDownKey() {
                calls.add("down");
            }
        });

        // Each key is sent as a down/up pair. The expected list holds one entry per key, so a
        // callback fired on both actions would fail the check.
        for (int keyCode : new int[]{KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_SEARCH, KeyEvent.KEYCODE_ENTER,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_A}) {
            searchEt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            searchEt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }

        // ENTER is reported through onSearchKey, hence "search" twice; KEYCODE_A adds no callback.
        assertEquals(Arrays.asList("back", "search", "search", "down"), calls);
        // Only KEYCODE_A reaches the text; the four handed-back keys type nothing.
        assertEquals("a", searchEt.getText().toString());
    }
}
