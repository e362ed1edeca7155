// Stand-in for androidx.camera.view.PreviewView (CameraX), which no registry reachable here serves.
// The camera is a device this machine lacks: this is a plain view that shows nothing.
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Lacks getSurfaceProvider, unlike CameraX's PreviewView.
 */
public class PreviewView extends FrameLayout {
    public PreviewView(Context context) { super(context); }
    public PreviewView(Context context, AttributeSet attrs) { super(context, attrs); }
}
