package app.tracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.firebase.components.ComponentRegistrar;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrace;
import r0.d_2;
import r0.e_2;

@RunWith(RobolectricTestRunner.class)
public class TracingComponentProcessorTest {
    @Test
    public void namedIsCreatedInItsSectionAndUnnamedIsPassedOn() {
        List<String> openWhileCreating = new ArrayList<>();
        d_2<String> unnamed = new d_2<>(null, c -> "unnamed");
        ComponentRegistrar registrar = () -> List.of(new d_2<String>("named", c -> {
            openWhileCreating.addAll(ShadowTrace.getCurrentSections());
            return "made";
        }), unnamed);

        List<d_2<?>> processed = new TracingComponentProcessor().a(registrar);

        assertEquals("made", processed.get(0).f().a(new e_2()));
        assertEquals(List.of("named"), openWhileCreating);
        assertTrue(ShadowTrace.getCurrentSections().isEmpty());
        assertEquals(List.of("named"), new ArrayList<>(ShadowTrace.getPreviousSections()));
        assertSame(unnamed, processed.get(1));
    }

    @Test
    public void sectionIsClosedWhenFactoryThrows() {
        IllegalStateException failure = new IllegalStateException("factory failed");
        ComponentRegistrar registrar = () -> List.of(new d_2<Object>("failing", c -> {
            throw failure;
        }));
        d_2<?> processed = new TracingComponentProcessor().a(registrar).get(0);

        assertSame(failure, assertThrows(IllegalStateException.class,
                () -> processed.f().a(new e_2())));
        assertTrue(ShadowTrace.getCurrentSections().isEmpty());
        assertEquals(List.of("failing"), new ArrayList<>(ShadowTrace.getPreviousSections()));
    }
}
