/*
 * Static helpers that join strings, numbers and object descriptions, build StringBuilders, and
 * wrap two Play services calls; none of them keeps state.
 */
package app.text;

import android.os.Parcel;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzayu;

import org.xmlpull.v1.XmlPullParser;

/**
 * Helper methods to collapse repetitive String and Builder construction.
 */
public class StringUtils {

    /** Concatenates a prefix, a fragment and a suffix. */
    public static String concatFragment(String prefix, Fragment value, String suffix) {
        // String concatenation inserts value.toString(), or "null" when value is null.
        return prefix + value + suffix;
    }

    public static int lengthPlus(String s, int x) {
        // String.valueOf turns null into "null", so lengthPlus(null, 2) returns 6.
        return String.valueOf(s).length() + x;
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat3(String a, String b, String c) {
        return a + b + c;
    }

    public static String concatMixed(String a, String b, String c, int d, String e) {
        // Evaluated left to right as strings, so d is added as digits: ("a", "b", "c", 12, "e")
        // gives "abc12e".
        return a + b + c + d + e;
    }

    /**
     * Mutates the caller's builder; the returned string also includes whatever it held before.
     */
    public static String append2(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String append3(XmlPullParser p, StringBuilder sb, String a) {
        sb.append(p.getPositionDescription());
        sb.append(a);
        return sb.toString();
    }

    public static int computeScaled(int a, int m, int d, int x) {
        // Integer arithmetic, multiplying then dividing with truncation toward zero: (7, 3, 2, 1)
        // gives 21 / 2 = 10, plus 1 = 11. a * m can overflow int before the division.
        return a * m / d + x;
    }

    public static StringBuilder buildWithCapacity(int size, String a, String b, String c, String d) {
        return new StringBuilder(size).append(a).append(b).append(c).append(d);
    }

    public static StringBuilder startBuilder(String a) {
        return new StringBuilder().append(a);
    }

    public static StringBuilder concatToBuilder(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    /**
     * Passes message and ex to zzayu.zzc, then returns a new RemoteException that carries neither
     * of them.
     */
    public static RemoteException createRemoteException(String message, Throwable ex) {
        zzayu.zzc(message, ex);
        return new RemoteException();
    }


    /**
     * Recycles the parcel after reading the binder, so the caller must not use the parcel
     * afterwards.
     */
    public static IObjectWrapper readWrapper(Parcel parcel) {
        IObjectWrapper wrap = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return wrap;
    }

    public static String buildStringWithInt(int capacity, String s, int i) {
        // capacity only sizes the builder; the result is never cut to that length.
        return new StringBuilder(capacity).append(s).append(i).toString();
    }

    public static String buildStringWithTwoInts(int capacity, String s, int i, String s1, int i1) {
        // As in buildStringWithInt, capacity only presizes the builder.
        return new StringBuilder(capacity).append(s).append(i).append(s1).append(i1).toString();
    }

    public static String buildStringTwo(int capacity, String s, String s1) {
        return new StringBuilder(capacity).append(s).append(s1).toString();
    }
    public static String buildStringThree(int capacity, String s, String s2, String s3) {
        return new StringBuilder(capacity).append(s).append(s2).append(s3).toString();
    }
    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder sb) {
        // Like append2, this mutates the given builder and returns all of its contents.
        sb.append(recyclerView.exceptionLabel());
        return sb.toString();
    }
    public static String concatInt(String s, int i) {
        return s + i;
    }
}
