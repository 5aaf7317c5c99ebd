// Stand-in for the minified androidx ActivityResultContract that ViewUtils names in its contract hooks.
package androidx.activity;

public class q_2 {
}
