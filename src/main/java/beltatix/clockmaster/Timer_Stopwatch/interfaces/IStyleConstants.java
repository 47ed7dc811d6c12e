/*
 * Colour resource arrays for background, text, toolbar and bar; each holds one colour resource, so
 * index 0 is the only valid index.
 */
package beltatix.clockmaster.Timer_Stopwatch.interfaces;

import beltatix.clockmaster.R;

/**
 * Interface for style common
 */
public interface IStyleConstants {
    int[] COLOR_BACKGROUND = {R.color.theme_1_color_tool_bar};
    int[] COLOR_TEXT = {R.color.white};
    int[] COLOR_TOOL_BAR = {R.color.app_theme_color};
    int[] COLOR_BAR = {R.color.app_theme_color};
}
