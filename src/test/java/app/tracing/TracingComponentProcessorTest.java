/*
 * Checks that TracingComponentProcessor wraps only named components. A named component's factory
 * runs inside a trace section called by that name, and the section is closed again whether the
 * factory returns or throws. An unnamed component comes back as the very same object. ShadowTrace
 * records the open and the previous sections, and a ComponentRuntime with a direct executor
 * supplies the container passed to each factory.
 */
package app.tracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRuntime;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrace;

@RunWith(RobolectricTestRunner.class)
public class TracingComponentProcessorTest {
    /**
     * Runs work on the calling thread; the tests need only some container to pass to create.
     */
    private final ComponentContainer container = ComponentRuntime.builder(Runnable::run).build();

    @Test
    public void namedIsCreatedInItsSectionAndUnnamedIsPassedOn() {
        List<String> openWhileCreating = new ArrayList<>();
        Component<String> unnamed = Component.builder(String.class).factory(c -> "unnamed").build();
        ComponentRegistrar registrar = () -> List.of(Component.builder(String.class).name("named").factory(c -> {
            // Captures the sections open at the moment the factory runs, so the test can see that
            // creation happened inside the section named "named".
            openWhileCreating.addAll(ShadowTrace.getCurrentSections());
            return "made";
        }).build(), unnamed);

        List<Component<?>> processed = new TracingComponentProcessor().processRegistrar(registrar);

        assertEquals("made", processed.get(0).getFactory().create(container));
        assertEquals(List.of("named"), openWhileCreating);
        // Nothing is left open after create returns, and "named" is the only section that was
        // opened.
        assertTrue(ShadowTrace.getCurrentSections().isEmpty());
        assertEquals(List.of("named"), new ArrayList<>(ShadowTrace.getPreviousSections()));
        // The unnamed component is returned unchanged, at the same list position it had in the
        // registrar.
        assertSame(unnamed, processed.get(1));
    }

    @Test
    public void sectionIsClosedWhenFactoryThrows() {
        IllegalStateException failure = new IllegalStateException("factory failed");
        ComponentRegistrar registrar = () -> List.of(Component.builder(Object.class).name("failing").factory(c -> {
            throw failure;
        }).build());
        Component<?> processed = new TracingComponentProcessor().processRegistrar(registrar).get(0);

        // The factory's own exception reaches the caller without a wrapper, and the section is
        // still ended afterwards.
        assertSame(failure, assertThrows(IllegalStateException.class,
                () -> processed.getFactory().create(container)));
        assertTrue(ShadowTrace.getCurrentSections().isEmpty());
        assertEquals(List.of("failing"), new ArrayList<>(ShadowTrace.getPreviousSections()));
    }
}
