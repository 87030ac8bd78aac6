/*
 * Immutable pair whose getters return the constructor's values unchanged; the thumbnail file is
 * never opened here.
 */
package data;

/**
 * One row of the theme list: the name EditPreviewActivity compares and the thumbnail in
 * assets/thumb.
 */
public class ThemeItem {
    private String name;
    private String thumbName;

    public ThemeItem(String name, String thumbName) {
        this.name = name;
        this.thumbName = thumbName;
    }

    public String getName() {
        return name;
    }

    public String getThumbName() {
        return thumbName;
    }
}
