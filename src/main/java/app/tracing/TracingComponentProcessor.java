/*
 * Wraps the factory of each named Firebase component so that creating its instance runs inside a
 * Tracer section labeled with the component's name. Unnamed components pass through unchanged, and
 * the list keeps the registrar's order.
 */
package app.tracing;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;

import java.util.ArrayList;
import java.util.List;

// ComponentRegistrarProcessorの実装
// 名前付きコンポーネントの生成をトレース区間で囲む
public class TracingComponentProcessor implements ComponentRegistrarProcessor {
    /**
     * The finally block closes the section even when the factory throws, so begin and end calls
     * stay paired.
     */
    private static Object runTraced(String name, Component<?> component, ComponentContainer container) {
        try {
            Tracer.beginSection(name);
            return component.getFactory().create(container);
        } finally {
            Tracer.endSection();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Component<?>> processRegistrar(ComponentRegistrar componentRegistrar) {
        List<Component<?>> components = new ArrayList<>();
        for (Component<?> component : componentRegistrar.getComponents()) {
            String name = component.getName();
            Component<?> processed = component;
            if (name != null) {
                // The cast to Component<Object> lets withFactory accept a factory that returns
                // Object; the lambda captures the original component, so its own factory is the
                // one that runs.
                processed = ((Component<Object>) component).withFactory(container -> runTraced(name, component, container));
            }
            components.add(processed);
        }
        return components;
    }
}
