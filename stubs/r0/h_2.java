// Stand-in for the Firebase components library: a component's factory (ComponentFactory).
package r0;

public interface h_2<T> {
    T a(e_2 container);
}
