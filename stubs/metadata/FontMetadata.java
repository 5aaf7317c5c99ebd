// Stand-in for an emoji font's metadata table.
package metadata;

import java.nio.ByteBuffer;

public class FontMetadata {
    public int offset;
    public ByteBuffer buffer;

    public void init(int offset, ByteBuffer buffer) {
        this.offset = offset;
        this.buffer = buffer;
    }
}
