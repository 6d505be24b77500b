/*
 * Checks Authenticate: encrypt returns text that differs from the input, and decrypting that text
 * restores it. Both the plain listener and the flag listener get it back, and the flag variant
 * also returns the number passed in. Garbage cipher text ends in a toast of the server error.
 * Results arrive through callbacks, so each is written into a small array the lambda can change,
 * and waitFor polls until it is set.
 */
package braratix.vapmy.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import braratix.vapmy.app.activity.MainActivity;
import braratix.vapmy.app.utils.Authenticate;

/**
 * The server encrypts a string and decrypts it back, with and without a flag.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticateTest extends ServerTest {

    @Test
    public void encryptThenDecryptGivesTheTextBack() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] encrypted = new String[1];
        // The cast chooses which listener interface the lambda implements, and so which callback
        // Authenticate calls.
        new Authenticate(activity, (Authenticate.OnEncryptedListener) text -> encrypted[0] = text).encrypt("some text");
        waitFor(() -> encrypted[0] != null);
        assertNotEquals("some text", encrypted[0]);

        String[] decrypted = new String[2];
        int[] flag = new int[1];
        new Authenticate(activity, (Authenticate.OnDecryptedListener) text -> decrypted[0] = text).decrypt(encrypted[0]);
        // The flag passed to decrypt, 7 here, must come back unchanged beside the text.
        new Authenticate(activity, (Authenticate.OnDecryptedFlagListener) (text, f) -> {
            decrypted[1] = text;
            flag[0] = f;
        }).decrypt(encrypted[0], 7);
        // Both decrypt calls run at once, and the wait covers both.
        waitFor(() -> decrypted[0] != null && decrypted[1] != null);
        assertEquals("some text", decrypted[0]);
        assertEquals("some text", decrypted[1]);
        assertEquals(7, flag[0]);
    }

    @Test
    public void decryptOfGarbageToastsTheError() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        new Authenticate(activity, (Authenticate.OnDecryptedListener) text -> { }).decrypt("not a cipher text");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The server answers the garbage with status 400, which the toast shows through the
        // server-error message.
        assertEquals("Server error (400)", ShadowToast.getTextOfLatestToast());
    }
}
