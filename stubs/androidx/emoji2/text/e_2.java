// Stand-in for the minified androidx.emoji2 signature helper from API 28.
package androidx.emoji2.text;

public class e_2 extends d_2 {
}
