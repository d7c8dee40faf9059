// Stand-in for androidx viewbinding (androidx.viewbinding), written from this app's callers (the generated
// binding classes in cn/melnoto/main/databinding): a binding hands out the root view it was made from.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
