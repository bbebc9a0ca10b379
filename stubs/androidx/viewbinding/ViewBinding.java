// Stand-in for androidx.viewbinding:viewbinding, which no registry here serves:
// the one interface that the view-binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
