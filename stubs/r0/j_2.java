// Stand-in for the Firebase components library: the processor of a registrar's components
// (ComponentRegistrarProcessor).
package r0;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

public interface j_2 {
    List<d_2<?>> a(ComponentRegistrar componentRegistrar);
}
