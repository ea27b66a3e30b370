package model;

import java.util.List;

/**
 * The plain background colours ("#rrggbb") offered next to the picture backgrounds.
 */
public class ThemeColors {
    public Data data;

    public static class Data {
        public ColorList data;

        public static class ColorList {
            public List<String> color;
        }
    }
}
