package support;

import android.app.Activity;
import android.app.ActivityGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's Activity shadow keeps a parent of its own; the app's screens (all ActivityGroups) that
 * MainGroupActivity starts as its tabs answer getParent() with the real one.
 */
@Implements(ActivityGroup.class)
public class ShadowGroupChild extends ShadowActivityGroup {
    @RealObject
    private ActivityGroup real;

    @Implementation
    @Override
    protected Activity getParent() {
        Activity parent = super.getParent();
        return parent != null ? parent : ReflectionHelpers.getField(real, "mParent");
    }
}
