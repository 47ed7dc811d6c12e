/*
 * A music file the user can pick, serialized into the cached scan list. Its identity is its path
 * alone.
 */
package beltatix.clockmaster.proto;

import java.io.Serializable;

/**
 * A music file on the device; two are the same when their paths are.
 */
public class Music implements Serializable {

    /**
     * A fixed id keeps lists written earlier readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String path;
    /**
     * Left out of equals() and hashCode(), so a selected and an unselected copy of one file are
     * equal.
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Music)) {
            return false;
        }
        String otherPath = ((Music) o).path;
        // Two null paths count as equal; a null path never equals a set one.
        return path == null ? otherPath == null : path.equals(otherPath);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
