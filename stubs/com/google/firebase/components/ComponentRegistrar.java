// Stand-in for the Firebase components library (com.google.firebase:firebase-components): the
// served library's ComponentRegistrar returns its own Component type, not r0.d_2.
package com.google.firebase.components;

import java.util.List;

import r0.d_2;

public interface ComponentRegistrar {
    List<d_2<?>> getComponents();
}
