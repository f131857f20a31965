/*
 * Runs TracingComponentProcessor over two components, one named and one unnamed, inside a
 * direct-executor ComponentRuntime. Each factory returns a string that includes the trace sections
 * open while it runs, and each line prints the component's name beside that string. The last line
 * lists every section that was opened, so the output shows which creations were traced.
 */
package org.garvivo.android.pesolinestamp;

import app.tracing.TracingComponentProcessor;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRuntime;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrace;

/** The README's example: mvn -B test -Dtest=TracingExample */
@RunWith(RobolectricTestRunner.class)
public class TracingExample {
    @Test
    public void run() {
        ComponentRegistrar registrar = () -> List.of(
                Component.builder(String.class).name("fire-example").factory(
                        c -> "named instance, open sections " + ShadowTrace.getCurrentSections()).build(),
                Component.builder(String.class).factory(
                        c -> "unnamed instance, open sections " + ShadowTrace.getCurrentSections()).build());
        ComponentContainer container = ComponentRuntime.builder(Runnable::run).build();
        // Components are created in registrar order, so the named one prints first.
        for (Component<?> component : new TracingComponentProcessor().processRegistrar(registrar)) {
            System.out.println(component.getName() + ": " + component.getFactory().create(container));
        }
        System.out.println("trace sections opened: " + ShadowTrace.getPreviousSections());
    }
}
