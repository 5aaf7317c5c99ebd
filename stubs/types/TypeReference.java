// Stand-in for a Kotlin type reference.
package types;

public interface TypeReference {
}
