// Stand-in for androidx.viewbinding.ViewBinding (Android Gradle plugin's view binding runtime),
// which no registry reachable here serves: only the member the databinding classes call.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
