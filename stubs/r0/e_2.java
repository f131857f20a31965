// Stand-in for the Firebase components library: the container handed to factories
// (ComponentContainer).
package r0;

public class e_2 {
}
