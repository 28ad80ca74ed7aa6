package com.galvator.bohagetstarted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheLanguages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioButton english = activity.findViewById(R.id.radioEnglish);
        assertTrue(english.isChecked());
        assertEquals("[enableAutoRotation(false), enableAutoRotation(false), enableSmartAutoRotation(false), setLanguage(en, US)]", activity.csdkManager.calls.toString());
    }
}
