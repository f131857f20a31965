package org.garvivo.android.pesolinestamp;

import app.tracing.TracingComponentProcessor;
import com.google.firebase.components.ComponentRegistrar;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrace;
import r0.d_2;
import r0.e_2;

/** The README's example: mvn -B test -Dtest=TracingExample */
@RunWith(RobolectricTestRunner.class)
public class TracingExample {
    @Test
    public void run() {
        ComponentRegistrar registrar = () -> List.of(
                new d_2<String>("fire-example",
                        c -> "named instance, open sections " + ShadowTrace.getCurrentSections()),
                new d_2<String>(null,
                        c -> "unnamed instance, open sections " + ShadowTrace.getCurrentSections()));
        e_2 container = new e_2();
        for (d_2<?> component : new TracingComponentProcessor().a(registrar)) {
            System.out.println(component.g() + ": " + component.f().a(container));
        }
        System.out.println("trace sections opened: " + ShadowTrace.getPreviousSections());
    }
}
