// Stand-in for the library callback interface that ViewUtils' merged hooks implement.
package hooks;

public interface Hooks {
    void onBegin();

    void onEnd();
}
