package app.tracing;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import r0.d_2;
import r0.e_2;
import r0.j_2;

// r0.j_2の実装
// 名前付きコンポーネントの生成をトレース区間で囲む
public class TracingComponentProcessor implements j_2 {
    /**
     * Begin and end are paired; finally closes the section even when creation throws, so no
     * section is left open.
     */
    private static Object runTraced(String name, d_2<?> component, e_2 container) {
        try {
            Tracer.beginSection(name);
            return component.f().a(container);
        } finally {
            Tracer.endSection();
        }
    }

    @Override
    public List<d_2<?>> a(ComponentRegistrar componentRegistrar) {
        ArrayList arrayList = new ArrayList();
        for (d_2<?> component : componentRegistrar.getComponents()) {
            String name = component.g();
            d_2<?> processed = component;
            // Unnamed components are added unchanged and are not traced.
            if (name != null) {
                processed = component.r(container -> runTraced(name, component, container));
            }
            arrayList.add(processed);
        }
        return arrayList;
    }
}
