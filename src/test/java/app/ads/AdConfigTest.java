/*
 * Tests AdConfig's id files in the test application's files directory. The publisher id is made on
 * first use, read back unchanged and stored as ASCII without the id in clear. saveIpId makes
 * isIpIdMatching true until the file is deleted. An ip.id that is not a valid encoding reads as
 * empty. setUp points AdConfig.appContext at the application, so file() resolves the same
 * directory as AdConfig.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {

    private File file(String name) {
        return new File(AdConfig.appContext.getFilesDir(), name);
    }

    @Before
    public void setUp() {
        AdConfig.appContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void publisherIdMadeOnFirstUseIsReadBack() throws Exception {
        String id = AdConfig.loadPublisherId();

        assertFalse(id.isEmpty());
        assertEquals(id, AdConfig.loadPublisherId());
        String stored = new String(Files.readAllBytes(file("p.id").toPath()));
        assertTrue(stored.matches("\\p{ASCII}+"));
        // The id must not appear in clear text in the stored file.
        assertFalse(stored.contains(id));
    }

    @Test
    public void ipIdMarksAdFreeUntilDeleted() {
        assertFalse(AdConfig.isIpIdMatching());
        AdConfig.saveIpId(false);
        assertTrue(AdConfig.isIpIdMatching());
        // Saving with false stores the publisher id as the ip id; passing true below deletes the
        // file.
        assertEquals(AdConfig.loadPublisherId(), AdConfig.loadIpId());
        AdConfig.saveIpId(true);
        assertFalse(file("ip.id").exists());
        assertFalse(AdConfig.isIpIdMatching());
    }

    @Test
    public void ipIdThatIsNoEncodingUnderItsKeyReadsEmpty() throws Exception {
        Files.write(file("ip.id").toPath(), "not an id".getBytes());
        assertEquals("", AdConfig.loadIpId());

        AdConfig.loadPublisherId();
        // Copying a real id file from p.id must still read as empty, so ip.id is accepted only as
        // an encoding under its own key.
        Files.copy(file("p.id").toPath(), file("ip.id").toPath(), StandardCopyOption.REPLACE_EXISTING);
        assertEquals("", AdConfig.loadIpId());
        assertFalse(AdConfig.isIpIdMatching());
    }
}
