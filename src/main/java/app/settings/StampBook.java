/*
 * Tracks which cells of a 55-row by 10-column stamp grid are stamped, along with a twelve-slot
 * recent-history list and a list of selected cells kept as "row_column" strings, all held by one
 * shared instance. load reads every slot, the history and the selection from PreferenceStore. It
 * must run before any grid query, because the Slot objects are created only there. Queries scan
 * the grid in row-major order, and setStamped, recordHistory and setSelected change memory first
 * and then hand the new values to PreferenceStore. pickNextCell draws a random cell from columns 3
 * to 9 and keeps a stored miss counter that, after a long enough run, switches to any unowned
 * cell.
 */
package app.settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.garvivo.android.pesolinestamp.R;
import org.garvivo.android.pesolinestamp.util.IntentLauncher;

/**
 * The grid loops hard-code 55 rows and 10 columns instead of reading array lengths. Resizing the
 * grid therefore means changing cells, stampImages, columnEnabled, every loop bound, the 550 in
 * the percent methods, the 165 in getExtraCount and the thresholds in pickRandomCell together.
 */
public class StampBook {

	/**
	 * Cell is an inner, non-static class, so code outside StampBook needs an enclosing instance to
	 * construct one; createCell supplies that. It does not override equals or hashCode, so
	 * List.contains or remove on a Cell list compares identity, while indexOfCell and
	 * recordHistory compare the row and column fields instead.
	 */
	public class Cell {
		/**
		 * Cells built by scanning the grid have rows 0..54 and columns 0..9. History Cells read by
		 * load and Cells parsed from selected carry whatever values were stored.
		 */
		public int row;
		public int column;
		/**
		 * There is no range check, so any ints are accepted. An out-of-range row or column fails
		 * only later, with ArrayIndexOutOfBoundsException, when passed to isStamped or setStamped.
		 */
		public Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}
	}
	/**
	 * Holds the single mutable flag for one grid position; after load, cells has one Slot per
	 * position.
	 */
	private static class Slot {
		/**
		 * Every Slot is created in load and assigned from PreferenceStore on the very next
		 * statement, so this default is never observed by the other methods.
		 */
		public boolean stamped = false;
	}

    /**
     * Holds one pair of drawable resource ids per grid row, 55 rows in all, so grid row r lines up
     * with adImages[r]. Within a pair, the meaning comes from position 0 or 1, not from the id
     * names.
     */
    public static final int[][] adImages = {
        {R.drawable.img_line_01, R.drawable.img_app_ad_01},
        {R.drawable.img_line_02, R.drawable.img_app_ad_02},
        {R.drawable.img_line_03, R.drawable.img_app_ad_03},
        {R.drawable.img_app_ad_04, R.drawable.img_app_ad_05},
        {R.drawable.img_app_ad_06, R.drawable.img_app_ad_07},
        {R.drawable.img_line_06, R.drawable.img_app_ad_08},
        {R.drawable.img_app_ad_09, R.drawable.img_app_ad_10},
        {R.drawable.img_line_08, R.drawable.img_app_ad_11},
        {R.drawable.img_line_09, R.drawable.img_app_ad_12},
        {R.drawable.img_line_10, R.drawable.img_app_ad_13},
        {R.drawable.img_line_11, R.drawable.img_app_ad_14},
        {R.drawable.img_line_12, R.drawable.img_app_ad_15},
        {R.drawable.img_line_13, R.drawable.img_app_ad_16},
        {R.drawable.img_line_14, R.drawable.img_app_ad_17},
        {R.drawable.img_line_15, R.drawable.img_app_ad_18},
        {R.drawable.img_line_16, R.drawable.img_app_ad_19},
        {R.drawable.img_line_17, R.drawable.img_app_ad_20},
        {R.drawable.img_line_18, R.drawable.img_app_ad_21},
        {R.drawable.img_line_19, R.drawable.img_app_ad_22},
        {R.drawable.img_line_20, R.drawable.img_app_ad_23},
        {R.drawable.img_line_21, R.drawable.img_app_ad_24},
        {R.drawable.img_line_22, R.drawable.img_app_ad_25},
        {R.drawable.img_line_23, R.drawable.img_app_ad_26},
        {R.drawable.img_line_24, R.drawable.img_app_ad_27},
        {R.drawable.img_line_25, R.drawable.img_app_ad_28},
        {R.drawable.img_line_26, R.drawable.img_app_ad_29},
        {R.drawable.img_line_27, R.drawable.img_app_ad_30},
        {R.drawable.img_line_28, R.drawable.img_app_ad_31},
        {R.drawable.img_line_29, R.drawable.img_app_ad_32},
        {R.drawable.img_line_30, R.drawable.img_app_ad_33},
        {R.drawable.img_line_31, R.drawable.img_app_ad_34},
        {R.drawable.img_line_32, R.drawable.img_app_ad_35},
        {R.drawable.img_line_33, R.drawable.img_app_ad_36},
        {R.drawable.img_line_34, R.drawable.img_app_ad_37},
        {R.drawable.img_line_35, R.drawable.img_app_ad_38},
        {R.drawable.img_line_36, R.drawable.img_app_ad_39},
        {R.drawable.img_line_37, R.drawable.img_app_ad_40},
        {R.drawable.img_line_38, R.drawable.img_app_ad_41},
        {R.drawable.img_line_39, R.drawable.img_app_ad_42},
        {R.drawable.img_line_40, R.drawable.img_app_ad_43},
        {R.drawable.img_line_41, R.drawable.img_app_ad_44},
        {R.drawable.img_line_42, R.drawable.img_app_ad_45},
        {R.drawable.img_line_43, R.drawable.img_app_ad_46},
        {R.drawable.img_line_44, R.drawable.img_app_ad_47},
        {R.drawable.img_line_45, R.drawable.img_app_ad_48},
        {R.drawable.img_line_46, R.drawable.img_app_ad_49},
        {R.drawable.img_line_47, R.drawable.img_app_ad_50},
        {R.drawable.img_line_48, R.drawable.img_app_ad_51},
        {R.drawable.img_line_49, R.drawable.img_app_ad_52},
        {R.drawable.img_line_50, R.drawable.img_app_ad_53},
        {R.drawable.img_line_51, R.drawable.img_app_ad_54},
        {R.drawable.img_line_52, R.drawable.img_app_ad_55},
        {R.drawable.img_line_53, R.drawable.img_app_ad_56},
        {R.drawable.img_line_54, R.drawable.img_app_ad_57},
        {R.drawable.img_line_55, R.drawable.img_app_ad_58},
    };

	/**
	 * Created eagerly when the class is initialised and never reassigned. Every getInstance call
	 * returns this same object, so all callers share its grid, history and selection.
	 */
	private static StampBook instance = new StampBook();
	/**
	 * Indexed as cells[row][column], with row 0..54 and column 0..9. The array is allocated here,
	 * but its elements stay null until load fills them, so isStamped and every scan built on it
	 * throw NullPointerException if called first.
	 */
	private final Slot[][] cells = new Slot[55][10];
	/**
	 * Holds exactly twelve entries after load, most recent first, with null marking an empty slot.
	 * recordHistory keeps the size constant by removing one entry for each one it inserts.
	 */
	private final List<Cell> history = new ArrayList<StampBook.Cell>();
	/**
	 * Each entry has the form "row_column", for example "4_7". setSelected inserts new ids at the
	 * front, so the list runs newest first, and saveSelection stores it joined with commas.
	 */
	private final List<String> selected = new ArrayList<String>();

	/**
	 * Drawable ids laid out exactly like cells, as stampImages[row][column] with 55 rows of 10, so
	 * a Cell's row and column index straight into it.
	 */
	public static final int[][] stampImages = {
        {
		R.drawable.img_stamp_01_01,
		R.drawable.img_stamp_01_02,
		R.drawable.img_stamp_01_03,
		R.drawable.img_stamp_01_04,
		R.drawable.img_stamp_01_05,
		R.drawable.img_stamp_01_06,
		R.drawable.img_stamp_01_07,
		R.drawable.img_stamp_01_08,
		R.drawable.img_stamp_01_09,
		R.drawable.img_stamp_01_10
        },
        {
		R.drawable.img_stamp_02_01,
		R.drawable.img_stamp_02_02,
		R.drawable.img_stamp_02_03,
		R.drawable.img_stamp_02_04,
		R.drawable.img_stamp_02_05,
		R.drawable.img_stamp_02_06,
		R.drawable.img_stamp_02_07,
		R.drawable.img_stamp_02_08,
		R.drawable.img_stamp_02_09,
		R.drawable.img_stamp_02_10
        },
        {
		R.drawable.img_stamp_03_01,
		R.drawable.img_stamp_03_02,
		R.drawable.img_stamp_03_03,
		R.drawable.img_stamp_03_04,
		R.drawable.img_stamp_03_05,
		R.drawable.img_stamp_03_06,
		R.drawable.img_stamp_03_07,
		R.drawable.img_stamp_03_08,
		R.drawable.img_stamp_03_09,
		R.drawable.img_stamp_03_10
        },
        {
		R.drawable.img_stamp_04_01,
		R.drawable.img_stamp_04_02,
		R.drawable.img_stamp_04_03,
		R.drawable.img_stamp_04_04,
		R.drawable.img_stamp_04_05,
		R.drawable.img_stamp_04_06,
		R.drawable.img_stamp_04_07,
		R.drawable.img_stamp_04_08,
		R.drawable.img_stamp_04_09,
		R.drawable.img_stamp_04_10
        },
        {
		R.drawable.img_stamp_05_01,
		R.drawable.img_stamp_05_02,
		R.drawable.img_stamp_05_03,
		R.drawable.img_stamp_05_04,
		R.drawable.img_stamp_05_05,
		R.drawable.img_stamp_05_06,
		R.drawable.img_stamp_05_07,
		R.drawable.img_stamp_05_08,
		R.drawable.img_stamp_05_09,
		R.drawable.img_stamp_05_10
        },
        {
		R.drawable.img_stamp_06_01,
		R.drawable.img_stamp_06_02,
		R.drawable.img_stamp_06_03,
		R.drawable.img_stamp_06_04,
		R.drawable.img_stamp_06_05,
		R.drawable.img_stamp_06_06,
		R.drawable.img_stamp_06_07,
		R.drawable.img_stamp_06_08,
		R.drawable.img_stamp_06_09,
		R.drawable.img_stamp_06_10
        },
        {
		R.drawable.img_stamp_07_01,
		R.drawable.img_stamp_07_02,
		R.drawable.img_stamp_07_03,
		R.drawable.img_stamp_07_04,
		R.drawable.img_stamp_07_05,
		R.drawable.img_stamp_07_06,
		R.drawable.img_stamp_07_07,
		R.drawable.img_stamp_07_08,
		R.drawable.img_stamp_07_09,
		R.drawable.img_stamp_07_10
        },
        {
		R.drawable.img_stamp_08_01,
		R.drawable.img_stamp_08_02,
		R.drawable.img_stamp_08_03,
		R.drawable.img_stamp_08_04,
		R.drawable.img_stamp_08_05,
		R.drawable.img_stamp_08_06,
		R.drawable.img_stamp_08_07,
		R.drawable.img_stamp_08_08,
		R.drawable.img_stamp_08_09,
		R.drawable.img_stamp_08_10
        },
        {
		R.drawable.img_stamp_09_01,
		R.drawable.img_stamp_09_02,
		R.drawable.img_stamp_09_03,
		R.drawable.img_stamp_09_04,
		R.drawable.img_stamp_09_05,
		R.drawable.img_stamp_09_06,
		R.drawable.img_stamp_09_07,
		R.drawable.img_stamp_09_08,
		R.drawable.img_stamp_09_09,
		R.drawable.img_stamp_09_10
        },
        {
		R.drawable.img_stamp_10_01,
		R.drawable.img_stamp_10_02,
		R.drawable.img_stamp_10_03,
		R.drawable.img_stamp_10_04,
		R.drawable.img_stamp_10_05,
		R.drawable.img_stamp_10_06,
		R.drawable.img_stamp_10_07,
		R.drawable.img_stamp_10_08,
		R.drawable.img_stamp_10_09,
		R.drawable.img_stamp_10_10
        },
        {
		R.drawable.img_stamp_11_01,
		R.drawable.img_stamp_11_02,
		R.drawable.img_stamp_11_03,
		R.drawable.img_stamp_11_04,
		R.drawable.img_stamp_11_05,
		R.drawable.img_stamp_11_06,
		R.drawable.img_stamp_11_07,
		R.drawable.img_stamp_11_08,
		R.drawable.img_stamp_11_09,
		R.drawable.img_stamp_11_10
        },
        {
		R.drawable.img_stamp_12_01,
		R.drawable.img_stamp_12_02,
		R.drawable.img_stamp_12_03,
		R.drawable.img_stamp_12_04,
		R.drawable.img_stamp_12_05,
		R.drawable.img_stamp_12_06,
		R.drawable.img_stamp_12_07,
		R.drawable.img_stamp_12_08,
		R.drawable.img_stamp_12_09,
		R.drawable.img_stamp_12_10
        },
        {
		R.drawable.img_stamp_13_01,
		R.drawable.img_stamp_13_02,
		R.drawable.img_stamp_13_03,
		R.drawable.img_stamp_13_04,
		R.drawable.img_stamp_13_05,
		R.drawable.img_stamp_13_06,
		R.drawable.img_stamp_13_07,
		R.drawable.img_stamp_13_08,
		R.drawable.img_stamp_13_09,
		R.drawable.img_stamp_13_10
        },
        {
		R.drawable.img_stamp_14_01,
		R.drawable.img_stamp_14_02,
		R.drawable.img_stamp_14_03,
		R.drawable.img_stamp_14_04,
		R.drawable.img_stamp_14_05,
		R.drawable.img_stamp_14_06,
		R.drawable.img_stamp_14_07,
		R.drawable.img_stamp_14_08,
		R.drawable.img_stamp_14_09,
		R.drawable.img_stamp_14_10
        },
        {
		R.drawable.img_stamp_15_01,
		R.drawable.img_stamp_15_02,
		R.drawable.img_stamp_15_03,
		R.drawable.img_stamp_15_04,
		R.drawable.img_stamp_15_05,
		R.drawable.img_stamp_15_06,
		R.drawable.img_stamp_15_07,
		R.drawable.img_stamp_15_08,
		R.drawable.img_stamp_15_09,
		R.drawable.img_stamp_15_10
        },
        {
		R.drawable.img_stamp_16_01,
		R.drawable.img_stamp_16_02,
		R.drawable.img_stamp_16_03,
		R.drawable.img_stamp_16_04,
		R.drawable.img_stamp_16_05,
		R.drawable.img_stamp_16_06,
		R.drawable.img_stamp_16_07,
		R.drawable.img_stamp_16_08,
		R.drawable.img_stamp_16_09,
		R.drawable.img_stamp_16_10
        },
        {
		R.drawable.img_stamp_17_01,
		R.drawable.img_stamp_17_02,
		R.drawable.img_stamp_17_03,
		R.drawable.img_stamp_17_04,
		R.drawable.img_stamp_17_05,
		R.drawable.img_stamp_17_06,
		R.drawable.img_stamp_17_07,
		R.drawable.img_stamp_17_08,
		R.drawable.img_stamp_17_09,
		R.drawable.img_stamp_17_10
        },
        {
		R.drawable.img_stamp_18_01,
		R.drawable.img_stamp_18_02,
		R.drawable.img_stamp_18_03,
		R.drawable.img_stamp_18_04,
		R.drawable.img_stamp_18_05,
		R.drawable.img_stamp_18_06,
		R.drawable.img_stamp_18_07,
		R.drawable.img_stamp_18_08,
		R.drawable.img_stamp_18_09,
		R.drawable.img_stamp_18_10
        },
        {
		R.drawable.img_stamp_19_01,
		R.drawable.img_stamp_19_02,
		R.drawable.img_stamp_19_03,
		R.drawable.img_stamp_19_04,
		R.drawable.img_stamp_19_05,
		R.drawable.img_stamp_19_06,
		R.drawable.img_stamp_19_07,
		R.drawable.img_stamp_19_08,
		R.drawable.img_stamp_19_09,
		R.drawable.img_stamp_19_10
        },
        {
		R.drawable.img_stamp_20_01,
		R.drawable.img_stamp_20_02,
		R.drawable.img_stamp_20_03,
		R.drawable.img_stamp_20_04,
		R.drawable.img_stamp_20_05,
		R.drawable.img_stamp_20_06,
		R.drawable.img_stamp_20_07,
		R.drawable.img_stamp_20_08,
		R.drawable.img_stamp_20_09,
		R.drawable.img_stamp_20_10
        },
        {
		R.drawable.img_stamp_21_01,
		R.drawable.img_stamp_21_02,
		R.drawable.img_stamp_21_03,
		R.drawable.img_stamp_21_04,
		R.drawable.img_stamp_21_05,
		R.drawable.img_stamp_21_06,
		R.drawable.img_stamp_21_07,
		R.drawable.img_stamp_21_08,
		R.drawable.img_stamp_21_09,
		R.drawable.img_stamp_21_10
        },
        {
		R.drawable.img_stamp_22_01,
		R.drawable.img_stamp_22_02,
		R.drawable.img_stamp_22_03,
		R.drawable.img_stamp_22_04,
		R.drawable.img_stamp_22_05,
		R.drawable.img_stamp_22_06,
		R.drawable.img_stamp_22_07,
		R.drawable.img_stamp_22_08,
		R.drawable.img_stamp_22_09,
		R.drawable.img_stamp_22_10
        },
        {
		R.drawable.img_stamp_23_01,
		R.drawable.img_stamp_23_02,
		R.drawable.img_stamp_23_03,
		R.drawable.img_stamp_23_04,
		R.drawable.img_stamp_23_05,
		R.drawable.img_stamp_23_06,
		R.drawable.img_stamp_23_07,
		R.drawable.img_stamp_23_08,
		R.drawable.img_stamp_23_09,
		R.drawable.img_stamp_23_10
        },
        {
		R.drawable.img_stamp_24_01,
		R.drawable.img_stamp_24_02,
		R.drawable.img_stamp_24_03,
		R.drawable.img_stamp_24_04,
		R.drawable.img_stamp_24_05,
		R.drawable.img_stamp_24_06,
		R.drawable.img_stamp_24_07,
		R.drawable.img_stamp_24_08,
		R.drawable.img_stamp_24_09,
		R.drawable.img_stamp_24_10
        },
        {
		R.drawable.img_stamp_25_01,
		R.drawable.img_stamp_25_02,
		R.drawable.img_stamp_25_03,
		R.drawable.img_stamp_25_04,
		R.drawable.img_stamp_25_05,
		R.drawable.img_stamp_25_06,
		R.drawable.img_stamp_25_07,
		R.drawable.img_stamp_25_08,
		R.drawable.img_stamp_25_09,
		R.drawable.img_stamp_25_10
        },
        {
		R.drawable.img_stamp_26_01,
		R.drawable.img_stamp_26_02,
		R.drawable.img_stamp_26_03,
		R.drawable.img_stamp_26_04,
		R.drawable.img_stamp_26_05,
		R.drawable.img_stamp_26_06,
		R.drawable.img_stamp_26_07,
		R.drawable.img_stamp_26_08,
		R.drawable.img_stamp_26_09,
		R.drawable.img_stamp_26_10
        },
        {
		R.drawable.img_stamp_27_01,
		R.drawable.img_stamp_27_02,
		R.drawable.img_stamp_27_03,
		R.drawable.img_stamp_27_04,
		R.drawable.img_stamp_27_05,
		R.drawable.img_stamp_27_06,
		R.drawable.img_stamp_27_07,
		R.drawable.img_stamp_27_08,
		R.drawable.img_stamp_27_09,
		R.drawable.img_stamp_27_10
        },
        {
		R.drawable.img_stamp_28_01,
		R.drawable.img_stamp_28_02,
		R.drawable.img_stamp_28_03,
		R.drawable.img_stamp_28_04,
		R.drawable.img_stamp_28_05,
		R.drawable.img_stamp_28_06,
		R.drawable.img_stamp_28_07,
		R.drawable.img_stamp_28_08,
		R.drawable.img_stamp_28_09,
		R.drawable.img_stamp_28_10
        },
        {
		R.drawable.img_stamp_29_01,
		R.drawable.img_stamp_29_02,
		R.drawable.img_stamp_29_03,
		R.drawable.img_stamp_29_04,
		R.drawable.img_stamp_29_05,
		R.drawable.img_stamp_29_06,
		R.drawable.img_stamp_29_07,
		R.drawable.img_stamp_29_08,
		R.drawable.img_stamp_29_09,
		R.drawable.img_stamp_29_10
        },
        {
		R.drawable.img_stamp_30_01,
		R.drawable.img_stamp_30_02,
		R.drawable.img_stamp_30_03,
		R.drawable.img_stamp_30_04,
		R.drawable.img_stamp_30_05,
		R.drawable.img_stamp_30_06,
		R.drawable.img_stamp_30_07,
		R.drawable.img_stamp_30_08,
		R.drawable.img_stamp_30_09,
		R.drawable.img_stamp_30_10
        },
        {
		R.drawable.img_stamp_31_01,
		R.drawable.img_stamp_31_02,
		R.drawable.img_stamp_31_03,
		R.drawable.img_stamp_31_04,
		R.drawable.img_stamp_31_05,
		R.drawable.img_stamp_31_06,
		R.drawable.img_stamp_31_07,
		R.drawable.img_stamp_31_08,
		R.drawable.img_stamp_31_09,
		R.drawable.img_stamp_31_10
        },
        {
		R.drawable.img_stamp_32_01,
		R.drawable.img_stamp_32_02,
		R.drawable.img_stamp_32_03,
		R.drawable.img_stamp_32_04,
		R.drawable.img_stamp_32_05,
		R.drawable.img_stamp_32_06,
		R.drawable.img_stamp_32_07,
		R.drawable.img_stamp_32_08,
		R.drawable.img_stamp_32_09,
		R.drawable.img_stamp_32_10
        },
        {
		R.drawable.img_stamp_33_01,
		R.drawable.img_stamp_33_02,
		R.drawable.img_stamp_33_03,
		R.drawable.img_stamp_33_04,
		R.drawable.img_stamp_33_05,
		R.drawable.img_stamp_33_06,
		R.drawable.img_stamp_33_07,
		R.drawable.img_stamp_33_08,
		R.drawable.img_stamp_33_09,
		R.drawable.img_stamp_33_10
        },
        {
		R.drawable.img_stamp_34_01,
		R.drawable.img_stamp_34_02,
		R.drawable.img_stamp_34_03,
		R.drawable.img_stamp_34_04,
		R.drawable.img_stamp_34_05,
		R.drawable.img_stamp_34_06,
		R.drawable.img_stamp_34_07,
		R.drawable.img_stamp_34_08,
		R.drawable.img_stamp_34_09,
		R.drawable.img_stamp_34_10
        },
        {
		R.drawable.img_stamp_35_01,
		R.drawable.img_stamp_35_02,
		R.drawable.img_stamp_35_03,
		R.drawable.img_stamp_35_04,
		R.drawable.img_stamp_35_05,
		R.drawable.img_stamp_35_06,
		R.drawable.img_stamp_35_07,
		R.drawable.img_stamp_35_08,
		R.drawable.img_stamp_35_09,
		R.drawable.img_stamp_35_10
        },
        {
		R.drawable.img_stamp_36_01,
		R.drawable.img_stamp_36_02,
		R.drawable.img_stamp_36_03,
		R.drawable.img_stamp_36_04,
		R.drawable.img_stamp_36_05,
		R.drawable.img_stamp_36_06,
		R.drawable.img_stamp_36_07,
		R.drawable.img_stamp_36_08,
		R.drawable.img_stamp_36_09,
		R.drawable.img_stamp_36_10
        },
        {
		R.drawable.img_stamp_37_01,
		R.drawable.img_stamp_37_02,
		R.drawable.img_stamp_37_03,
		R.drawable.img_stamp_37_04,
		R.drawable.img_stamp_37_05,
		R.drawable.img_stamp_37_06,
		R.drawable.img_stamp_37_07,
		R.drawable.img_stamp_37_08,
		R.drawable.img_stamp_37_09,
		R.drawable.img_stamp_37_10
        },
        {
		R.drawable.img_stamp_38_01,
		R.drawable.img_stamp_38_02,
		R.drawable.img_stamp_38_03,
		R.drawable.img_stamp_38_04,
		R.drawable.img_stamp_38_05,
		R.drawable.img_stamp_38_06,
		R.drawable.img_stamp_38_07,
		R.drawable.img_stamp_38_08,
		R.drawable.img_stamp_38_09,
		R.drawable.img_stamp_38_10
        },
        {
		R.drawable.img_stamp_39_01,
		R.drawable.img_stamp_39_02,
		R.drawable.img_stamp_39_03,
		R.drawable.img_stamp_39_04,
		R.drawable.img_stamp_39_05,
		R.drawable.img_stamp_39_06,
		R.drawable.img_stamp_39_07,
		R.drawable.img_stamp_39_08,
		R.drawable.img_stamp_39_09,
		R.drawable.img_stamp_39_10
        },
        {
		R.drawable.img_stamp_40_01,
		R.drawable.img_stamp_40_02,
		R.drawable.img_stamp_40_03,
		R.drawable.img_stamp_40_04,
		R.drawable.img_stamp_40_05,
		R.drawable.img_stamp_40_06,
		R.drawable.img_stamp_40_07,
		R.drawable.img_stamp_40_08,
		R.drawable.img_stamp_40_09,
		R.drawable.img_stamp_40_10
        },
        {
		R.drawable.img_stamp_41_01,
		R.drawable.img_stamp_41_02,
		R.drawable.img_stamp_41_03,
		R.drawable.img_stamp_41_04,
		R.drawable.img_stamp_41_05,
		R.drawable.img_stamp_41_06,
		R.drawable.img_stamp_41_07,
		R.drawable.img_stamp_41_08,
		R.drawable.img_stamp_41_09,
		R.drawable.img_stamp_41_10
        },
        {
		R.drawable.img_stamp_42_01,
		R.drawable.img_stamp_42_02,
		R.drawable.img_stamp_42_03,
		R.drawable.img_stamp_42_04,
		R.drawable.img_stamp_42_05,
		R.drawable.img_stamp_42_06,
		R.drawable.img_stamp_42_07,
		R.drawable.img_stamp_42_08,
		R.drawable.img_stamp_42_09,
		R.drawable.img_stamp_42_10
        },
        {
		R.drawable.img_stamp_43_01,
		R.drawable.img_stamp_43_02,
		R.drawable.img_stamp_43_03,
		R.drawable.img_stamp_43_04,
		R.drawable.img_stamp_43_05,
		R.drawable.img_stamp_43_06,
		R.drawable.img_stamp_43_07,
		R.drawable.img_stamp_43_08,
		R.drawable.img_stamp_43_09,
		R.drawable.img_stamp_43_10
        },
        {
		R.drawable.img_stamp_44_01,
		R.drawable.img_stamp_44_02,
		R.drawable.img_stamp_44_03,
		R.drawable.img_stamp_44_04,
		R.drawable.img_stamp_44_05,
		R.drawable.img_stamp_44_06,
		R.drawable.img_stamp_44_07,
		R.drawable.img_stamp_44_08,
		R.drawable.img_stamp_44_09,
		R.drawable.img_stamp_44_10
        },
        {
		R.drawable.img_stamp_45_01,
		R.drawable.img_stamp_45_02,
		R.drawable.img_stamp_45_03,
		R.drawable.img_stamp_45_04,
		R.drawable.img_stamp_45_05,
		R.drawable.img_stamp_45_06,
		R.drawable.img_stamp_45_07,
		R.drawable.img_stamp_45_08,
		R.drawable.img_stamp_45_09,
		R.drawable.img_stamp_45_10
        },
        {
		R.drawable.img_stamp_46_01,
		R.drawable.img_stamp_46_02,
		R.drawable.img_stamp_46_03,
		R.drawable.img_stamp_46_04,
		R.drawable.img_stamp_46_05,
		R.drawable.img_stamp_46_06,
		R.drawable.img_stamp_46_07,
		R.drawable.img_stamp_46_08,
		R.drawable.img_stamp_46_09,
		R.drawable.img_stamp_46_10
        },
        {
		R.drawable.img_stamp_47_01,
		R.drawable.img_stamp_47_02,
		R.drawable.img_stamp_47_03,
		R.drawable.img_stamp_47_04,
		R.drawable.img_stamp_47_05,
		R.drawable.img_stamp_47_06,
		R.drawable.img_stamp_47_07,
		R.drawable.img_stamp_47_08,
		R.drawable.img_stamp_47_09,
		R.drawable.img_stamp_47_10
        },
        {
		R.drawable.img_stamp_48_01,
		R.drawable.img_stamp_48_02,
		R.drawable.img_stamp_48_03,
		R.drawable.img_stamp_48_04,
		R.drawable.img_stamp_48_05,
		R.drawable.img_stamp_48_06,
		R.drawable.img_stamp_48_07,
		R.drawable.img_stamp_48_08,
		R.drawable.img_stamp_48_09,
		R.drawable.img_stamp_48_10
        },
        {
		R.drawable.img_stamp_49_01,
		R.drawable.img_stamp_49_02,
		R.drawable.img_stamp_49_03,
		R.drawable.img_stamp_49_04,
		R.drawable.img_stamp_49_05,
		R.drawable.img_stamp_49_06,
		R.drawable.img_stamp_49_07,
		R.drawable.img_stamp_49_08,
		R.drawable.img_stamp_49_09,
		R.drawable.img_stamp_49_10
        },
        {
		R.drawable.img_stamp_50_01,
		R.drawable.img_stamp_50_02,
		R.drawable.img_stamp_50_03,
		R.drawable.img_stamp_50_04,
		R.drawable.img_stamp_50_05,
		R.drawable.img_stamp_50_06,
		R.drawable.img_stamp_50_07,
		R.drawable.img_stamp_50_08,
		R.drawable.img_stamp_50_09,
		R.drawable.img_stamp_50_10
        },
        {
		R.drawable.img_stamp_51_01,
		R.drawable.img_stamp_51_02,
		R.drawable.img_stamp_51_03,
		R.drawable.img_stamp_51_04,
		R.drawable.img_stamp_51_05,
		R.drawable.img_stamp_51_06,
		R.drawable.img_stamp_51_07,
		R.drawable.img_stamp_51_08,
		R.drawable.img_stamp_51_09,
		R.drawable.img_stamp_51_10
        },
        {
		R.drawable.img_stamp_52_01,
		R.drawable.img_stamp_52_02,
		R.drawable.img_stamp_52_03,
		R.drawable.img_stamp_52_04,
		R.drawable.img_stamp_52_05,
		R.drawable.img_stamp_52_06,
		R.drawable.img_stamp_52_07,
		R.drawable.img_stamp_52_08,
		R.drawable.img_stamp_52_09,
		R.drawable.img_stamp_52_10
        },
        {
		R.drawable.img_stamp_53_01,
		R.drawable.img_stamp_53_02,
		R.drawable.img_stamp_53_03,
		R.drawable.img_stamp_53_04,
		R.drawable.img_stamp_53_05,
		R.drawable.img_stamp_53_06,
		R.drawable.img_stamp_53_07,
		R.drawable.img_stamp_53_08,
		R.drawable.img_stamp_53_09,
		R.drawable.img_stamp_53_10
        },
        {
		R.drawable.img_stamp_54_01,
		R.drawable.img_stamp_54_02,
		R.drawable.img_stamp_54_03,
		R.drawable.img_stamp_54_04,
		R.drawable.img_stamp_54_05,
		R.drawable.img_stamp_54_06,
		R.drawable.img_stamp_54_07,
		R.drawable.img_stamp_54_08,
		R.drawable.img_stamp_54_09,
		R.drawable.img_stamp_54_10
        },
        {
		R.drawable.img_stamp_55_01,
		R.drawable.img_stamp_55_02,
		R.drawable.img_stamp_55_03,
		R.drawable.img_stamp_55_04,
		R.drawable.img_stamp_55_05,
		R.drawable.img_stamp_55_06,
		R.drawable.img_stamp_55_07,
		R.drawable.img_stamp_55_08,
		R.drawable.img_stamp_55_09,
		R.drawable.img_stamp_55_10
        }
	};

	/**
	 * Holds one pair of strings per grid row, 55 pairs, in the same row order as adImages and
	 * stampImages.
	 */
	public static final String[][] appEntries = {
        {"1040279", "org.garvivo.android.pesomawashi"},
        {"1043374", "org.garvivo.android.pesowhatif"},
        {"1053586", "org.garvivo.android.nekochannewmemo"},
        {"org.garvivo.android.pastelwallpaper", "org.garvivo.android.pesomemo"},
        {"org.garvivo.android.sunaodigitalclock", "org.garvivo.android.dogphotobattery"},
        {"1246863,1246871", "org.garvivo.android.mashimaroubattery"},
        {"https://photos.example/album/stamp/", "org.garvivo.android.catbattery"},
        {"1380185", "org.garvivo.android.simplememo"},
        {"1392017", "org.garvivo.android.catminimemo"},
        {"1410136", "com.ninebonz.pesogingacha"},
        {"1040279", "org.garvivo.android.pesodxclock"},
        {"1040279", "org.garvivo.android.catphotomemo"},
        {"1040279", "org.garvivo.android.paintmemo"},
        {"1053586", "org.garvivo.android.sunaobattery"},
        {"1053586", "org.garvivo.android.sunaomemo"},
        {"1053586", "org.garvivo.android.simpleanalogclock"},
        {"1207517", "org.garvivo.android.omoshirobattery"},
        {"1207517", "org.garvivo.android.chocolatememo"},
        {"1207517", "org.garvivo.android.catphotoanalogclock"},
        {"1246863", "org.garvivo.android.omoshiromemo"},
        {"1246863", "org.garvivo.android.shirokumadaysmemo"},
        {"1246863", "org.garvivo.android.flowerykissbattery"},
        {"1233032", "org.garvivo.android.flowerykissmemo"},
        {"1233032", "org.garvivo.android.charactermemo"},
        {"1233032", "org.garvivo.android.mochizukinmemo"},
        {"1043374", "org.garvivo.android.deliciousdaysmemo"},
        {"1043374", "org.garvivo.android.sunaoanalogclock"},
        {"1043374", "org.garvivo.android.usagisananalogclock"},
        {"1392017", "org.garvivo.android.kansaianalogclock"},
        {"1410136", "org.garvivo.android.jamesbattery"},
        {"1608579", "org.garvivo.ninebonz.android.mochipangacha"},
        {"1608579", "org.garvivo.android.pesonewmemo"},
        {"1608579", "org.garvivo.android.pesonewwallpaper"},
        {"1608579", "org.garvivo.android.alicewallpaper"},
        {"1638097", "org.garvivo.android.sizenwallpaper"},
        {"1638097", "org.garvivo.android.yeastkennewmemo"},
        {"1638097", "org.garvivo.android.osharewallpaper"},
        {"1638097", "org.garvivo.android.sodawallpaper"},
        {"1677160", "org.garvivo.ninebonz.android.nyankogacha"},
        {"1677160", "org.garvivo.android.nukegebattery"},
        {"1677160", "org.garvivo.android.nukegewallpaper"},
        {"1677160", "org.garvivo.android.flowerwallpaper"},
        {"15325080", "org.garvivo.ninebonz.android.yeastkengacha"},
        {"15325080", "org.garvivo.android.mochipanmatch3"},
        {"15325080", "org.garvivo.android.pesonewbattery"},
        {"15325080", "org.garvivo.android.pesodigitalclock"},
        {"16522455", "org.garvivo.android.linestampcreators"},
        {"16522455", "org.garvivo.android.shibachinmemo"},
        {"16522455", "org.garvivo.android.shibachinbattery"},
        {"16522455", "org.garvivo.android.animallifewallpaper"},
        {"16522455", "org.garvivo.android.yeastkenanalogclock"},
        {"16948438", "org.garvivo.android.animallifebattery"},
        {"16948438", "org.garvivo.android.charamakianalogclock"},
        {"16948438", "org.garvivo.android.charamakidigitalclock"},
        {"16948438", "org.garvivo.android.animallifeanalogclock"}
	};

	/**
	 * Holds one flag per column, which load passes as the third argument to
	 * PreferenceStore.isStampEnabled: columns 0 to 2 get true and columns 3 to 9 get false. Its
	 * three true entries times 55 rows give the 165 that getExtraCount subtracts. The false
	 * columns, 3 to 9, are exactly the ones pickRandomCell can return.
	 */
	private static final boolean[] columnEnabled= new boolean[] {
		true,
		true,
		true,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
	}; 

	/**
	 * Linear scan for the first cell with the same row and column. A miss, including on an empty
	 * list, returns -1.
	 */
	public static int indexOfCell(List<Cell> cells, int row, int column) {
		// For cells [(2,5), (0,3), (2,5)], querying (0,3) returns 1 and querying (2,5) returns 0
		// because of the break. Fields are compared, so a different Cell object holding the same
		// values still matches.
		final int size = cells.size();
		int ret = -1;
		for(int i=0; i<size; i++) {
			final Cell cell = cells.get(i);
			if(cell.row == row && cell.column == column) {
				ret = i;
				break;
			}
		}
		return ret;
	}

	/**
	 * The constructor is protected rather than private, so subclasses and classes in app.settings
	 * can build extra instances. Such instances are not the one getInstance returns, and each
	 * would need its own load call.
	 */
	protected StampBook() {
	}
	/**
	 * Returns the eagerly created instance without calling load, so whoever first uses the grid
	 * must make sure load has run.
	 */
	public static synchronized StampBook getInstance() {
		return instance;
	}

	/**
	 * Lets outside code obtain a Cell without writing instance.new Cell(...), which Java requires
	 * for an inner class.
	 */
	public Cell createCell(int row, int column) {
		return new Cell(row, column);
	}

    /**
     * Rebuilds Cells from the "row_column" strings in selected, keeping their newest-first order.
     * Each call allocates fresh Cell objects, so changing them does not touch selected.
     */
    public List<Cell> getSelectedCells() {
        List<Cell> ret = new ArrayList<Cell>();
        for(String selectedStr : selected) {
            // "12_4" splits into ["12", "4"]. The empty string that load can add from an empty
            // stored value splits into [""], whose length is 1.
            String[] items = selectedStr.split("_");
            // Entries without exactly one underscore, including that empty string, are dropped
            // without any report.
            if(items.length != 2) {
                continue;
            }
            try {
                // Non-numeric parts such as "a_3" throw NumberFormatException here. Negative
                // values such as "-1_2" parse and are returned, since no range check follows.
                int row = Integer.parseInt(items[0]);
                int col = Integer.parseInt(items[1]);
                Cell cell = new Cell(row, col);
                ret.add(cell);
            } catch (NumberFormatException e) {
                // The failing entry is skipped after the trace is printed and the loop moves on,
                // so one malformed id does not empty the whole result.
                e.printStackTrace();
            }
        }
        return ret;
    }

	/**
	 * 550 is the cell count, 55 times 10. Integer division truncates: 333 stamped gives 33300 /
	 * 550 = 60, not 60.5. The product is at most 55000, well within int range.
	 */
	public int getPercent() {
		return this.countAllStamped() * 100 / 550; 
	}

	/**
	 * Computes the same ratio in float: 333 stamped gives about 60.545, 0 stamped gives 0.0 and
	 * all 550 give 100.0.
	 */
	public float getPercentExact() {
		return this.countAllStamped() * 100.0f / 550.0f; 
	}

	/**
	 * Returns the raw slot, which is null for an empty entry. It throws IndexOutOfBoundsException
	 * for i outside 0..11 after load, and for any i before load.
	 */
	public Cell getHistoryAt(int i) {
		return history.get(i);
	}
	/**
	 * Copies the non-null entries into a new list, so the result holds 0 to 12 Cells. Its indexes
	 * shift past every null slot and then no longer match getHistoryAt. The Cell objects are the
	 * same ones history holds.
	 */
	public List<Cell> getHistory() {
		List<Cell> ret = new ArrayList<Cell>();
		final int size = history.size();
		for(int i=0; i<size; i++) {
			final Cell cell = history.get(i);
			if(cell != null) {
				ret.add(cell);
			}
		}
		return ret;
	}

	/**
	 * Reads the array directly with no bounds check: row must be 0..54, column 0..9, and load must
	 * already have created the Slot objects.
	 */
	public boolean isStamped(int row, int column) {
		return cells[row][column].stamped;
	}

	/**
	 * Returns column indexes, not Cells, in ascending order. A fully stamped row gives an empty
	 * list, and an untouched row gives [0, 1, ..., 9].
	 */
	public List<Integer> getUnownedInRow(int row) {

		List<Integer> ret = new ArrayList<Integer>();
		for(int i=0; i<10; i++) {
			if(this.isStamped(row, i)==false)
            ret.add(i);
		}

		return ret;
	}

	/**
	 * Scans all 550 Slots on every call, counting exactly as getStampedCount does; the two percent
	 * methods use this private copy.
	 */
	private int countAllStamped() {
		int ret = 0;
		for(int row=0; row<55; row++) {
			for(int column=0; column<10; column++) {
				if(this.isStamped(row, column)) {
					ret++;
				}
			}
		}
		return ret;
	}

	/**
	 * The public form of the same 550-cell scan, so its cost depends on the grid size, not on how
	 * many cells are stamped.
	 */
	public int getStampedCount() {
		int ret = 0;
		for(int row=0; row<55; row++) {
			for(int column=0; column<10; column++) {
				if(this.isStamped(row, column)) {
					ret++;
				}
			}
		}
		return ret;
	}

	/**
	 * 165 is 55 rows times the three columns that columnEnabled sets to true. The result is
	 * negative while fewer than 165 cells are stamped: 100 stamped gives -65, and 200 gives 35.
	 */
	public int getExtraCount() {
		return this.getStampedCount() - 165;
	}

	/**
	 * Collects every unstamped cell as a new Cell in row-major order, then returns four of them in
	 * random order, or null.
	 */
	public List<Cell> pickRandomUnowned() {
		ArrayList<Cell> temp = new ArrayList<Cell>();
		for(int row=0; row<55; row++) {
			for(int column=0; column<10; column++) {
				if(!isStamped(row, column)) {
					temp.add(new Cell(row, column));
				}
			}
		}
		// The list must hold at least five cells even though only four are taken. With four or
		// fewer unowned cells, the else branch returns null.
		if(temp.size()>=5) {
			// Collections.shuffle uses its own default random source. The four picks are distinct
			// positions because each cell was added once.
			Collections.shuffle(temp);
			List<Cell> ret = new ArrayList<StampBook.Cell>();
			ret.add(temp.get(0));
			ret.add(temp.get(1));
			ret.add(temp.get(2));
			ret.add(temp.get(3));
			return ret;
		} else {
			// Null covers anywhere from 0 to 4 unowned cells alike, so callers must check for null
			// before indexing the result.
			return null;
		}
	}

	/**
	 * Unlike pickRandomCell, this considers every column, including 0 to 2, so it can return a
	 * cell outside the random draw's range.
	 */
	public Cell pickAnyUnowned() {
		ArrayList<Cell> temp = new ArrayList<Cell>();
		for(int row=0; row<55; row++) {
			for(int column=0; column<10; column++) {
				if(!isStamped(row, column)) {
					temp.add(new Cell(row, column));
				}
			}
		}
		final int size = temp.size();
		// A complete book yields null here, and nextRoundCell passes that straight back to the
		// caller of pickNextCell.
		if(size == 0) {
			return null;
		}
        // The returned index goes directly into get, so IntentLauncher.randomInt must produce a
        // value in 0..size-1 for these arguments, or get throws.
        int rand = IntentLauncher.randomInt(size, -1);
		return temp.get(rand);
	}

	/**
	 * Returns new Cells in row-major order: row 0's stamped cells by column, then row 1's, and so
	 * on. A book with nothing stamped gives an empty list.
	 */
	public List<Cell> getStampedCells() {
		ArrayList<Cell> ret = new ArrayList<StampBook.Cell>();
		for(int row=0; row<55; row++) {
			for(int column=0; column<10; column++) {
				if(isStamped(row, column)) {
					ret.add(new Cell(row, column));
				}
			}
		}
		return ret;
	}

	/**
	 * Mirrors getUnownedInRow for stamped cells and returns Cells with ascending columns. The row
	 * is not range-checked.
	 */
	public List<Cell> getStampedInRow(int row) {
		final List<Cell> ret = new ArrayList<StampBook.Cell>();
		for(int i=0; i<10; i++) {
			if(this.isStamped(row, i)) {
				ret.add(new Cell(row, i));
			}
		}
		return ret;
	}

	/**
	 * Appends to history and selected rather than clearing them, so the lists hold twelve history
	 * slots and a single copy of the selection only after one call on this instance.
	 */
	public void load() {
		PreferenceStore prefs = PreferenceStore.getInstance();
		for(int row=0; row<55; row++) {
			for(int column=0; column<10; column++) {
                // A new Slot replaces whatever was there, so a repeated load discards the
                // in-memory flags and rereads every stored value.
                cells[row][column] = new Slot();
				// The value from PreferenceStore decides each flag, and columnEnabled[column] goes
				// along as the third argument: true for columns 0 to 2, false for 3 to 9.
				cells[row][column].stamped = prefs.isStampEnabled(row, column, columnEnabled[column]);
			}
		}
		// Reads twelve slots, indexes 0 to 11, from the keys "pref_history_creator_i" and
		// "pref_history_stamp_i", the same keys recordHistory writes. The -1 passed to getInt is
		// the value tested below as an empty slot.
		for(int i=0; i<12; i++) {
			int creator = prefs.getInt("pref_history_creator_" + i, -1);
			int stamp   = prefs.getInt("pref_history_stamp_" + i, -1);
			// Only the creator value marks a slot empty. A slot with a creator other than -1 and a
			// stamp of -1 still becomes Cell(creator, -1).
			if(creator == -1) {
				history.add(null);
			} else {
				// The creator value becomes the row and the stamp value the column, matching how
				// recordHistory writes row and column.
				history.add(new Cell(creator, stamp));
			}
		}
        // The stored selection is one comma-joined string as written by saveSelection, for example
        // "2_5,0_3".
        String bookmarks = prefs.getBookmarkStamp();
        // String.split drops trailing empty strings, but an empty input still yields [""], so an
        // empty stored value adds one empty entry to selected. getSelectedCells skips that entry,
        // and isSelected never matches it because generated ids always contain an underscore.
        String[] bookmarksArray = bookmarks.split(",");
        // Entries are appended in stored order, which saveSelection wrote newest first, so the
        // order survives a reload.
        selected.addAll(Arrays.asList(bookmarksArray));
	}

	/**
	 * Returns false at the first unstamped cell in row-major order, so a gap near row 0 is found
	 * quickly; a true result needs all 550 checks.
	 */
	public boolean isComplete() {
		for(int row=0; row<55; row++) {
			for(int column=0; column<10; column++) {
				if(isStamped(row, column)==false) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Returns a cell to award, or null for a miss. It only chooses: it never calls setStamped or
	 * recordHistory, so the caller must record the award itself.
	 */
	public Cell pickNextCell() {
		Cell next = pickRandomCell();
		// A draw past the last threshold and a draw of an already-stamped cell both count as a
		// miss and go to the miss counter.
		if(next == null || isStamped(next.row, next.column)) {
			return nextRoundCell();
		}
		PreferenceStore prefs = PreferenceStore.getInstance();
		// A fresh hit resets the stored run of misses to zero, so the fallback in nextRoundCell
		// needs a new unbroken run before it triggers.
		prefs.setContinuouslyLose(0);
		return next;
	}

	// After ten misses in a row, hand out any stamp not yet owned.
	private Cell nextRoundCell() {
		PreferenceStore prefs = PreferenceStore.getInstance();
		// The run length is read from and written to PreferenceStore rather than held in this
		// instance, so every instance sees the same counter.
		final int lose = prefs.getContinuouslyLose();
		// Starting from zero, misses one to ten store 1 through 10 and return null. The next miss
		// reads 10, resets the counter to 0 and returns an unowned cell, so the eleventh
		// consecutive miss pays out.
		if(lose >= 10) {
			prefs.setContinuouslyLose(0);
			// pickAnyUnowned still returns null when the book is complete, and by then the counter
			// has already been reset.
			return this.pickAnyUnowned();
		} else {
			prefs.setContinuouslyLose(lose + 1);
		}
		return null;
	}

	// Columns 3-9 of every row share equal slices of the draw; draws above 3850 miss.
	private Cell pickRandomCell() {
		// Math.random() lies in [0, 1), so scaling by 85*50 = 4250 and truncating gives rand in
		// 0..4249.
		int rand = (int) (85*50*Math.random());
		// This first slice covers 0 to 10, eleven values. Every later slice covers ten values, for
		// example 11 to 20 for Cell(0, 4).
		if(rand <= 10) {
			return new Cell(0, 3);
		} else if(rand <= 20) {
			// For rand of 1 or more, the chain amounts to k = ceil(rand / 10) - 1, row = k / 7,
			// column = 3 + k % 7. For example, rand = 1234 gives k = 123, row 17 and column 7,
			// which the branch testing 1240 returns.
			return new Cell(0, 4);
		} else if(rand <= 30) {
			return new Cell(0, 5);
		} else if(rand <= 40) {
			return new Cell(0, 6);
		} else if(rand <= 50) {
			return new Cell(0, 7);
		} else if(rand <= 60) {
			return new Cell(0, 8);
		} else if(rand <= 70) {
			return new Cell(0, 9);
		} else if(rand <= 80) {
			return new Cell(1, 3);
		} else if(rand <= 90) {
			return new Cell(1, 4);
		} else if(rand <= 100) {
			return new Cell(1, 5);
		} else if(rand <= 110) {
			return new Cell(1, 6);
		} else if(rand <= 120) {
			return new Cell(1, 7);
		} else if(rand <= 130) {
			return new Cell(1, 8);
		} else if(rand <= 140) {
			return new Cell(1, 9);
		} else if(rand <= 150) {
			return new Cell(2, 3);
		} else if(rand <= 160) {
			return new Cell(2, 4);
		} else if(rand <= 170) {
			return new Cell(2, 5);
		} else if(rand <= 180) {
			return new Cell(2, 6);
		} else if(rand <= 190) {
			return new Cell(2, 7);
		} else if(rand <= 200) {
			return new Cell(2, 8);
		} else if(rand <= 210) {
			return new Cell(2, 9);
		} else if(rand <= 220) {
			return new Cell(3, 3);
		} else if(rand <= 230) {
			return new Cell(3, 4);
		} else if(rand <= 240) {
			return new Cell(3, 5);
		} else if(rand <= 250) {
			return new Cell(3, 6);
		} else if(rand <= 260) {
			return new Cell(3, 7);
		} else if(rand <= 270) {
			return new Cell(3, 8);
		} else if(rand <= 280) {
			return new Cell(3, 9);
		} else if(rand <= 290) {
			return new Cell(4, 3);
		} else if(rand <= 300) {
			return new Cell(4, 4);
		} else if(rand <= 310) {
			return new Cell(4, 5);
		} else if(rand <= 320) {
			return new Cell(4, 6);
		} else if(rand <= 330) {
			return new Cell(4, 7);
		} else if(rand <= 340) {
			return new Cell(4, 8);
		} else if(rand <= 350) {
			return new Cell(4, 9);
		} else if(rand <= 360) {
			return new Cell(5, 3);
		} else if(rand <= 370) {
			return new Cell(5, 4);
		} else if(rand <= 380) {
			return new Cell(5, 5);
		} else if(rand <= 390) {
			return new Cell(5, 6);
		} else if(rand <= 400) {
			return new Cell(5, 7);
		} else if(rand <= 410) {
			return new Cell(5, 8);
		} else if(rand <= 420) {
			return new Cell(5, 9);
		} else if(rand <= 430) {
			return new Cell(6, 3);
		} else if(rand <= 440) {
			return new Cell(6, 4);
		} else if(rand <= 450) {
			return new Cell(6, 5);
		} else if(rand <= 460) {
			return new Cell(6, 6);
		} else if(rand <= 470) {
			return new Cell(6, 7);
		} else if(rand <= 480) {
			return new Cell(6, 8);
		} else if(rand <= 490) {
			return new Cell(6, 9);
		} else if(rand <= 500) {
			return new Cell(7, 3);
		} else if(rand <= 510) {
			return new Cell(7, 4);
		} else if(rand <= 520) {
			return new Cell(7, 5);
		} else if(rand <= 530) {
			return new Cell(7, 6);
		} else if(rand <= 540) {
			return new Cell(7, 7);
		} else if(rand <= 550) {
			return new Cell(7, 8);
		} else if(rand <= 560) {
			return new Cell(7, 9);
		} else if(rand <= 570) {
			return new Cell(8, 3);
		} else if(rand <= 580) {
			return new Cell(8, 4);
		} else if(rand <= 590) {
			return new Cell(8, 5);
		} else if(rand <= 600) {
			return new Cell(8, 6);
		} else if(rand <= 610) {
			return new Cell(8, 7);
		} else if(rand <= 620) {
			return new Cell(8, 8);
		} else if(rand <= 630) {
			return new Cell(8, 9);
		} else if(rand <= 640) {
			return new Cell(9, 3);
		} else if(rand <= 650) {
			return new Cell(9, 4);
		} else if(rand <= 660) {
			return new Cell(9, 5);
		} else if(rand <= 670) {
			return new Cell(9, 6);
		} else if(rand <= 680) {
			return new Cell(9, 7);
		} else if(rand <= 690) {
			return new Cell(9, 8);
		} else if(rand <= 700) {
			return new Cell(9, 9);
		} else if(rand <= 710) {
			return new Cell(10, 3);
		} else if(rand <= 720) {
			return new Cell(10, 4);
		} else if(rand <= 730) {
			return new Cell(10, 5);
		} else if(rand <= 740) {
			return new Cell(10, 6);
		} else if(rand <= 750) {
			return new Cell(10, 7);
		} else if(rand <= 760) {
			return new Cell(10, 8);
		} else if(rand <= 770) {
			return new Cell(10, 9);
		} else if(rand <= 780) {
			return new Cell(11, 3);
		} else if(rand <= 790) {
			return new Cell(11, 4);
		} else if(rand <= 800) {
			return new Cell(11, 5);
		} else if(rand <= 810) {
			return new Cell(11, 6);
		} else if(rand <= 820) {
			return new Cell(11, 7);
		} else if(rand <= 830) {
			return new Cell(11, 8);
		} else if(rand <= 840) {
			return new Cell(11, 9);
		} else if(rand <= 850) {
			return new Cell(12, 3);
		} else if(rand <= 860) {
			return new Cell(12, 4);
		} else if(rand <= 870) {
			return new Cell(12, 5);
		} else if(rand <= 880) {
			return new Cell(12, 6);
		} else if(rand <= 890) {
			return new Cell(12, 7);
		} else if(rand <= 900) {
			return new Cell(12, 8);
		} else if(rand <= 910) {
			return new Cell(12, 9);
		} else if(rand <= 920) {
			return new Cell(13, 3);
		} else if(rand <= 930) {
			return new Cell(13, 4);
		} else if(rand <= 940) {
			return new Cell(13, 5);
		} else if(rand <= 950) {
			return new Cell(13, 6);
		} else if(rand <= 960) {
			return new Cell(13, 7);
		} else if(rand <= 970) {
			return new Cell(13, 8);
		} else if(rand <= 980) {
			return new Cell(13, 9);
		} else if(rand <= 990) {
			return new Cell(14, 3);
		} else if(rand <= 1000) {
			return new Cell(14, 4);
		} else if(rand <= 1010) {
			return new Cell(14, 5);
		} else if(rand <= 1020) {
			return new Cell(14, 6);
		} else if(rand <= 1030) {
			return new Cell(14, 7);
		} else if(rand <= 1040) {
			return new Cell(14, 8);
		} else if(rand <= 1050) {
			return new Cell(14, 9);
		} else if(rand <= 1060) {
			return new Cell(15, 3);
		} else if(rand <= 1070) {
			return new Cell(15, 4);
		} else if(rand <= 1080) {
			return new Cell(15, 5);
		} else if(rand <= 1090) {
			return new Cell(15, 6);
		} else if(rand <= 1100) {
			return new Cell(15, 7);
		} else if(rand <= 1110) {
			return new Cell(15, 8);
		} else if(rand <= 1120) {
			return new Cell(15, 9);
		} else if(rand <= 1130) {
			return new Cell(16, 3);
		} else if(rand <= 1140) {
			return new Cell(16, 4);
		} else if(rand <= 1150) {
			return new Cell(16, 5);
		} else if(rand <= 1160) {
			return new Cell(16, 6);
		} else if(rand <= 1170) {
			return new Cell(16, 7);
		} else if(rand <= 1180) {
			return new Cell(16, 8);
		} else if(rand <= 1190) {
			return new Cell(16, 9);
		} else if(rand <= 1200) {
			return new Cell(17, 3);
		} else if(rand <= 1210) {
			return new Cell(17, 4);
		} else if(rand <= 1220) {
			return new Cell(17, 5);
		} else if(rand <= 1230) {
			return new Cell(17, 6);
		} else if(rand <= 1240) {
			return new Cell(17, 7);
		} else if(rand <= 1250) {
			return new Cell(17, 8);
		} else if(rand <= 1260) {
			return new Cell(17, 9);
		} else if(rand <= 1270) {
			return new Cell(18, 3);
		} else if(rand <= 1280) {
			return new Cell(18, 4);
		} else if(rand <= 1290) {
			return new Cell(18, 5);
		} else if(rand <= 1300) {
			return new Cell(18, 6);
		} else if(rand <= 1310) {
			return new Cell(18, 7);
		} else if(rand <= 1320) {
			return new Cell(18, 8);
		} else if(rand <= 1330) {
			return new Cell(18, 9);
		} else if(rand <= 1340) {
			return new Cell(19, 3);
		} else if(rand <= 1350) {
			return new Cell(19, 4);
		} else if(rand <= 1360) {
			return new Cell(19, 5);
		} else if(rand <= 1370) {
			return new Cell(19, 6);
		} else if(rand <= 1380) {
			return new Cell(19, 7);
		} else if(rand <= 1390) {
			return new Cell(19, 8);
		} else if(rand <= 1400) {
			return new Cell(19, 9);
		} else if(rand <= 1410) {
			return new Cell(20, 3);
		} else if(rand <= 1420) {
			return new Cell(20, 4);
		} else if(rand <= 1430) {
			return new Cell(20, 5);
		} else if(rand <= 1440) {
			return new Cell(20, 6);
		} else if(rand <= 1450) {
			return new Cell(20, 7);
		} else if(rand <= 1460) {
			return new Cell(20, 8);
		} else if(rand <= 1470) {
			return new Cell(20, 9);
		} else if(rand <= 1480) {
			return new Cell(21, 3);
		} else if(rand <= 1490) {
			return new Cell(21, 4);
		} else if(rand <= 1500) {
			return new Cell(21, 5);
		} else if(rand <= 1510) {
			return new Cell(21, 6);
		} else if(rand <= 1520) {
			return new Cell(21, 7);
		} else if(rand <= 1530) {
			return new Cell(21, 8);
		} else if(rand <= 1540) {
			return new Cell(21, 9);
		} else if(rand <= 1550) {
			return new Cell(22, 3);
		} else if(rand <= 1560) {
			return new Cell(22, 4);
		} else if(rand <= 1570) {
			return new Cell(22, 5);
		} else if(rand <= 1580) {
			return new Cell(22, 6);
		} else if(rand <= 1590) {
			return new Cell(22, 7);
		} else if(rand <= 1600) {
			return new Cell(22, 8);
		} else if(rand <= 1610) {
			return new Cell(22, 9);
		} else if(rand <= 1620) {
			return new Cell(23, 3);
		} else if(rand <= 1630) {
			return new Cell(23, 4);
		} else if(rand <= 1640) {
			return new Cell(23, 5);
		} else if(rand <= 1650) {
			return new Cell(23, 6);
		} else if(rand <= 1660) {
			return new Cell(23, 7);
		} else if(rand <= 1670) {
			return new Cell(23, 8);
		} else if(rand <= 1680) {
			return new Cell(23, 9);
		} else if(rand <= 1690) {
			return new Cell(24, 3);
		} else if(rand <= 1700) {
			return new Cell(24, 4);
		} else if(rand <= 1710) {
			return new Cell(24, 5);
		} else if(rand <= 1720) {
			return new Cell(24, 6);
		} else if(rand <= 1730) {
			return new Cell(24, 7);
		} else if(rand <= 1740) {
			return new Cell(24, 8);
		} else if(rand <= 1750) {
			return new Cell(24, 9);
		} else if(rand <= 1760) {
			return new Cell(25, 3);
		} else if(rand <= 1770) {
			return new Cell(25, 4);
		} else if(rand <= 1780) {
			return new Cell(25, 5);
		} else if(rand <= 1790) {
			return new Cell(25, 6);
		} else if(rand <= 1800) {
			return new Cell(25, 7);
		} else if(rand <= 1810) {
			return new Cell(25, 8);
		} else if(rand <= 1820) {
			return new Cell(25, 9);
		} else if(rand <= 1830) {
			return new Cell(26, 3);
		} else if(rand <= 1840) {
			return new Cell(26, 4);
		} else if(rand <= 1850) {
			return new Cell(26, 5);
		} else if(rand <= 1860) {
			return new Cell(26, 6);
		} else if(rand <= 1870) {
			return new Cell(26, 7);
		} else if(rand <= 1880) {
			return new Cell(26, 8);
		} else if(rand <= 1890) {
			return new Cell(26, 9);
		} else if(rand <= 1900) {
			return new Cell(27, 3);
		} else if(rand <= 1910) {
			return new Cell(27, 4);
		} else if(rand <= 1920) {
			return new Cell(27, 5);
		} else if(rand <= 1930) {
			return new Cell(27, 6);
		} else if(rand <= 1940) {
			return new Cell(27, 7);
		} else if(rand <= 1950) {
			return new Cell(27, 8);
		} else if(rand <= 1960) {
			return new Cell(27, 9);
		} else if(rand <= 1970) {
			return new Cell(28, 3);
		} else if(rand <= 1980) {
			return new Cell(28, 4);
		} else if(rand <= 1990) {
			return new Cell(28, 5);
		} else if(rand <= 2000) {
			return new Cell(28, 6);
		} else if(rand <= 2010) {
			return new Cell(28, 7);
		} else if(rand <= 2020) {
			return new Cell(28, 8);
		} else if(rand <= 2030) {
			return new Cell(28, 9);
		} else if(rand <= 2040) {
			return new Cell(29, 3);
		} else if(rand <= 2050) {
			return new Cell(29, 4);
		} else if(rand <= 2060) {
			return new Cell(29, 5);
		} else if(rand <= 2070) {
			return new Cell(29, 6);
		} else if(rand <= 2080) {
			return new Cell(29, 7);
		} else if(rand <= 2090) {
			return new Cell(29, 8);
		} else if(rand <= 2100) {
			return new Cell(29, 9);
		} else if(rand <= 2110) {
			return new Cell(30, 3);
		} else if(rand <= 2120) {
			return new Cell(30, 4);
		} else if(rand <= 2130) {
			return new Cell(30, 5);
		} else if(rand <= 2140) {
			return new Cell(30, 6);
		} else if(rand <= 2150) {
			return new Cell(30, 7);
		} else if(rand <= 2160) {
			return new Cell(30, 8);
		} else if(rand <= 2170) {
			return new Cell(30, 9);
		} else if(rand <= 2180) {
			return new Cell(31, 3);
		} else if(rand <= 2190) {
			return new Cell(31, 4);
		} else if(rand <= 2200) {
			return new Cell(31, 5);
		} else if(rand <= 2210) {
			return new Cell(31, 6);
		} else if(rand <= 2220) {
			return new Cell(31, 7);
		} else if(rand <= 2230) {
			return new Cell(31, 8);
		} else if(rand <= 2240) {
			return new Cell(31, 9);
		} else if(rand <= 2250) {
			return new Cell(32, 3);
		} else if(rand <= 2260) {
			return new Cell(32, 4);
		} else if(rand <= 2270) {
			return new Cell(32, 5);
		} else if(rand <= 2280) {
			return new Cell(32, 6);
		} else if(rand <= 2290) {
			return new Cell(32, 7);
		} else if(rand <= 2300) {
			return new Cell(32, 8);
		} else if(rand <= 2310) {
			return new Cell(32, 9);
		} else if(rand <= 2320) {
			return new Cell(33, 3);
		} else if(rand <= 2330) {
			return new Cell(33, 4);
		} else if(rand <= 2340) {
			return new Cell(33, 5);
		} else if(rand <= 2350) {
			return new Cell(33, 6);
		} else if(rand <= 2360) {
			return new Cell(33, 7);
		} else if(rand <= 2370) {
			return new Cell(33, 8);
		} else if(rand <= 2380) {
			return new Cell(33, 9);
		} else if(rand <= 2390) {
			return new Cell(34, 3);
		} else if(rand <= 2400) {
			return new Cell(34, 4);
		} else if(rand <= 2410) {
			return new Cell(34, 5);
		} else if(rand <= 2420) {
			return new Cell(34, 6);
		} else if(rand <= 2430) {
			return new Cell(34, 7);
		} else if(rand <= 2440) {
			return new Cell(34, 8);
		} else if(rand <= 2450) {
			return new Cell(34, 9);
		} else if(rand <= 2460) {
			return new Cell(35, 3);
		} else if(rand <= 2470) {
			return new Cell(35, 4);
		} else if(rand <= 2480) {
			return new Cell(35, 5);
		} else if(rand <= 2490) {
			return new Cell(35, 6);
		} else if(rand <= 2500) {
			return new Cell(35, 7);
		} else if(rand <= 2510) {
			return new Cell(35, 8);
		} else if(rand <= 2520) {
			return new Cell(35, 9);
		} else if(rand <= 2530) {
			return new Cell(36, 3);
		} else if(rand <= 2540) {
			return new Cell(36, 4);
		} else if(rand <= 2550) {
			return new Cell(36, 5);
		} else if(rand <= 2560) {
			return new Cell(36, 6);
		} else if(rand <= 2570) {
			return new Cell(36, 7);
		} else if(rand <= 2580) {
			return new Cell(36, 8);
		} else if(rand <= 2590) {
			return new Cell(36, 9);
		} else if(rand <= 2600) {
			return new Cell(37, 3);
		} else if(rand <= 2610) {
			return new Cell(37, 4);
		} else if(rand <= 2620) {
			return new Cell(37, 5);
		} else if(rand <= 2630) {
			return new Cell(37, 6);
		} else if(rand <= 2640) {
			return new Cell(37, 7);
		} else if(rand <= 2650) {
			return new Cell(37, 8);
		} else if(rand <= 2660) {
			return new Cell(37, 9);
		} else if(rand <= 2670) {
			return new Cell(38, 3);
		} else if(rand <= 2680) {
			return new Cell(38, 4);
		} else if(rand <= 2690) {
			return new Cell(38, 5);
		} else if(rand <= 2700) {
			return new Cell(38, 6);
		} else if(rand <= 2710) {
			return new Cell(38, 7);
		} else if(rand <= 2720) {
			return new Cell(38, 8);
		} else if(rand <= 2730) {
			return new Cell(38, 9);
		} else if(rand <= 2740) {
			return new Cell(39, 3);
		} else if(rand <= 2750) {
			return new Cell(39, 4);
		} else if(rand <= 2760) {
			return new Cell(39, 5);
		} else if(rand <= 2770) {
			return new Cell(39, 6);
		} else if(rand <= 2780) {
			return new Cell(39, 7);
		} else if(rand <= 2790) {
			return new Cell(39, 8);
		} else if(rand <= 2800) {
			return new Cell(39, 9);
		} else if(rand <= 2810) {
			return new Cell(40, 3);
		} else if(rand <= 2820) {
			return new Cell(40, 4);
		} else if(rand <= 2830) {
			return new Cell(40, 5);
		} else if(rand <= 2840) {
			return new Cell(40, 6);
		} else if(rand <= 2850) {
			return new Cell(40, 7);
		} else if(rand <= 2860) {
			return new Cell(40, 8);
		} else if(rand <= 2870) {
			return new Cell(40, 9);
		} else if(rand <= 2880) {
			return new Cell(41, 3);
		} else if(rand <= 2890) {
			return new Cell(41, 4);
		} else if(rand <= 2900) {
			return new Cell(41, 5);
		} else if(rand <= 2910) {
			return new Cell(41, 6);
		} else if(rand <= 2920) {
			return new Cell(41, 7);
		} else if(rand <= 2930) {
			return new Cell(41, 8);
		} else if(rand <= 2940) {
			return new Cell(41, 9);
		} else if(rand <= 2950) {
			return new Cell(42, 3);
		} else if(rand <= 2960) {
			return new Cell(42, 4);
		} else if(rand <= 2970) {
			return new Cell(42, 5);
		} else if(rand <= 2980) {
			return new Cell(42, 6);
		} else if(rand <= 2990) {
			return new Cell(42, 7);
		} else if(rand <= 3000) {
			return new Cell(42, 8);
		} else if(rand <= 3010) {
			return new Cell(42, 9);
		} else if(rand <= 3020) {
			return new Cell(43, 3);
		} else if(rand <= 3030) {
			return new Cell(43, 4);
		} else if(rand <= 3040) {
			return new Cell(43, 5);
		} else if(rand <= 3050) {
			return new Cell(43, 6);
		} else if(rand <= 3060) {
			return new Cell(43, 7);
		} else if(rand <= 3070) {
			return new Cell(43, 8);
		} else if(rand <= 3080) {
			return new Cell(43, 9);
		} else if(rand <= 3090) {
			return new Cell(44, 3);
		} else if(rand <= 3100) {
			return new Cell(44, 4);
		} else if(rand <= 3110) {
			return new Cell(44, 5);
		} else if(rand <= 3120) {
			return new Cell(44, 6);
		} else if(rand <= 3130) {
			return new Cell(44, 7);
		} else if(rand <= 3140) {
			return new Cell(44, 8);
		} else if(rand <= 3150) {
			return new Cell(44, 9);
		} else if(rand <= 3160) {
			return new Cell(45, 3);
		} else if(rand <= 3170) {
			return new Cell(45, 4);
		} else if(rand <= 3180) {
			return new Cell(45, 5);
		} else if(rand <= 3190) {
			return new Cell(45, 6);
		} else if(rand <= 3200) {
			return new Cell(45, 7);
		} else if(rand <= 3210) {
			return new Cell(45, 8);
		} else if(rand <= 3220) {
			return new Cell(45, 9);
		} else if(rand <= 3230) {
			return new Cell(46, 3);
		} else if(rand <= 3240) {
			return new Cell(46, 4);
		} else if(rand <= 3250) {
			return new Cell(46, 5);
		} else if(rand <= 3260) {
			return new Cell(46, 6);
		} else if(rand <= 3270) {
			return new Cell(46, 7);
		} else if(rand <= 3280) {
			return new Cell(46, 8);
		} else if(rand <= 3290) {
			return new Cell(46, 9);
		} else if(rand <= 3300) {
			return new Cell(47, 3);
		} else if(rand <= 3310) {
			return new Cell(47, 4);
		} else if(rand <= 3320) {
			return new Cell(47, 5);
		} else if(rand <= 3330) {
			return new Cell(47, 6);
		} else if(rand <= 3340) {
			return new Cell(47, 7);
		} else if(rand <= 3350) {
			return new Cell(47, 8);
		} else if(rand <= 3360) {
			return new Cell(47, 9);
		} else if(rand <= 3370) {
			return new Cell(48, 3);
		} else if(rand <= 3380) {
			return new Cell(48, 4);
		} else if(rand <= 3390) {
			return new Cell(48, 5);
		} else if(rand <= 3400) {
			return new Cell(48, 6);
		} else if(rand <= 3410) {
			return new Cell(48, 7);
		} else if(rand <= 3420) {
			return new Cell(48, 8);
		} else if(rand <= 3430) {
			return new Cell(48, 9);
		} else if(rand <= 3440) {
			return new Cell(49, 3);
		} else if(rand <= 3450) {
			return new Cell(49, 4);
		} else if(rand <= 3460) {
			return new Cell(49, 5);
		} else if(rand <= 3470) {
			return new Cell(49, 6);
		} else if(rand <= 3480) {
			return new Cell(49, 7);
		} else if(rand <= 3490) {
			return new Cell(49, 8);
		} else if(rand <= 3500) {
			return new Cell(49, 9);
		} else if(rand <= 3510) {
			return new Cell(50, 3);
		} else if(rand <= 3520) {
			return new Cell(50, 4);
		} else if(rand <= 3530) {
			return new Cell(50, 5);
		} else if(rand <= 3540) {
			return new Cell(50, 6);
		} else if(rand <= 3550) {
			return new Cell(50, 7);
		} else if(rand <= 3560) {
			return new Cell(50, 8);
		} else if(rand <= 3570) {
			return new Cell(50, 9);
		} else if(rand <= 3580) {
			return new Cell(51, 3);
		} else if(rand <= 3590) {
			return new Cell(51, 4);
		} else if(rand <= 3600) {
			return new Cell(51, 5);
		} else if(rand <= 3610) {
			return new Cell(51, 6);
		} else if(rand <= 3620) {
			return new Cell(51, 7);
		} else if(rand <= 3630) {
			return new Cell(51, 8);
		} else if(rand <= 3640) {
			return new Cell(51, 9);
		} else if(rand <= 3650) {
			return new Cell(52, 3);
		} else if(rand <= 3660) {
			return new Cell(52, 4);
		} else if(rand <= 3670) {
			return new Cell(52, 5);
		} else if(rand <= 3680) {
			return new Cell(52, 6);
		} else if(rand <= 3690) {
			return new Cell(52, 7);
		} else if(rand <= 3700) {
			return new Cell(52, 8);
		} else if(rand <= 3710) {
			return new Cell(52, 9);
		} else if(rand <= 3720) {
			return new Cell(53, 3);
		} else if(rand <= 3730) {
			return new Cell(53, 4);
		} else if(rand <= 3740) {
			return new Cell(53, 5);
		} else if(rand <= 3750) {
			return new Cell(53, 6);
		} else if(rand <= 3760) {
			return new Cell(53, 7);
		} else if(rand <= 3770) {
			return new Cell(53, 8);
		} else if(rand <= 3780) {
			return new Cell(53, 9);
		} else if(rand <= 3790) {
			return new Cell(54, 3);
		} else if(rand <= 3800) {
			return new Cell(54, 4);
		} else if(rand <= 3810) {
			return new Cell(54, 5);
		} else if(rand <= 3820) {
			return new Cell(54, 6);
		} else if(rand <= 3830) {
			return new Cell(54, 7);
		} else if(rand <= 3840) {
			return new Cell(54, 8);
		} else if(rand <= 3850) {
			// 3850 is 55 rows times 7 columns times 10 values per slice, the last threshold of the
			// 385 drawable cells.
			return new Cell(54, 9);
		}
		// Values 3851 to 4249, 399 of the 4250, fall through to null, roughly 9.4 percent of
		// draws. Each ordinary cell has 10/4250, about 0.24 percent.
		return null;
	}

    /**
     * Writes the whole selection every time as one comma-joined string, newest first and with no
     * trailing comma. ["2_5", "0_3"] becomes "2_5,0_3", and an empty list becomes "".
     */
    private void saveSelection() {
        StringBuilder builder = new StringBuilder();
        final int size = selected.size();
        for(int i=0; i<size; i++) {
            String id = selected.get(i);
            builder.append(id);
            // The separator goes only between entries, so load's split on commas recovers the same
            // list for non-empty ids.
            if(i<size-1) {
                builder.append(",");
            }
        }
        PreferenceStore prefs = PreferenceStore.getInstance();
        prefs.setBookmarkStamp(builder.toString());
    }

	/**
	 * Moves (creator, stamp) to the front of the twelve-slot history and writes every slot back;
	 * creator and stamp become a Cell's row and column. The list must not be empty, which load
	 * ensures. Before load, historySize is 0, pos ends as -1 and remove throws.
	 */
	public void recordHistory(int creator, int stamp) {
		int pos = -1;
		final int historySize = history.size();
		// Entries are compared by field values, and null slots are skipped, so an empty slot never
		// counts as a match.
		for(int i=0; i<historySize; i++) {
			Cell recordedCell = history.get(i);
			if(recordedCell != null) {
				if(recordedCell.row == creator && recordedCell.column == stamp) {
					pos = i;
					break;
				}
			}
		}
		// A new entry evicts the last slot: with [A, B, ..., L] and a new X, L is removed and the
		// list becomes [X, A, ..., K]. Recording C again instead removes C at index 2 and gives
		// [C, A, B, D, ..., L], with no duplicate.
		if(pos == -1) {
			pos = historySize - 1;
		}
		// remove(int) removes by index, not by object. Removing before inserting keeps the size at
		// historySize, which the write loop below relies on.
		history.remove(pos);
		// Inserting at index 0 keeps the list newest first, the order load reads back from slot 0
		// upwards.
		history.add(0, new Cell(creator, stamp));
		final PreferenceStore prefs = PreferenceStore.getInstance();
		// Every slot is rewritten, not only the changed ones, because the move shifts all entries
		// between the front and the removed position. Empty slots are written as -1 under both
		// keys so that load reads them back as null.
		for(int i=0; i<historySize; i++) {
			Cell recordedCell = history.get(i);
			if(recordedCell != null) {
				prefs.putInt("pref_history_creator_" + i, recordedCell.row);
				prefs.putInt("pref_history_stamp_" + i, recordedCell.column);
			} else {
				prefs.putInt("pref_history_creator_" + i, -1);
				prefs.putInt("pref_history_stamp_" + i, -1);
			}
		}
	}

	/**
	 * Updates memory first, then hands the value to PreferenceStore. It touches neither the
	 * history nor the miss counter, and row and column are not range-checked.
	 */
	public void setStamped(int row, int column, boolean stamped) {
		cells[row][column].stamped = stamped;
		PreferenceStore prefs = PreferenceStore.getInstance();
		prefs.setStampEnabled(row, column, stamped);
	}

    /**
     * Builds the same "row_column" id that isSelected matches and getSelectedCells parses, and
     * saves the whole list after every call, even when nothing changed.
     */
    public void setSelected(int row, int column, boolean selected) {
        String id = row + "_" + column;
        if(selected) {
            if(!this.selected.contains(id)) {
                // The contains check keeps ids unique; selecting a cell that is already selected
                // leaves its position unchanged rather than moving it to the front.
                this.selected.add(0, id);
            }
        } else {
            // List.remove(Object) removes the first equal string. Deselecting an id that is not
            // present changes nothing, but saveSelection still runs.
            this.selected.remove(id);
        }
        saveSelection();
    }

    /**
     * Scans selected for an equal String, so the cost is linear in its size; (3, 7) matches only
     * the exact id "3_7".
     */
    public boolean isSelected(int row, int column) {
        String id = row + "_" + column;
        return selected.contains(id);
    }
}
