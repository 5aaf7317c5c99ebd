// Stand-in for a chart render source.
package render;

public interface RenderSource {
}
