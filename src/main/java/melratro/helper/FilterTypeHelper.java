/*
 * Maps a FilterType to the Android resource IDs the UI shows for it: a string name, a colour and a
 * thumbnail drawable. The three methods are independent switches with the same shape. A constant
 * with no case falls back to the resource used for NONE, and a null argument throws
 * NullPointerException at the switch.
 */
package melratro.helper;

import com.valdelix.baselibrary.egl.filter.type.FilterType;

import melratro.vison.com.ceshi.R;

public class FilterTypeHelper {

    /**
     * Returns a string resource ID; NONE and any constant without a case both give filter_none.
     */
    public static int FilterType2Name(FilterType filterType) {
        switch (filterType) {
            case NONE:
                return R.string.filter_none;
            case SUNSET:
                return R.string.filter_sunset;

            case COOL:
                return R.string.filter_cool;

            case EVERGREEN:
                return R.string.filter_evergreen;

            case FAIRYTALE:
                return R.string.filter_fairytale;

            case ROMANCE:
                return R.string.filter_romance;

            case ANTIQUE:
                return R.string.filter_antique;

            case NOSTALGIA:
                return R.string.filter_nostalgia;

            case CALM:
                return R.string.filter_calm;

            case LATTE:
                return R.string.filter_latte;

            case SKETCH:
                return R.string.filter_sketch;
        }

        // Reached only by constants that have no case above.
        return R.string.filter_none;
    }

    /**
     * Several filters share a colour: ROMANCE, ANTIQUE and NOSTALGIA all get
     * filter_color_green_dark, and CALM and LATTE both get filter_color_brown. SKETCH has no case
     * here, so it falls through to the grey light fallback that NONE also uses.
     */
    public static int FilterType2Color(FilterType filterType) {
        switch (filterType) {
            case NONE:
                return R.color.filter_color_grey_light;
            case SUNSET:
                return R.color.filter_color_brown_light;

            case COOL:
                return R.color.filter_color_blue_dark;

            case EVERGREEN:
                return R.color.filter_color_blue_dark_dark;

            case FAIRYTALE:
                return R.color.filter_color_blue;

            case ROMANCE:
                return R.color.filter_color_green_dark;

            case ANTIQUE:
                return R.color.filter_color_green_dark;

            case NOSTALGIA:
                return R.color.filter_color_green_dark;

            case CALM:
                return R.color.filter_color_brown;

            case LATTE:
                return R.color.filter_color_brown;

        }
        // Reached by SKETCH and by any other constant without a case.
        return R.color.filter_color_grey_light;
    }

    /**
     * Returns a thumbnail drawable ID; NONE maps to the original thumbnail, which is also the
     * fallback for any unlisted constant.
     */
    public static int FilterType2Thumb(FilterType filterType) {
        switch (filterType) {
            case NONE:
                return R.drawable.filter_thumb_original;
            case SUNSET:
                return R.drawable.filter_thumb_sunset;

            case COOL:
                return R.drawable.filter_thumb_cool;

            case EVERGREEN:
                return R.drawable.filter_thumb_evergreen;

            case FAIRYTALE:
                return R.drawable.filter_thumb_fairytale;

            case ROMANCE:
                return R.drawable.filter_thumb_romance;

            case ANTIQUE:
                return R.drawable.filter_thumb_antique;

            case NOSTALGIA:
                return R.drawable.filter_thumb_nostalgia;

            case CALM:
                return R.drawable.filter_thumb_calm;

            case LATTE:
                return R.drawable.filter_thumb_latte;

            case SKETCH:
                return R.drawable.filter_thumb_sketch;

        }
        return R.drawable.filter_thumb_original;
    }


}
