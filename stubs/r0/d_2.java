// Stand-in for the Firebase components library: a component (Component).
package r0;

public class d_2<T> {
    private final String name;
    private final h_2<T> factory;

    public d_2(String name, h_2<T> factory) {
        this.name = name;
        this.factory = factory;
    }

    /** The component's name, or null. */
    public String g() {
        return name;
    }

    public h_2<T> f() {
        return factory;
    }

    /** A copy with another factory. */
    public d_2<Object> r(h_2<Object> factory) {
        return new d_2<>(name, factory);
    }
}
