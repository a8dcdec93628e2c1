// Stand-in for androidx.recyclerview.widget.RecyclerView (the real one keeps exceptionLabel()
// package-private): a plain ViewGroup whose exceptionLabel() names the view.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.ViewGroup;

public class RecyclerView extends ViewGroup {

    public RecyclerView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /** Names the view, for exception messages. */
    public String exceptionLabel() {
        // AndroidX's label also appends the adapter, layout manager and context.
        return " " + this;
    }
}
