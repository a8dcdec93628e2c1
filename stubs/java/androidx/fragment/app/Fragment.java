// Stand-in for androidx.fragment.app.Fragment (the real one needs a chain of further AARs just to
// load): a plain object, named by its own toString.
package androidx.fragment.app;

/**
 * Unlike AndroidX's Fragment, it keeps Object's toString.
 */
public class Fragment {
}
