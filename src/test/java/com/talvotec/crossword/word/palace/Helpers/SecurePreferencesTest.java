/*
 * Checks SecurePreferences against Robolectric's SharedPreferences. A value written by one
 * instance comes back through another instance with the same name and key. The raw file holds
 * neither the plain key name nor the plain value, and a different secureKey reads null. Removing a
 * key or clearing the file leaves nothing to read.
 */
package com.talvotec.crossword.word.palace.Helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SecurePreferencesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void valuesComeBackThroughANewInstanceAndAreStoredEncrypted() {
        // Separate instances for writing and reading show that the value survives through the
        // stored file, not through object state.
        new SecurePreferences(context, "prefs", "T69121518E", true).put("userCoin", "2650");

        assertEquals("2650", new SecurePreferences(context, "prefs", "T69121518E", true).getString("userCoin"));
        Map<String, ?> raw = context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getAll();
        assertEquals(1, raw.size());
        assertFalse(raw.containsKey("userCoin"));
        assertFalse(raw.values().iterator().next().toString().contains("2650"));
        // Another secureKey derives another key-name IV and key, so the lookup misses the stored
        // entry.
        assertNull("another key reads nothing", new SecurePreferences(context, "prefs", "other", true).getString("userCoin"));
    }

    @Test
    public void aMissingOrRemovedKeyGivesNull() {
        SecurePreferences prefs = new SecurePreferences(context, "prefs", "key", false);
        assertNull(prefs.getString("never"));

        prefs.put("a", "1");
        prefs.put("b", "2");
        prefs.removeValue("a");
        assertNull(prefs.getString("a"));
        assertEquals("2", prefs.getString("b"));
        prefs.clear();
        assertNull(prefs.getString("b"));
    }
}
