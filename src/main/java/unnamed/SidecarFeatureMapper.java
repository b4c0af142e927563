/*
 * Function adapter that casts its argument to a SidecarDisplayFeature and returns
 * SidecarConverter's conversion of it. Any other argument type throws ClassCastException.
 */
package unnamed;

import androidx.window.sidecar.SidecarDisplayFeature;

public final class SidecarFeatureMapper implements Identifier {
    @Override
    public final Object invoke(Object obj) {
        return SidecarConverter.convert((SidecarDisplayFeature) obj);
    }
}
