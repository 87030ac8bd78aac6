/*
 * Immutable pair whose getters return exactly what the constructor got, with no null or format
 * checks.
 */
package data;

/**
 * One .mp3 file found on external storage: its file name and absolute path.
 */
public class SongItem {
    private String name;
    private String path;

    public SongItem(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
