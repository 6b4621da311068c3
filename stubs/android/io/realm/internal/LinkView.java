// Stand-in for the Realm Java 3.x library (io.realm), written for this project.
// Compile-level only: the native link list; every method throws.
package io.realm.internal;

public class LinkView {
    public void add(long rowIndex) {
        throw new UnsupportedOperationException();
    }

    public void clear() {
        throw new UnsupportedOperationException();
    }

    public static native void nativeAdd(long nativeLinkViewPtr, long rowIndex);

    public static native void nativeClear(long nativeLinkViewPtr);
}
