// Stand-in for a Kotlin class reference that holds its Java class.
package jvm;

public interface ClassHolder {
    Class getJavaClass();
}
