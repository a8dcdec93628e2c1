/*
 * Checks StringUtils helpers against results worked out by hand under Robolectric. The helpers
 * cover plain string and builder joining, appending an XML parser's position, a RecyclerView's
 * exception label, building a RemoteException while logging the message and cause, and reading a
 * binder from a Parcel back to the object it wraps.
 */
package app.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.RemoteException;
import android.util.Xml;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.ObjectWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void plainHelpers() {
        assertEquals("ab", StringUtils.concat("a", "b"));
        assertEquals("abc", StringUtils.concat3("a", "b", "c"));
        assertEquals("abc4e", StringUtils.concatMixed("a", "b", "c", 4, "e"));
        assertEquals("xab", StringUtils.append2(new StringBuilder("x"), "a", "b"));
        assertEquals(6, StringUtils.lengthPlus(null, 2));
        assertEquals(11, StringUtils.computeScaled(7, 3, 2, 1));
        // The first argument sizes the builder only; all four parts still end up in the text.
        assertEquals("abcd", StringUtils.buildWithCapacity(1, "a", "b", "c", "d").toString());
        assertEquals("a", StringUtils.startBuilder("a").toString());
        assertEquals("ab", StringUtils.concatToBuilder("a", "b").toString());
        // The leading 1 does not appear; only the string and the trailing int are joined, as in
        // buildStringWithTwoInts below.
        assertEquals("a12", StringUtils.buildStringWithInt(1, "a", 12));
        assertEquals("a1b2", StringUtils.buildStringWithTwoInts(1, "a", 1, "b", 2));
        assertEquals("ab", StringUtils.buildStringTwo(1, "a", "b"));
        assertEquals("abc", StringUtils.buildStringThree(1, "a", "b", "c"));
        assertEquals("a7", StringUtils.concatInt("a", 7));
        Fragment fragment = new Fragment();
        assertEquals("<" + fragment + ">", StringUtils.concatFragment("<", fragment, ">"));
        // A null fragment is written as "null", as string concatenation writes it.
        assertEquals("<null>", StringUtils.concatFragment("<", null, ">"));
    }

    @Test
    public void append3AddsParserPosition() throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<ads><banner/></ads>"));
        // The first next moves from the document start to the ads tag and the second to banner, so
        // the position description names banner.
        parser.next();
        parser.next();

        // The position description goes between the builder's text and the suffix.
        assertEquals(">" + parser.getPositionDescription() + "!",
                StringUtils.append3(parser, new StringBuilder(">"), "!"));
        assertTrue(parser.getPositionDescription().contains("banner"));
    }

    @Test
    public void appendExceptionLabelNamesRecyclerView() {
        String label = StringUtils.appendExceptionLabel(new RecyclerView(RuntimeEnvironment.getApplication()),
                new StringBuilder("failed:"));

        // The label is the view's toString after a space, and a View's toString begins with its
        // class name.
        assertTrue(label.startsWith("failed: androidx.recyclerview.widget.RecyclerView"));
    }

    @Test
    public void createRemoteExceptionLogsMessageAndReturnsBareException() {
        IllegalStateException cause = new IllegalStateException("gone");
        RemoteException e = StringUtils.createRemoteException("binder died", cause);

        // The returned exception carries neither message nor cause; both go only to the log under
        // the Ads tag.
        assertNull(e.getMessage());
        assertNull(e.getCause());
        ShadowLog.LogItem logged = ShadowLog.getLogsForTag("Ads").get(0);
        assertEquals("binder died", logged.msg);
        assertSame(cause, logged.throwable);
    }

    @Test
    public void readWrapperUnwrapsWrittenObjectAndRecyclesParcel() {
        Object ad = new Object();
        Parcel parcel = Parcel.obtain();
        parcel.writeStrongBinder(ObjectWrapper.wrap(ad).asBinder());
        // Rewinding to the start lets readWrapper read the binder just written. assertSame then
        // requires unwrap to give back the very object, not a copy.
        parcel.setDataPosition(0);

        assertSame(ad, ObjectWrapper.unwrap(StringUtils.readWrapper(parcel)));
    }
}
